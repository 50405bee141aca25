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
 * chat messages, questions and answers, the slide page; the conference rooms' users, their
 * microphones and cameras, and the speaker's shared desktop stream.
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

        // the user enters the room: a room user is kept for each user (the speaker and an invited
        // guest "speaker", anyone else "tourists"), the room counts its users
        p.on("/ZhiBoLogin/api/login/login", r -> {
            JsonObject room = db.first("liveRooms", "id", r.p("roomId"));
            JsonObject u = Accounts.person(db, r.p("id"));
            if (room == null) return fail("直播间不存在");
            if (u == null) return fail("用户不存在");
            JsonObject ru = roomUser(db, room, s(u, "id"));
            ru.addProperty("online", "true");
            JsonObject user = Accounts.user(u);
            user.addProperty("zhiboUserId", s(ru, "id"));
            user.addProperty("room_id", s(ru, "id"));
            JsonArray users = new JsonArray();
            for (JsonObject one : db.where("liveRoomUsers", "room_id", s(room, "id"))) users.add(shown(db, one));
            JsonObject d = new JsonObject();
            d.add("userInfo", user);
            d.add("roomUsers", users);
            JsonArray msgs = new JsonArray();
            for (JsonElement m : msgPage(db, s(room, "id"), 1)) msgs.add(m);
            for (int i = 0, n = msgs.size(); i < n / 2; i++) {
                JsonElement t = msgs.get(i);
                msgs.set(i, msgs.get(n - 1 - i));
                msgs.set(n - 1 - i, t);
            }
            // the room's owner, whom the app tells apart from the other users by this id
            JsonObject me = ru.deepCopy();
            me.addProperty("id", s(room, "speaker_id"));
            if ("true".equals(s(room, "banned"))) me.addProperty("banned", "true");
            d.add("roomMsgs", msgs);
            d.add("roomInfo", room);
            d.add("roomUserInfo", me);
            d.addProperty("documentUrl", r.base + "/upload/live/" + s(room, "id") + ".html");
            return ok(d);
        });

        // the page a listener sees before a room starts
        p.on("/zhibo/api/checkZhiboCountingDownPage", r -> {
            JsonObject room = db.first("liveRooms", "id", r.p("roomId"));
            if (room == null) return fail("直播间不存在");
            return "<html><head><meta charset=\"utf-8\"><title>" + s(room, "roomName") + "</title></head><body><h1>"
                    + s(room, "roomName") + "</h1><p>开始时间: " + s(room, "startTime") + "</p></body></html>";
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
            if (f != null && f.length > 0) content = Uploads.store(db, f, r.fileNames.get("img") != null ? r.fileNames.get("img") : r.fileNames.get("audio"));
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

        // a page of questions counted from the newest, oldest first within it, and every answer
        // to them
        p.on("/zhibo/api/questionAndAnswer/getListReversePage", r -> {
            List<JsonElement> page = new ArrayList<>();
            for (JsonElement q : Store.page(Store.newest(db.where("liveQuestions", q -> s(q, "room_id").equals(r.p("roomId"))
                    && "0".equals(s(q, "parent_id"))), "createTime"), r.i("page", 1))) page.add(q);
            Collections.reverse(page);
            JsonArray qs = new JsonArray();
            for (JsonElement q : page) qs.add(q);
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

        // the author takes a message back
        p.on("/zhibo/api/messageToWithdraw", r -> {
            JsonObject m = db.first("liveMsgs", "id", r.p("msgid"));
            if (m == null || !s(m, "room_id").equals(r.p("roomId"))) return fail("消息不存在");
            if (!s(m, "userId").equals(r.p("userId"))) return fail("只能撤回自己的消息");
            db.t("liveMsgs").remove(m);
            return ok();
        });

        // mutes (banned "true") or frees the chat of a live room or a consultation's room: of one
        // user, or with no userId of the room; the users in the room (or the one user) are told by
        // the notice zhibo_msg_banned, with the user's id as its extra
        p.on("/zhibo/api/setBanned", r -> {
            JsonObject room = db.first("liveRooms", "id", r.p("roomId"));
            String table = room != null ? "liveRoomUsers" : "meetingUsers", uid = r.p("userId");
            if (room == null) room = db.first("meetingRooms", "id", r.p("roomId"));
            if (room == null) return fail("直播间不存在");
            String banned = "true".equals(r.p("banned")) ? "true" : "false";
            JsonObject ru = uid.isEmpty() ? room : "liveRoomUsers".equals(table) ? roomUser(db, room, uid) : conferenceUser(db, s(room, "id"), uid);
            if (ru == null) return fail("用户不在会议中");
            ru.addProperty("banned", banned);
            for (JsonObject u : db.where(table, "room_id", s(room, "id")))
                if (!"false".equals(s(u, "online")) && (uid.isEmpty() || uid.equals(s(u, "userId"))))
                    Notices.send(db, s(u, "userId"), s(room, "speaker_id"), "zhibo_msg_banned", banned, uid);
            return ok();
        });

        // the room's users of the roles listed: the host and an invited guest are "speaker"
        p.on("/zhibo/api/userJsonInfoList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject ru : users(db, r.p("roomId"), r.p("listRole"))) a.add(shown(db, ru));
            JsonObject d = new JsonObject();
            d.add("content", a);
            return ok(d);
        });

        p.on("/zhibo/api/getRoomSpeakerUser", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject ru : users(db, r.p("roomId"), r.p("listRole")))
                a.add(Store.copy(Accounts.person(db, s(ru, "userId")), "id", "name", "phone"));
            return ok(a);
        });

        // invites (add "true") the users ids as guests, or takes them back to plain listeners
        p.on("/zhibo/api/speakerEdit", r -> {
            JsonObject room = db.first("liveRooms", "id", r.p("roomId"));
            if (room == null) return fail("直播间不存在");
            if (r.p("ids").isEmpty()) return fail("请选择嘉宾");
            for (String id : r.p("ids").split(","))
                if (Accounts.person(db, id.trim()) == null) return fail("此用户不存在！");
            for (String id : r.p("ids").split(",")) {
                JsonObject ru = roomUser(db, room, id.trim());
                if (!s(room, "speaker_id").equals(id.trim())) ru.addProperty("role", "true".equals(r.p("add")) ? "speaker" : "tourists");
            }
            return ok();
        });

        // a user by phone number
        p.on("/web/user/getUser", r -> {
            JsonObject u = db.first("users", "phone", r.p("phone"));
            return u == null ? fail("此用户不存在！") : ok(Store.copy(u, "id", "name", "phone"));
        });

        // the host ends the live: the room ends now
        p.on("/zhibo/api/finish", r -> {
            JsonObject room = db.first("liveRooms", "id", r.p("roomId"));
            if (room == null) return fail("直播间不存在");
            if (!s(room, "speaker_id").equals(r.p("userId"))) return fail("只有主讲人可以结束直播");
            room.addProperty("endTime", Store.now());
            return ok();
        });

        // signing in to and out of a meeting (serverId is the room)
        p.on("/web/infoSignInInterface/api/addSignIn", r -> sign(db, r, true));
        p.on("/web/infoSignInInterface/api/escSignIn", r -> sign(db, r, false));

        // the room's courseware: with use "true" the slide list imgs is the room's now; else an
        // uploaded file is kept for the room to use
        p.on("/api/zhiBoRoom/file/fileUpload", r -> {
            JsonObject room = db.first("liveRooms", "id", r.p("room_id"));
            if (room == null) return fail("直播间不存在");
            if ("true".equals(r.p("use"))) {
                room.addProperty("ppt", r.p("imgs"));
                return ok();
            }
            byte[] f = r.files.get("file");
            if (f == null || f.length == 0) return fail("请选择文件");
            JsonObject file = new JsonObject();
            file.addProperty("room_id", s(room, "id"));
            file.addProperty("userId", r.p("userId"));
            file.addProperty("name", r.fileNames.get("file"));
            file.addProperty("imgs", Uploads.store(db, f, r.fileNames.get("file")));
            db.add("liveFiles", file);
            return ok(file);
        });

        // a file's slides go on the end of the room's slide list
        p.on("/api/zhiBoRoom/file/useFile", r -> {
            JsonObject room = db.first("liveRooms", "id", r.p("room_id"));
            JsonObject file = db.first("liveFiles", "id", r.p("id"));
            if (room == null || file == null) return fail("文件不存在");
            room.addProperty("fileId", s(file, "id"));
            room.addProperty("ppt", s(room, "ppt").isEmpty() ? s(file, "imgs") : s(room, "ppt") + ";" + s(file, "imgs"));
            return ok();
        });

        // the slide the room shows now
        p.on("/zhibo/api/updateCurrentPPTPage", r -> {
            JsonObject room = db.first("liveRooms", "id", r.p("roomId"));
            if (room == null) return fail("直播间不存在");
            room.addProperty("currentPPTPage", r.i("pptIndex", 0));
            return ok();
        });

        // a user of a conference (a live room or a consultation's room) as its video grid shows one
        p.on("/zhibo/api/getRoomuserId/", r -> {
            JsonObject u = conferenceUser(db, r.p("roomId"), r.p("userId"));
            if (u == null) return fail("用户不在会议中");
            JsonObject c = u.deepCopy();
            if (!c.has("userName")) {
                JsonObject who = Accounts.person(db, s(u, "userId"));
                c.addProperty("userName", s(who, "name"));
                c.addProperty("userHeadPortrait", s(who, "headPortrait"));
            }
            return ok(c);
        });

        // turns a conference user's microphone or camera on ("true") or off
        p.on("/zhibo/api/closeEquipment", r -> {
            JsonObject u = conferenceUser(db, r.p("roomId"), r.p("userId"));
            if (u == null) return fail("用户不在会议中");
            if (!"microphone".equals(r.p("equipment")) && !"camera".equals(r.p("equipment"))) return fail("设备错误");
            u.addProperty(r.p("equipment"), "" + "true".equals(r.p("cloce")));
            return ok();
        });

        // leaves a conference (a live room or a consultation's room)
        p.on("/zhibo/user/log/api/logOredit", r -> {
            JsonObject u = conferenceUser(db, r.p("roomId"), r.p("userId"));
            if (u == null) return fail("会议不存在");
            u.addProperty("online", "false");
            return ok();
        });

        // the speaker's desktop (or courseware) stream is shown to the users in the room from url,
        // by protocol "HTTP" or another; with no protocol the showing ends
        p.on("/zhibo/api/shareDesktop", r -> {
            JsonObject room = db.first("liveRooms", "id", r.p("roomId"));
            if (room == null) return fail("直播间不存在");
            if (r.p("url").isEmpty()) return fail("请给出视频流地址");
            for (JsonObject u : db.where("liveRoomUsers", "room_id", s(room, "id")))
                if (!"false".equals(s(u, "online"))) Notices.send(db, s(u, "userId"), s(room, "speaker_id"), "zhibo_desktop", r.p("url"), r.p("protocol"));
            return ok();
        });
    }

    /** The user's place in a live room or in a consultation's conference room. */
    static JsonObject conferenceUser(Store db, String roomId, String userId) {
        for (String t : new String[]{"liveRoomUsers", "meetingUsers"})
            for (JsonObject o : db.where(t, "room_id", roomId)) if (userId.equals(s(o, "userId"))) return o;
        return null;
    }

    /** A room user as the room's user lists show one: the user's id, name, picture and role. */
    static JsonObject shown(Store db, JsonObject ru) {
        JsonObject who = Accounts.person(db, s(ru, "userId"));
        JsonObject c = new JsonObject();
        c.addProperty("id", s(ru, "userId"));
        c.addProperty("userName", s(who, "name"));
        c.addProperty("userHeadPortrait", s(who, "headPortrait"));
        c.addProperty("role", s(ru, "role"));
        return c;
    }

    static List<JsonObject> users(Store db, String roomId, String roles) {
        List<String> l = java.util.Arrays.asList(roles.split(","));
        return db.where("liveRoomUsers", o -> roomId.equals(s(o, "room_id")) && l.contains(s(o, "role")));
    }

    static JsonObject sign(Store db, Req r, boolean in) {
        if (db.first("liveRooms", "id", r.p("serverId")) == null) return fail("会议不存在");
        JsonObject had = null;
        for (JsonObject o : db.where("liveSignIns", "serverId", r.p("serverId")))
            if (s(o, "userId").equals(r.p("userId"))) had = o;
        if (in && had != null && "in".equals(s(had, "state"))) return fail("您已签到");
        if (!in && (had == null || !"in".equals(s(had, "state")))) return fail("您还未签到");
        JsonObject o = new JsonObject();
        o.addProperty("userId", r.p("userId"));
        o.addProperty("projectId", r.p("projectId"));
        o.addProperty("serverId", r.p("serverId"));
        o.addProperty("state", in ? "in" : "out");
        db.add("liveSignIns", o);
        return ok();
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
        o.addProperty("roomMeetingToken", Store.newId());
        db.add("liveRoomUsers", o);
        room.addProperty("participantCount", Store.n(room, "participantCount") + 1);
        return o;
    }

    /** Chat history as the room screens read it, oldest first: type "1" audio, "2" picture,
     *  "5" and "6" the sign-in and sign-out pictures, else text. */
    static JsonArray msgPage(Store db, String roomId, int page) {
        JsonArray a = Store.page(Store.newest(db.where("liveMsgs", "room_id", roomId), "createTime"), page);
        List<JsonElement> l = new ArrayList<>();
        for (JsonElement e : a) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("createtime", s(m, "createTime"));
            String t = s(m, "type");
            m.addProperty("type", "audio".equals(t) ? "1" : "graph".equals(t) ? "2" : "signIn".equals(t) ? "5" : "signOut".equals(t) ? "6" : "0");
            l.add(m);
        }
        Collections.reverse(l);
        JsonArray out = new JsonArray();
        for (JsonElement e : l) out.add(e);
        return out;
    }
}
