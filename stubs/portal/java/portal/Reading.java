package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static portal.Portal.fail;
import static portal.Portal.ok;
import static portal.Store.s;

/** Articles, events and videos to read and watch; comments, replies and likes on them. */
final class Reading {

    static void register(Portal p) {
        Store db = p.db;

        // top-level comments of one article, video or doctor (parentId "0"), newest first and
        // paged, with all replies to them
        p.on("/api/comment/getCommentList", r -> {
            String uid = r.p("userId");
            List<JsonObject> top = Store.newest(db.where("comments", c -> s(c, "article_id").equals(r.p("articleId"))
                    && s(c, "article_type").equals(r.p("article_type")) && "0".equals(s(c, "parentId"))), "createTime");
            JsonArray comments = new JsonArray(), replies = new JsonArray();
            for (JsonElement e : Store.page(top, r.i("page", 0))) {
                comments.add(fill(db, e.getAsJsonObject().deepCopy(), uid));
                for (JsonObject reply : replies(db, s(e.getAsJsonObject(), "id"))) replies.add(fill(db, reply.deepCopy(), uid));
            }
            JsonObject d = new JsonObject();
            d.add("commentList", comments);
            d.add("replyList", replies);
            return ok(d);
        });

        // a comment (parentId "0") or a reply to comment parentId; targetUserId is the one answered
        p.on("/api/comment/addComment", r -> {
            String uid = r.p("userId"), parent = r.p("parentId").isEmpty() ? "0" : r.p("parentId");
            if (Accounts.person(db, uid) == null) return fail("用户不存在");
            if (r.p("content").isEmpty()) return fail("请输入评论内容");
            if (!"0".equals(parent) && db.first("comments", "id", parent) == null) return fail("评论不存在");
            byte[] img = r.files.get("file");
            JsonObject c = new JsonObject();
            c.addProperty("userId", uid);
            c.addProperty("targetUserId", r.p("targetUserId"));
            c.addProperty("article_id", r.p("article_id"));
            c.addProperty("article_type", r.p("article_type"));
            c.addProperty("parentId", parent);
            c.addProperty("type", r.p("type"));
            c.addProperty("content", r.p("content"));
            c.addProperty("imgs", img == null || img.length == 0 ? "" : Uploads.store(db, img, r.fileNames.get("file")));
            db.add("comments", c);
            if ("0".equals(parent)) {
                JsonObject target = target(db, r.p("article_type"), r.p("article_id"));
                if (target != null) target.addProperty("commentCount", "" + (Store.n(target, "commentCount") + 1));
            }
            return ok(fill(db, c.deepCopy(), uid));
        });

        // a second like by the same user takes the first back
        p.on("/api/comment/likeComment", r -> {
            String uid = r.p("userId"), cid = r.p("commentId");
            if (db.first("comments", "id", cid) == null) return fail("评论不存在");
            if (!db.t("commentLikes").removeIf(l -> uid.equals(s(l, "userId")) && cid.equals(s(l, "commentId")))) {
                JsonObject l = new JsonObject();
                l.addProperty("userId", uid);
                l.addProperty("commentId", cid);
                db.add("commentLikes", l);
            }
            return ok();
        });

        // the replies to one comment, oldest first, paged
        p.on("/api/comment/getMoreReply", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(replies(db, r.p("commentId")), r.i("page", 0)))
                out.add(fill(db, e.getAsJsonObject().deepCopy(), r.p("userId")));
            return ok(out);
        });

        // events, newest first; keywords match the title or the introduction
        p.on("/api/activity/getActivityList", r -> {
            String k = r.p("keywords");
            List<JsonObject> l = db.where("activities", a -> (k.isEmpty() || s(a, "title").contains(k) || s(a, "introduction").contains(k))
                    && (r.p("hospitalId").isEmpty() || r.p("hospitalId").equals(s(a, "hospitalId")))
                    && (r.p("departmentId").isEmpty() || r.p("departmentId").equals(s(a, "departmentId"))));
            return ok(pages(Store.page(Store.newest(l, "createTime"), r.i("page", 0)), r));
        });

        // the pages of articles and events: their title and text
        Portal.Handler page = r -> {
            String url = r.path.substring(r.path.indexOf('/', 1));
            for (String t : new String[]{"articles", "activities"})
                for (JsonObject o : db.t(t))
                    if (s(o, "bakUrl").endsWith(url) || s(o, "barkUrl").endsWith(url))
                        return "<html><head><meta charset=\"utf-8\"><title>" + s(o, "title") + "</title></head><body><h1>"
                                + s(o, "title") + "</h1><p>" + s(o, "iAbstract") + s(o, "introduction") + "</p></body></html>";
            return fail("页面不存在");
        };
        p.on("/article/", page);
        p.on("/activity/", page);

        p.on("/api/video/getVideoList", r -> {
            // categoryId: one category or several joined by ";"
            List<String> cats = java.util.Arrays.asList(r.p("categoryId").split(";"));
            return ok(Store.page(Store.newest(db.where("videos", v -> r.p("categoryId").isEmpty() || cats.contains(s(v, "categoryId"))), "createTime"), r.i("page", 0)));
        });

        // one video (its view counted) with the others of its category
        p.on("/api/video/getVideoInfo", r -> {
            JsonObject v = db.first("videos", "id", r.p("videoId"));
            if (v == null) return fail("视频不存在");
            v.addProperty("viewCount", "" + (Store.n(v, "viewCount") + 1));
            JsonArray related = new JsonArray();
            for (JsonObject o : db.where("videos", "categoryId", s(v, "categoryId"))) if (o != v) related.add(o);
            JsonObject d = new JsonObject();
            d.addProperty("videoInfo", v.toString());
            d.addProperty("relativeVideoList", related.toString());
            d.addProperty("serverHTTP", r.base);
            return ok(d);
        });
    }

    /** Copies of the records with their page addresses (bakUrl, barkUrl; several joined by ";") made whole with this server's own. */
    static JsonArray pages(JsonArray l, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : l) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (String k : new String[]{"bakUrl", "barkUrl"})
                if (s(o, k).startsWith("/")) o.addProperty(k, r.base + s(o, k).replace(";/", ";" + r.base + "/"));
            out.add(o);
        }
        return out;
    }

    /** The article or video a comment counts on, or null. */
    private static JsonObject target(Store db, String type, String id) {
        return db.first("video".equals(type) ? "videos" : "articles", "id", id);
    }

    private static List<JsonObject> replies(Store db, String commentId) {
        List<JsonObject> l = Store.newest(db.where("comments", "parentId", commentId), "createTime");
        java.util.Collections.reverse(l);
        return l;
    }

    /** Adds who wrote it, whom it answers, its likes (and whether uid likes it) and its reply count. */
    private static JsonObject fill(Store db, JsonObject c, String uid) {
        JsonObject u = Accounts.person(db, s(c, "userId")), t = Accounts.person(db, s(c, "targetUserId"));
        c.addProperty("user_id", s(c, "userId"));
        c.addProperty("articleid", s(c, "article_id"));
        List<JsonObject> likes = db.where("commentLikes", "commentId", s(c, "id"));
        c.addProperty("name", s(u, "name"));
        c.addProperty("headPortrait", s(u, "headPortrait"));
        c.addProperty("targetUserName", s(t, "name"));
        c.addProperty("likeCount", "" + likes.size());
        c.addProperty("commentlike", likes.stream().anyMatch(l -> uid.equals(s(l, "userId"))) ? "1" : "0");
        c.addProperty("replyCount", "" + db.where("comments", "parentId", s(c, "id")).size());
        return c;
    }
}
