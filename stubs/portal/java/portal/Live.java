package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static portal.Portal.fail;
import static portal.Portal.ok;
import static portal.Store.s;

/**
 * Live lectures and broadcasts: the room list, logging in to a room (its users, chat and slides),
 * chat messages, questions and answers, the slide page.
 */
final class Live {

    static void register(Portal p) {
        Store db = p.db;

        // rooms not yet ended (soonest first, all of them), and the ended ones newest first, paged
        p.on("/zhibo/api/getZhiboList", r -> {
            String now = Store.now();
            List<JsonObject> preview = new ArrayList<>(db.where("liveRooms", o -> s(o, "endTime").compareTo(now) > 0));
            preview.sort((a, b) -> s(a, "startTime").compareTo(s(b, "startTime")));
            JsonArray previewList = new JsonArray();
            for (JsonObject o : preview) previewList.add(o);
            JsonObject d = new JsonObject();
            d.add("previewList", previewList);
            d.add("historyList", Store.page(Store.newest(db.where("liveRooms", o -> s(o, "endTime").compareTo(now) <= 0), "startTime"), r.i("page", 1)));
            return ok(d);
        });

        // the user enters the room: a room user is kept for each user (the speaker "speaker", an
        // invited guest "participant", anyone else "tourists"), the room counts its users
        p.on("/ZhiBoLogin/api/login/login", r -> {
            JsonObject room = db.first("liveRooms", "id", r.p("roomId"));
            JsonObject u = Accounts.person(db, r.p("id"));
            if (room == null) return fail("直播间不存在");
            if (u == null) return fail("用户不存在");
            JsonObject ru = roomUser(db, room, s(u, "id"));
            JsonObject user = Accounts.user(u);
            user.addProperty("zhiboUserId", s(ru, "id"));
            user.addProperty("room_id", s(ru, "id"));
            JsonArray users = new JsonArray();
            for (JsonObject one : db.where("liveRoomUsers", "room_id", s(room, "id"))) {
                JsonObject who = Accounts.person(db, s(one, "userId"));
                JsonObject c = new JsonObject();
                c.addProperty("id", s(one, "userId"));
                c.addProperty("userName", s(who, "name"));
                c.addProperty("userHeadPortrait", s(who, "headPortrait"));
                users.add(c);
            }
            JsonObject d = new JsonObject();
            d.add("userInfo", user);
            d.add("roomUsers", users);
            d.add("roomMsgs", msgPage(db, s(room, "id"), 1));
            d.add("roomInfo", room);
            d.add("roomUserInfo", ru);
            d.addProperty("documentUrl", r.base + "/upload/live/" + s(room, "id") + ".html");
            return ok(d);
        });

        // a chat message, from the PPT room (userId, type text/audio/graph, a file) or from the
        // push screen (room_user_id)
        p.on("/zhibo/api/saveMsg", r -> {
            JsonObject room = db.first("liveRooms", "id", r.p("room_id"));
            if (room == null) return fail("直播间不存在");
            String uid = r.p("userId");
            if (uid.isEmpty()) uid = s(db.first("liveRoomUsers", "id", r.p("room_user_id")), "userId");
            JsonObject u = Accounts.person(db, uid);
            if (u == null) return fail("用户不存在");
            JsonObject ru = roomUser(db, room, uid);
            if ("true".equals(s(ru, "banned")) || "true".equals(s(room, "banned")) && !"speaker".equals(s(ru, "role")))
                return fail("聊天室禁言中");
            String type = r.p("type").isEmpty() ? "text" : r.p("type"), content = r.p("content");
            byte[] f = r.files.containsKey("img") ? r.files.get("img") : r.files.get("audio");
            if (f != null) content = Uploads.store(db, f, r.fileNames.get("img") != null ? r.fileNames.get("img") : r.fileNames.get("audio"));
            if (content.isEmpty()) return fail("请输入内容");
            JsonObject m = new JsonObject();
            m.addProperty("room_id", s(room, "id"));
            m.addProperty("userId", uid);
            m.addProperty("userName", s(u, "name"));
            m.addProperty("headPortrait", s(u, "headPortrait"));
            m.addProperty("content", content);
            m.addProperty("type", type);
            m.addProperty("pptPage", r.p("pptPage"));
            db.add("liveMsgs", m);
            m.addProperty("createtime", s(m, "createTime"));
            return ok(m);
        });

        // the newest page of a room's chat, oldest first within the page
        p.on("/zhibo/api/getListRoomMsgPage", r -> ok(msgPage(db, r.p("roomId"), r.i("page", 1))));

        // a page of questions, newest first, and every answer to them
        p.on("/zhibo/api/questionAndAnswer/getListReversePage", r -> {
            JsonArray qs = Store.page(Store.newest(db.where("liveQuestions", q -> s(q, "room_id").equals(r.p("roomId"))
                    && "0".equals(s(q, "parent_id"))), "createTime"), r.i("page", 1));
            JsonArray as = new JsonArray();
            for (JsonElement q : qs)
                for (JsonObject a : db.where("liveQuestions", "parent_id", s(q.getAsJsonObject(), "id"))) as.add(a);
            JsonObject d = new JsonObject();
            d.add("questionsList", qs);
            d.add("answersList", as);
            return ok(d);
        });

        // a question (parent_id "0", with a photo or not) or the answer to question parent_id
        p.on("/zhibo/api/questionAndAnswer/addQOrA", r -> {
            String parent = r.p("parent_id").isEmpty() ? "0" : r.p("parent_id");
            JsonObject u = Accounts.person(db, r.p("userId"));
            if (u == null) return fail("用户不存在");
            if (db.first("liveRooms", "id", r.p("room_id")) == null) return fail("直播间不存在");
            if (r.p("content").isEmpty()) return fail("请输入内容");
            if (!"0".equals(parent) && db.first("liveQuestions", "id", parent) == null) return fail("问题不存在");
            byte[] img = r.files.get("file");
            JsonObject q = new JsonObject();
            q.addProperty("room_id", r.p("room_id"));
            q.addProperty("parent_id", parent);
            q.addProperty("userId", s(u, "id"));
            q.addProperty("name", s(u, "name"));
            q.addProperty("headPortrait", s(u, "headPortrait"));
            q.addProperty("content", r.p("content"));
            q.addProperty("imgs", img == null || img.length == 0 ? "" : Uploads.store(db, img, r.fileNames.get("file")));
            return ok(db.add("liveQuestions", q));
        });

        // the slide the room shows now
        p.on("/zhibo/api/updateCurrentPPTPage", r -> {
            JsonObject room = db.first("liveRooms", "id", r.p("roomId"));
            if (room == null) return fail("直播间不存在");
            room.addProperty("currentPPTPage", r.i("pptIndex", 0));
            return ok();
        });
    }

