/*
 * Registers handlers on a Portal that keep circles, memberships, daily sign-ins, posts, comments,
 * follows and chat-group members as JSON rows in the shared Store; each handler reads request
 * parameters, checks the rows it depends on and answers through ok or fail. The lookup helpers
 * member, groupMember, follows and signedToday filter Store tables and are shared across handlers.
 * The comments helper pages top-level comments (parentId "0") oldest first by createTime and
 * gathers each one's replies through the replies helper.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static portal.Portal.fail;
import static portal.Portal.ok;
import static portal.Store.s;

/**
 * The patients' circle: joining and leaving circles, a circle's page, sign-in and members; posts,
 * comments and follows; profiles; chat groups and their members.
 */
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

        // a post with its pictures (multipart fields "file"), in a circle
        p.on("/api/forum/addPost", r -> {
            String uid = r.p("userId"), fid = r.p("forum_id");
            if (db.first("users", "id", uid) == null) return fail("用户不存在");
            if (db.first("forums", "id", fid) == null) return fail("您还未选择圈子");
            if (r.p("title").isEmpty()) return fail("请输入帖子标题");
            if (r.p("content").isEmpty()) return fail("请填写发布内容");
            StringBuilder imgs = new StringBuilder();
            for (byte[] f : r.fileList) imgs.append(imgs.length() > 0 ? ";" : "").append(Uploads.store(db, f, ".jpg"));
            JsonObject post = new JsonObject();
            post.addProperty("forumId", fid);
            post.addProperty("userId", uid);
            post.addProperty("title", r.p("title"));
            post.addProperty("content", r.p("content"));
            post.addProperty("type", r.p("type"));
            for (String flag : new String[]{"sticky", "featured", "recommended"}) post.addProperty(flag, "false");
            post.addProperty("img", imgs.toString());
            post.addProperty("imgThumbnail", imgs.toString());
            db.add("posts", post);
            return ok();
        });

        // a post with the user's follow of its author, its first comments and their replies
        p.on("/api/forum/getPostInfo", r -> {
            String uid = r.p("userId");
            JsonObject post = db.first("posts", "id", r.p("postId"));
            if (post == null) return fail("帖子不存在");
            JsonObject info = Content.rows(db, Store.page(java.util.Collections.singletonList(post), 0)).get(0).getAsJsonObject();
            info.addProperty("user_id", s(post, "userId"));
            info.addProperty("imgs", s(post, "img"));
            info.addProperty("followed", follows(db, uid, s(post, "userId")) ? "1" : "0");
            JsonObject d = comments(db, s(post, "id"), uid, 1);
            d.addProperty("userId", uid);
            d.add("postInfo", info);
            return ok(d);
        });

        p.on("/api/forum/getPostComment", r -> ok(comments(db, r.p("postId"), r.p("userId"), r.i("page", 1))));

        p.on("/api/forum/getPostCommentReply", r -> ok(replies(db, r.p("commentId"), r.i("page", 1))));

        p.on("/api/forum/followUser", r -> {
            String uid = r.p("userId"), target = r.p("targetUserId");
            if (db.first("users", "id", uid) == null || Accounts.person(db, target) == null) return fail("用户不存在");
            if (uid.equals(target)) return fail("不能关注自己");
            if (follows(db, uid, target)) return fail("已关注此人");
            JsonObject x = new JsonObject();
            x.addProperty("userId", uid);
            x.addProperty("targetUserId", target);
            db.add("follows", x);
            return ok();
        });

        p.on("/api/forum/unfollowUser", r -> {
            String uid = r.p("userId"), target = r.p("targetUserId");
            if (!db.t("follows").removeIf(o -> uid.equals(s(o, "userId")) && target.equals(s(o, "targetUserId"))))
                return fail("未关注此人");
            return ok();
        });

        // only the author deletes a post; its comments go with it
        p.on("/api/forum/delPost", r -> {
            JsonObject post = db.first("posts", "id", r.p("postId"));
            if (post == null) return fail("帖子不存在");
            if (!r.p("userId").equals(s(post, "userId"))) return fail("只能删除自己的帖子");
            db.t("posts").remove(post);
            db.t("comments").removeIf(o -> s(post, "id").equals(s(o, "article_id")));
            return ok();
        });

        // a user's profile: age, sex ("0" a man), fans, follows, posts, points and the first page of posts
        p.on("/api/forum/getUserInfo", r -> {
            String uid = r.p("userId");
            JsonObject u = Accounts.person(db, uid);
            if (u == null) return fail("用户不存在");
            JsonObject d = Store.copy(u, "id", "name", "headPortrait");
            String birthday = s(u, "birthday");
            d.addProperty("age", birthday.length() < 10 ? "0"
                    : "" + java.time.Period.between(java.time.LocalDate.parse(birthday.substring(0, 10)), java.time.LocalDate.now()).getYears());
            d.addProperty("sex", "boy".equals(s(u, "sex")) ? "0" : "1");
            d.addProperty("followedCount", "" + db.where("follows", "targetUserId", uid).size());
            d.addProperty("followingCount", "" + db.where("follows", "userId", uid).size());
            d.addProperty("postCount", "" + db.where("posts", "userId", uid).size());
            d.addProperty("totalPoints", "" + Store.n(u, "point"));
            d.add("postList", Content.posts(db, "", uid, "latest", 1));
            return ok(d);
        });

        // the users that userId follows, newest follow first
        p.on("/api/forum/getFollowingList", r -> {
            JsonArray out = new JsonArray();
            for (com.google.gson.JsonElement e : Store.page(Store.newest(db.where("follows", "userId", r.p("userId")), "createTime"), r.i("page", 1))) {
                JsonObject u = Accounts.person(db, s(e.getAsJsonObject(), "targetUserId"));
                if (u == null) continue;
                JsonObject x = Store.copy(u, "name", "headPortrait", "provinceName", "cityName", "districtName");
                x.addProperty("friendId", s(u, "id"));
                x.addProperty("sex", "boy".equals(s(u, "sex")) ? "0" : "1");
                out.add(x);
            }
            return ok(out);
        });

        // a chat group (id with or without the chat's "groupby_" prefix): its number, QR code text and the user's admin flag
        p.on("/api/InfoGroupByChatAPPController/getInfoGroupByChat", r -> {
            JsonObject g = db.first("groups", "id", group(r.p("id")));
            if (g == null) return fail("群组不存在");
            JsonObject m = groupMember(db, s(g, "id"), r.p("userId"));
            if (m == null) return fail("您不在此群中");
            JsonObject d = Store.copy(g, "id", "name", "img", "introduction", "code");
            d.addProperty("userId", s(g, "ownerId"));
            d.addProperty("qrCodeUrl", "groupby_" + s(g, "id") + "?code=" + s(g, "code"));
            JsonObject me = new JsonObject();
            me.addProperty("admin", "true".equals(s(m, "admin")) ? "true" : "false");
            d.addProperty("userInfo", me.toString());
            return ok(d);
        });

        // a page of a group's members: {totalElements, content: [{id, name, headPortrait, admin}]}
        p.on("/api/InfoGroupByChatAPPController/getInfoGroupByUserList", r -> {
            List<JsonObject> members = db.where("groupMembers", "groupId", group(r.p("groupByChat_id")));
            members.sort(java.util.Comparator.comparing((JsonObject o) -> s(o, "createTime")));
            JsonArray content = new JsonArray();
            for (com.google.gson.JsonElement e : Store.page(members, r.i("page", 1))) {
                JsonObject u = Accounts.person(db, s(e.getAsJsonObject(), "userId"));
                if (u == null) continue;
                JsonObject x = Store.copy(u, "id", "name", "headPortrait");
                x.addProperty("admin", "true".equals(s(e.getAsJsonObject(), "admin")) ? "true" : "false");
                content.add(x);
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalElements", "" + members.size());
            d.add("content", content);
            return ok(d);
        });

        // the member userId leaves the group (or is removed from it)
        p.on("/api/InfoGroupByChatAPPController/exit", r -> {
            JsonObject m = groupMember(db, group(r.p("groupByChat_id")), r.p("userId"));
            if (m == null) return fail("此人不在群中");
            db.t("groupMembers").remove(m);
            return ok();
        });
    }

    static JsonObject member(Store db, String forumId, String userId) {
        for (JsonObject m : db.where("forumMembers", "forumId", forumId)) if (userId.equals(s(m, "userId"))) return m;
        return null;
    }

    /** A group's id as stored: the chat names it with the prefix "groupby_". */
    static String group(String id) {
        return id.startsWith("groupby_") ? id.substring("groupby_".length()) : id;
    }

    static JsonObject groupMember(Store db, String groupId, String userId) {
        for (JsonObject m : db.where("groupMembers", "groupId", groupId)) if (userId.equals(s(m, "userId"))) return m;
        return null;
    }

    static boolean follows(Store db, String userId, String target) {
        return !db.where("follows", o -> userId.equals(s(o, "userId")) && target.equals(s(o, "targetUserId"))).isEmpty();
    }

    /** A page of a post's comments (commentList, oldest first) and the replies to them (replyList). */
    static JsonObject comments(Store db, String postId, String uid, int page) {
        List<JsonObject> l = db.where("comments", o -> postId.equals(s(o, "article_id")) && "0".equals(s(o, "parentId")));
        l.sort(java.util.Comparator.comparing((JsonObject o) -> s(o, "createTime")));
        JsonArray list = new JsonArray(), replies = new JsonArray();
        for (com.google.gson.JsonElement e : Store.page(l, page)) {
            list.add(comment(db, e.getAsJsonObject(), uid));
            for (com.google.gson.JsonElement x : replies(db, s(e.getAsJsonObject(), "id"), 0)) replies.add(x);
        }
        JsonObject d = new JsonObject();
        d.add("commentList", list);
        d.add("replyList", replies);
        return d;
    }

    /** A page of the replies to a comment, oldest first, with the names of who wrote and who is answered. */
    static JsonArray replies(Store db, String commentId, int page) {
        List<JsonObject> l = db.where("comments", "parentId", commentId);
        l.sort(java.util.Comparator.comparing((JsonObject o) -> s(o, "createTime")));
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : Store.page(l, page)) {
            JsonObject c = e.getAsJsonObject(), u = Accounts.person(db, s(c, "userId"));
            JsonObject x = Store.copy(c, "id", "parentId", "content", "targetUserId", "createTime");
            x.addProperty("user_id", s(c, "userId"));
            x.addProperty("name", s(u, "name"));
            x.addProperty("headPortrait", s(u, "headPortrait"));
            x.addProperty("targetUserName", s(Accounts.person(db, s(c, "targetUserId")), "name"));
            out.add(x);
        }
        return out;
    }

    /** A comment as the app shows it: its author, picture, reply count and whether uid follows the author. */
    static JsonObject comment(Store db, JsonObject c, String uid) {
        JsonObject u = Accounts.person(db, s(c, "userId"));
        JsonObject x = Store.copy(c, "id", "content", "createTime", "imgs");
        x.addProperty("user_id", s(c, "userId"));
        x.addProperty("name", s(u, "name"));
        x.addProperty("headPortrait", s(u, "headPortrait"));
        x.addProperty("likeCount", "0");
        x.addProperty("commentlike", "0");
        x.addProperty("replyCount", "" + db.where("comments", "parentId", s(c, "id")).size());
        x.addProperty("followed", follows(db, uid, s(c, "userId")) ? "1" : "0");
        return x;
    }

    static boolean signedToday(Store db, String forumId, String userId) {
        String day = Store.now().substring(0, 10);
        return !db.where("forumSignins", o -> forumId.equals(s(o, "forumId")) && userId.equals(s(o, "userId"))
                && day.equals(s(o, "day"))).isEmpty();
    }
}
