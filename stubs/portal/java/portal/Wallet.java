package portal;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;

import static portal.Portal.fail;
import static portal.Portal.ok;
import static portal.Store.s;

/**
 * The wallet and the mall's orders: WeChat payments for top-ups and orders (a payment waits until
 * the app reports WeChat's success, then the query settles it), withdrawals, and the order steps
 * the app takes (receipt, cancelling a refund, deleting). Money is in fen.
 */
final class Wallet {

    static void register(Portal p) {
        Store db = p.db;

        // amount in yuan, as typed; answers what WXPayEntryActivity hands to WeChat
        p.on("/healthapp/api/HealthAppPay/topUp", r -> {
            JsonObject u = db.first("users", "id", r.p("userid"));
            if (u == null) return fail("用户不存在");
            int fen;
            try {
                fen = new BigDecimal(r.p("amount")).movePointRight(2).intValueExact();
            } catch (ArithmeticException | NumberFormatException e) {
                return fail("充值金额错误");
            }
            if (fen <= 0) return fail("充值金额错误");
            return ok(prepay(db, r, s(u, "id"), "topUp", "", fen));
        });

        // the app asks once WeChat said paid: the payment is settled once, and answers "true"
        p.on("/healthapp/api/HealthAppPay/payquery/", r -> {
            JsonObject pay = db.first("payments", "id", r.rest);
            if (pay == null) return fail("支付记录不存在");
            if (!pay.get("paid").getAsBoolean()) {
                pay.addProperty("paid", true);
                if ("topUp".equals(s(pay, "kind"))) credit(db, s(pay, "userId"), Store.n(pay, "amount"));
                if ("order".equals(s(pay, "kind"))) db.first("orders", "id", s(pay, "target")).addProperty("status", "paid");
            }
            return ok(new JsonPrimitive("true"));
        });

        // amount in fen; the money leaves the balance when the request is made
        p.on("/user/api/withdraw/applyForWithdraw", r -> {
            JsonObject u = db.first("users", "id", r.p("userId"));
            if (u == null) return fail("用户不存在");
            for (String k : new String[]{"name", "phone", "bankName", "cardId"})
                if (r.p(k).isEmpty()) return fail("请填写完整的提现信息");
            int fen = r.i("withdrawAmount", 0);
            if (fen <= 0) return fail("提现金额错误");
            if (fen > Store.n(u, "balance")) return fail("余额不足");
            credit(db, s(u, "id"), -fen);
            JsonObject w = new JsonObject();
            for (String k : new String[]{"userId", "name", "phone", "bankName", "cardId", "withdrawAmount"})
                w.addProperty(k, r.p(k));
            w.addProperty("status", "0");
            db.add("withdrawals", w);
            return ok();
        });

        p.on("/user/api/withdraw/getWithdrawList", r ->
                ok(Store.page(Store.newest(db.where("withdrawals", "userId", r.p("userId")), "createTime"), r.i("page", 0))));

        p.on("/mall/api/order/getUserOrderList", r ->
                ok(Store.page(Store.newest(db.where("orders", "userId", r.p("userId")), "createTime"), r.i("page", 0))));

        p.on("/healthapp/api/HealthAppPay/payOrder", r -> {
            JsonObject o = order(db, r);
            if (o == null) return fail("订单不存在");
            if (!"unpaid".equals(s(o, "status"))) return fail("订单已付款");
            return ok(prepay(db, r, s(o, "userId"), "order", s(o, "id"), Store.n(o, "priceOrigin")));
        });

        p.on("/mall/api/order/setStatusDelivered", r -> {
            JsonObject o = order(db, r);
            if (o == null) return fail("订单不存在");
            if (!"shipped".equals(s(o, "status"))) return fail("订单尚未发货");
            o.addProperty("status", "delivered");
            return ok();
        });

        // orderRefund: the refund state wanted; "noneed" takes an open refund request back
        p.on("/mall/api/order/setInitiated/", r -> {
            JsonObject o = order(db, r);
            if (o == null) return fail("订单不存在");
            if ("noneed".equals(r.p("orderRefund")) && !"initiated".equals(s(o, "refund"))) return fail("没有待审核的退款");
            o.addProperty("refund", r.p("orderRefund"));
            return ok(o);
        });

        p.on("/mall/api/order/delOrder", r -> {
            JsonObject o = order(db, r);
            if (o == null) return fail("订单不存在");
            db.t("orders").remove(o);
            return ok();
        });
    }

    /** The user's order named by orderId, or null. */
    private static JsonObject order(Store db, Req r) {
        JsonObject o = db.first("orders", "id", r.p("orderId"));
        return o != null && s(o, "userId").equals(r.p("userId")) ? o : null;
    }

    /** A WeChat payment waiting for its query: what WXPayEntryActivity sends to WeChat. */
    static JsonObject prepay(Store db, Req r, String userId, String kind, String target, int fen) {
        JsonObject pay = new JsonObject();
        pay.addProperty("userId", userId);
        pay.addProperty("kind", kind);
        pay.addProperty("target", target);
        pay.addProperty("amount", fen);
        pay.addProperty("paid", false);
        db.add("payments", pay);
        JsonObject d = new JsonObject();
        d.addProperty("appId", "portal-stand-in");
        d.addProperty("partnerid", "portal-stand-in");
        d.addProperty("prepayid", s(pay, "id"));
        d.addProperty("nonceStr", Store.newId());
        d.addProperty("timeStamp", "" + System.currentTimeMillis() / 1000);
        d.addProperty("paySign", Store.newId());
        d.addProperty("notifyUrl", r.base + "/healthapp/api/HealthAppPay/payquery/" + s(pay, "id"));
        return d;
    }

    static void credit(Store db, String userId, int fen) {
        JsonObject u = db.first("users", "id", userId);
        u.addProperty("balance", Store.n(u, "balance") + fen);
        Notices.balance(db, userId);
    }
}
