/*
 * Registers the app's request handlers on the Portal and answers each from the Store's tables: the
 * home page, article lists, counts of the patient's unfinished consultations, per-doctor
 * communication totals, chat groups, circles and their posts, the mall and the cart, and the
 * version file. Each handler reads the request's parameters, builds a Gson object or array, and
 * returns it through ok or fail, except the version file, which is returned bare. The helpers
 * below shape post rows and circles, count open records and cart pieces, and filter records by a
 * "true" flag. Adding to the cart is the only handler here that changes the store: it adds to an
 * existing line for the same goods or adds a new line.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static portal.Portal.fail;
import static portal.Portal.ok;
import static portal.Store.s;

/** What other people make: home page, articles, circles, mall, groups, reminders, the update check. */
final class Content {

    static void register(Portal p) {
        Store db = p.db;

        p.on("/healthapp/api/info/getIndexInfo", r -> {
            JsonObject d = new JsonObject();
            List<JsonObject> articles = Store.newest(db.where("articles", "type", "patientArticle"), "createTime");
            d.add("indexScroll", Reading.pages(Store.page(filter(articles, "scroll"), 0), r));
            d.add("indexArticle", Reading.pages(first(articles, 5), r));
            d.add("indexDoctor", Store.page(db.where("doctors", "isIndexRecommended", "1"), 0));
            d.add("recommendedDoctor", Store.page(db.where("doctors", "isRecommended", "1"), 0));
            d.add("indexActivity", first(Store.newest(db.t("activities"), "createTime"), 3));
            d.add("indexBanner", Reading.pages(Store.page(db.t("banners"), 0), r));
            return ok(d);
        });

        // type: patientArticle
        p.on("/api/info/getMoreArticle", r -> {
            String type = r.p("type");
            return ok(Reading.pages(Store.page(Store.newest(type.isEmpty() ? db.t("articles") : db.where("articles", "type", type), "createTime"), r.i("page", 0)), r));
        });

        // unfinished phone, video and text consultations and transfers of the patient
        p.on("/healthapp/api/info/appointmentReminders", r -> {
            String uid = r.p("userid");
            JsonObject d = new JsonObject();
            int call = open(db, "callConsults", uid), video = open(db, "videoConsults", uid),
                    consult = open(db, "consultations", uid), transfer = open(db, "transfers", uid);
            d.addProperty("count", "" + (call + video + consult + transfer));
            d.addProperty("objCallCount", "" + call);
            d.addProperty("objVideoCount", "" + video);
            d.addProperty("objConsulCount", "" + consult);
            d.addProperty("transferCount", "" + transfer);
            return ok(d);
        });

        // per doctor the patient has talked to: {id, name, headPortrait, totalCount, closedCount}
        p.on("/healthapp/api/communication/getPatientCommunicationCount", r -> {
            Map<String, JsonObject> byDoctor = new LinkedHashMap<>();
            for (JsonObject c : Store.newest(db.where("communications", "userId", r.p("userId")), "createTime")) {
                JsonObject doc = db.first("doctors", "id", s(c, "doctorId"));
                JsonObject row = byDoctor.get(s(c, "doctorId"));
                if (row == null) {
                    row = Store.copy(doc == null ? new JsonObject() : doc, "name", "headPortrait");
                    row.addProperty("id", s(c, "doctorId"));
                    byDoctor.put(s(c, "doctorId"), row);
                }
                row.addProperty("totalCount", "" + (Store.n(row, "totalCount") + 1));
                row.addProperty("closedCount", "" + (Store.n(row, "closedCount") + ("closed".equals(s(c, "status")) ? 1 : 0)));
            }
            return ok(Store.page(new ArrayList<>(byDoctor.values()), r.i("page", 0)));
        });

        // a chat group by the chat's id ("groupby_" and the group's id) or by name, with the id the chat knows it by;
        // a consultation's chat by the consultation's id, named as the app titles it, with its leading doctor's picture
        p.on("/healthapp/api/consultation/getGroupByName", r -> {
            JsonObject g = db.first("groups", "id", Circles.group(r.p("id")));
            if (g == null) g = db.first("groups", "name", r.p("id"));
            JsonObject c = g == null ? db.first("consultations", "id", r.p("id")) : null;
            if (c != null) {
                JsonObject doc = db.first("doctors", "id", s(c, "doctorId")), d = new JsonObject();
                d.addProperty("id", s(c, "id"));
                d.addProperty("name", s(doc, "name") + "-会诊");
                d.addProperty("img", s(doc, "headPortrait"));
                return ok(d);
            }
            if (g == null) return fail("群组不存在");
            JsonObject d = g.deepCopy();
            d.addProperty("id", "groupby_" + s(g, "id"));
            return ok(d);
        });

        p.on("/api/forum/getForumIndexInfo", r -> {
            String uid = r.p("userId");
            JsonObject d = new JsonObject();
            JsonArray mine = new JsonArray();
            for (JsonObject m : db.where("forumMembers", "userId", uid)) {
                JsonObject f = db.first("forums", "id", s(m, "forumId"));
                if (f != null) mine.add(forum(db, f, uid));
            }
            d.add("myForums", mine);
            Map<String, Integer> count = new HashMap<>();
            for (JsonObject post : db.t("posts")) count.merge(s(post, "userId"), 1, Integer::sum);
            List<String> ids = new ArrayList<>(count.keySet());
            ids.sort((a, b) -> count.get(b) - count.get(a));
            JsonArray popular = new JsonArray();
            for (String id : ids.subList(0, Math.min(10, ids.size()))) {
                JsonObject u = Accounts.person(db, id);
                if (u == null) continue;
                JsonObject x = Store.copy(u, "id", "name", "headPortrait");
                x.addProperty("img", s(u, "headPortrait"));
                x.addProperty("postCount", "" + count.get(id));
                popular.add(x);
            }
            d.add("popularUsers", popular);
            d.add("latestPosts", posts(db, "", "", "latest", 1));
            return ok(d);
        });

        // circles by category: [{id, catName, forums: [{id, name, img, isin}]}]
        p.on("/api/forum/getForumList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : db.t("forumCategories")) {
                JsonObject x = Store.copy(c, "id", "catName");
                JsonArray fs = new JsonArray();
                for (JsonObject f : db.where("forums", "catId", s(c, "id"))) fs.add(forum(db, f, r.p("userId")));
                x.add("forums", fs);
                out.add(x);
            }
            return ok(out);
        });

        // forumId and userId filter when given; type latest (newest first) or sticky/featured/recommended
        p.on("/api/forum/getPostList", r -> ok(posts(db, r.p("forumId"), r.p("userId"), r.p("type"), r.i("page", 1))));

        p.on("/api/mall/getIndexInfo", r -> {
            JsonObject d = new JsonObject();
            d.add("indexGoods", Store.page(filter(db.t("goods"), "indexShow"), 0));
            d.add("mallCategory", Store.page(db.t("mallCategories"), 0));
            d.add("mallOnSale", Store.page(filter(db.t("goods"), "onSale"), 0));
            d.add("mallScroll", Store.page(db.t("mallScroll"), 0));
            return ok(d);
        });

        // data: the number of pieces in the user's cart
        p.on("/mall/api/mallCart/mallCartCount", r -> ok(new com.google.gson.JsonPrimitive(cartCount(db, r.p("userId")))));

        p.on("/mall/api/mallCart/addMallCart", r -> {
            String uid = r.p("userId"), gid = r.p("goodsID");
            int n = r.i("number", 1);
            if (db.first("users", "id", uid) == null) return fail("用户不存在");
            if (db.first("goods", "id", gid) == null) return fail("商品不存在");
            if (n < 1) return fail("数量错误");
            JsonObject line = null;
            for (JsonObject o : db.where("mallCart", "userId", uid)) if (gid.equals(s(o, "goodsId"))) line = o;
            if (line == null) {
                line = new JsonObject();
                line.addProperty("userId", uid);
                line.addProperty("goodsId", gid);
                db.add("mallCart", line);
            }
            line.addProperty("number", Store.n(line, "number") + n);
            return ok(new com.google.gson.JsonPrimitive(cartCount(db, uid)));
        });

        // a static file: the seed's version object, no success/data wrapper; the download address is absolute
        p.on("/upload/apk/version.html", r -> {
            JsonObject v = db.version.deepCopy();
            if (s(v, "androidPatientDow").startsWith("/")) v.addProperty("androidPatientDow", p.url() + s(v, "androidPatientDow"));
            return v;
        });
    }

    static JsonArray posts(Store db, String forumId, String userId, String type, int page) {
        List<JsonObject> l = db.where("posts", o -> (forumId.isEmpty() || forumId.equals(s(o, "forumId")))
                && (userId.isEmpty() || userId.equals(s(o, "userId"))));
        l = Store.newest(l, "createTime");
        if (type.equals("sticky") || type.equals("featured") || type.equals("recommended")) l = filter(l, type);
        return rows(db, Store.page(l, page));
    }

    /** The posts as the lists show them: author, reply count, thumbnails. */
    static JsonArray rows(Store db, JsonArray page) {
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : page) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            JsonObject u = Accounts.person(db, s(x, "userId"));
            x.addProperty("name", s(u, "name"));
            x.addProperty("headPortrait", s(u, "headPortrait"));
            x.addProperty("replyCount", "" + db.where("comments", "article_id", s(x, "id")).size());
            x.addProperty("forum_id", s(x, "forumId"));
            JsonArray thumbs = new JsonArray();
            for (String t : s(x, "imgThumbnail").split(";")) if (!t.isEmpty()) thumbs.add(t);
            x.add("listImgThumbnail", thumbs);
            out.add(x);
        }
        return out;
    }

    static JsonObject forum(Store db, JsonObject f, String uid) {
        JsonObject x = f.deepCopy();
        boolean in = !db.where("forumMembers", o -> uid.equals(s(o, "userId")) && s(f, "id").equals(s(o, "forumId"))).isEmpty();
        x.addProperty("isin", in ? "1" : "");
        x.addProperty("iAbstract", s(f, "introduction"));
        x.addProperty("memberCount", "" + db.where("forumMembers", "forumId", s(f, "id")).size());
        x.addProperty("postCount", "" + db.where("posts", "forumId", s(f, "id")).size());
        return x;
    }

    static int open(Store db, String table, String uid) {
        return db.where(table, o -> uid.equals(s(o, "userId")) && !"finished".equals(s(o, "status"))).size();
    }

    static int cartCount(Store db, String uid) {
        int n = 0;
        for (JsonObject o : db.where("mallCart", "userId", uid)) n += Store.n(o, "number");
        return n;
    }

    /** Records whose flag field is "true". */
    static List<JsonObject> filter(List<JsonObject> l, String flag) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) if ("true".equals(s(o, flag))) r.add(o);
        return r;
    }

    static JsonArray first(List<JsonObject> l, int n) {
        return Store.page(l.subList(0, Math.min(n, l.size())), 0);
    }
}