    /** The user's place in the room, made on the first visit; the room's count follows. */
    static JsonObject roomUser(Store db, JsonObject room, String uid) {
        for (JsonObject o : db.where("liveRoomUsers", "room_id", s(room, "id")))
            if (uid.equals(s(o, "userId"))) return o;
        JsonObject o = new JsonObject();
        o.addProperty("room_id", s(room, "id"));
        o.addProperty("userId", uid);
        o.addProperty("role", uid.equals(s(room, "speaker_id")) ? "speaker" : "tourists");
        o.addProperty("banned", "false");
        o.addProperty("microphone", "true");
        o.addProperty("camera", "true");
        db.add("liveRoomUsers", o);
        room.addProperty("participantCount", Store.n(room, "participantCount") + 1);
        return o;
    }

    /** Chat history as the room screens read it: type "1" audio, "2" picture, else text. */
    static JsonArray msgPage(Store db, String roomId, int page) {
        JsonArray a = Store.page(Store.newest(db.where("liveMsgs", "room_id", roomId), "createTime"), page);
        List<JsonElement> l = new ArrayList<>();
        for (JsonElement e : a) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("createtime", s(m, "createTime"));
            m.addProperty("type", "audio".equals(s(m, "type")) ? "1" : "graph".equals(s(m, "type")) ? "2" : "0");
            l.add(m);
        }
        Collections.reverse(l);
        JsonArray out = new JsonArray();
        for (JsonElement e : l) out.add(e);
        return out;
    }
}
