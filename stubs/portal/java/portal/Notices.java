package portal;

import com.google.gson.JsonObject;

import static portal.Portal.fail;
import static portal.Portal.ok;
import static portal.Store.s;

/**
 * The in-app notices (OnSiteNotice, {"content","extra","contentType"}) that the portal sends a
 * patient through the IM on real events, fetched by the app from /rong/pull: the new balance (fen)
 * after the balance changes, a daily points task done, a phone consultation's call ended (the phone
 * line reports the end and the seconds talked).
 */
final class Notices {

    static final String FROM = "system";

    static void register(Portal p) {
        Store db = p.db;

        // the phone line: the call of a booked phone consultation has ended after seconds
        p.on("/netPhone/callEnd", r -> {
            JsonObject c = db.first("callConsults", "id", r.p("callId"));
            if (c == null || !"calling".equals(s(c, "status"))) return fail("通话不存在");
            int seconds = r.i("seconds", -1);
            if (seconds < 0) return fail("通话时长错误");
            c.addProperty("status", "finished");
            c.addProperty("callSeconds", seconds);
            send(db, s(c, "userId"), FROM, "netPhone_state", "" + seconds, "通话已结束");
            return ok();
        });
    }

    /** The user's balance has changed: the notice carries the new balance in fen. */
    static void balance(Store db, String userId) {
        send(db, userId, FROM, "balance", "" + Store.n(db.first("users", "id", userId), "balance"), "");
    }

    /** A daily points task of the user is done (e.g. the first consultation). */
    static void task(Store db, String userId) {
        send(db, userId, FROM, "integral_task", "true", "");
    }

    /** Posts an in-app notice from a user (or the system) to another through the IM. */
    static void send(Store db, String to, String from, String contentType, String content, String extra) {
        JsonObject n = new JsonObject();
        n.addProperty("content", content);
        n.addProperty("extra", extra);
        n.addProperty("contentType", contentType);
        Consults.im(db, to, from, "dorbetia.live.model.OnSiteNotice", n.toString());
    }
}
