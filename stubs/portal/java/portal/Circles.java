package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static portal.Portal.fail;
import static portal.Portal.ok;
import static portal.Store.s;

/** The patients' circle: joining and leaving circles, a circle's page, sign-in and members. */
final class Circles {

    static void register(Portal p) {
        Store db = p.db;

        p.on("/api/forum/joinForum", r -> {
            String uid = r.p("userId"), fid = r.p("forumId");
            if (db.first("users", "id", uid) == null) return fail("用户不存在");
            if (db.first("forums", "id", fid) == null) return fail("圈子不存在");
            if (member(db, fid, uid) != null) return fail("您已加入此圈子");
            JsonObject m = new JsonObject();
            m.addProperty("forumId", fid);
            m.addProperty("userId", uid);
            db.add("forumMembers", m);
            return ok();
        });

        p.on("/api/forum/leaveForum", r -> {
            JsonObject m = member(db, r.p("forumId"), r.p("userId"));
            if (m == null) return fail("您未加入此圈子");
            db.t("forumMembers").remove(m);
            return ok();
        });

        // one circle: its name, owner, picture, whether the user signed in today, its first posts and its members
        p.on("/api/forum/getForumInfo", r -> {
            String uid = r.p("userId");
            JsonObject f = db.first("forums", "id", r.p("forumId"));
            if (f == null) return fail("圈子不存在");
            JsonObject d = new JsonObject();
            d.addProperty("id", s(f, "id"));
            d.addProperty("forumName", s(f, "name"));
            d.addProperty("ownerName", s(Accounts.person(db, s(f, "ownerId")), "name"));
            d.addProperty("forumImg", s(f, "img"));
            d.addProperty("signedCount", signedToday(db, s(f, "id"), uid) ? 1 : 0);
            d.add("postList", Content.posts(db, s(f, "id"), "", "latest", 1));
            JsonArray users = new JsonArray();
            for (JsonObject m : db.where("forumMembers", "forumId", s(f, "id"))) {
                JsonObject u = Accounts.person(db, s(m, "userId"));
                if (u != null) users.add(Store.copy(u, "id", "name", "headPortrait"));
            }
            d.add("userList", users);
            return ok(d);
        });

        // once a day a circle
        p.on("/api/forum/signin", r -> {
            String uid = r.p("userId"), fid = r.p("forumId");
            if (db.first("users", "id", uid) == null) return fail("用户不存在");
            if (db.first("forums", "id", fid) == null) return fail("圈子不存在");
            if (signedToday(db, fid, uid)) return fail("今天已签到");
            JsonObject x = new JsonObject();
            x.addProperty("forumId", fid);
            x.addProperty("userId", uid);
            x.addProperty("day", Store.now().substring(0, 10));
            db.add("forumSignins", x);
            return ok();
        });

        // a circle's members with their points and counts of posts, sign-ins, sticky and recommended posts
        p.on("/api/forum/getForumUserList", r -> {
            String fid = r.p("forumId");
            List<JsonObject> members = db.where("forumMembers", "forumId", fid);
            JsonArray out = new JsonArray();
            for (com.google.gson.JsonElement e : Store.page(members, r.i("page", 1))) {
                String uid = s(e.getAsJsonObject(), "userId");
                JsonObject u = Accounts.person(db, uid);
                if (u == null) continue;
                JsonObject x = Store.copy(u, "id", "name", "headPortrait", "point");
                List<JsonObject> posts = db.where("posts", o -> fid.equals(s(o, "forumId")) && uid.equals(s(o, "userId")));
                x.addProperty("postCount", "" + posts.size());
                x.addProperty("signCount", "" + db.where("forumSignins", o -> fid.equals(s(o, "forumId")) && uid.equals(s(o, "userId"))).size());
                x.addProperty("stickyPostCount", "" + Content.filter(posts, "sticky").size());
                x.addProperty("recommendedPostCount", "" + Content.filter(posts, "recommended").size());
                out.add(x);
            }
            return ok(out);
        });
    }

    static JsonObject member(Store db, String forumId, String userId) {
        for (JsonObject m : db.where("forumMembers", "forumId", forumId)) if (userId.equals(s(m, "userId"))) return m;
        return null;
    }

    static boolean signedToday(Store db, String forumId, String userId) {
        String day = Store.now().substring(0, 10);
        return !db.where("forumSignins", o -> forumId.equals(s(o, "forumId")) && userId.equals(s(o, "userId"))
                && day.equals(s(o, "day"))).isEmpty();
    }
}
