package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static portal.Portal.fail;
import static portal.Portal.ok;
import static portal.Store.s;

/**
 * Consultations with a doctor: text and picture consultations (a main record in "communications"
 * that holds the question, the messages after it in "communicationItems"), ratings, complaints, and
 * payment from the balance or by WeChat (a prepay order that stays unpaid); the group chats' messages.
 */
final class Consults {

    /** The audit words of a consultation, by the number the app also uses for them (0..4). */
    static final String[] AUDITS = {"initial", "closureApplying", "closureRefused", "complaints", "closed"};

    /** The states of a hospital transfer, by the number the transfer list uses (0..4). */
    static final String[] TRANSFERS = {"toBeConfirmed", "notStarted", "refused", "finished", "complained"};

    static void register(Portal p) {
        Store db = p.db;

        // the doctor's page data; the doctor developer's handler takes the place of this one
        if (!p.routes.containsKey("/healthapp/api/userInfo/getDoctorInfo")) {
            p.on("/healthapp/api/userInfo/getDoctorInfo", r -> {
                JsonObject d = db.first("doctors", "id", r.p("doctorId"));
                return d == null ? fail("医生不存在") : ok(d);
            });
        }

        // a new text consultation: the first message, paid from the balance or by a WeChat order
        p.on("/healthapp/api/communication/startupCommunication", r -> {
            String uid = r.p("initiator_userId"), did = r.p("participant_userId");
            JsonObject doc = db.first("doctors", "id", did);
            if (db.first("users", "id", uid) == null || doc == null) return fail("用户不存在");
            if (r.p("msgContent").isEmpty()) return fail("请输入您要咨询的问题");
            JsonObject c = new JsonObject();
            c.addProperty("userId", uid);
            c.addProperty("doctorId", did);
            c.addProperty("initiator_userId", uid);
            c.addProperty("participant_userId", did);
            c.addProperty("msgType", "text");
            c.addProperty("msgContent", r.p("msgContent"));
            c.addProperty("commented", "false");
            c.addProperty("auditContent", "");
            JsonObject d = pay(db, uid, Store.n(doc, "picwordPrice"), "true".equals(r.p("kongtangPay")), c);
            if (d == null) return fail("余额不足");
            if (!d.get("id").getAsString().isEmpty()) {
                c.addProperty("status", AUDITS[0]);
                db.add("communications", c);
                if (db.where("communications", "userId", uid).size() == 1) Notices.task(db, uid);
                d.addProperty("id", s(c, "id"));
                String hello = "您好，我是" + s(doc, "name") + "，已收到您的咨询，请稍候。";
                item(db, c, did, uid, "text", hello);
                im(db, uid, did, "io.rong.message.TextMessage", hello);
            }
            return ok(d);
        });

        // the patient's latest consultation with the doctor; audit as its number
        p.on("/healthapp/api/communication/getLatestMainCommunication", r -> {
            List<JsonObject> l = Store.newest(db.where("communications", o -> r.p("patientId").equals(s(o, "userId"))
                    && r.p("doctorId").equals(s(o, "doctorId"))), "createTime");
            if (l.isEmpty()) return fail("没有咨询记录");
            return ok(main(l.get(0), true));
        });

        // one consultation by id, audit as its word
        p.on("/healthapp/api/communication/getSpecificCommunication", r -> {
            JsonObject c = db.first("communications", "id", r.p("id"));
            return c == null ? fail("咨询不存在") : ok(main(c, false));
        });

        // a message of the chat, kept in the consultation's log; pictures (msgType 1) and voice (2) are stored files
        p.on("/healthapp/api/communication/communicate", r -> {
            JsonObject c = db.first("communications", "id", r.p("parent_id"));
            if (c == null) return fail("咨询不存在");
            if ("closed".equals(s(c, "status"))) return fail("咨询已结束");
            String type = r.p("msgType"), content = r.p("msgContent");
            String field = "image".equals(type) ? "img" : "audio".equals(type) ? "audio" : null;
            if (field != null) {
                if (r.files.get(field) == null) return fail("文件为空");
                content = Uploads.store(db, r.files.get(field), r.fileNames.get(field));
                type = "img".equals(field) ? "1" : "2";
            }
            return ok(item(db, c, r.p("initiator_userId"), r.p("participant_userId"), type, content));
        });

        // the consultation with its messages, oldest first
        p.on("/healthapp/api/communication/getCommunication", r -> {
            JsonObject c = db.first("communications", "id", r.p("parent_id"));
            if (c == null) return fail("咨询不存在");
            JsonObject d = main(c, false);
            JsonArray items = new JsonArray();
            for (JsonObject i : db.where("communicationItems", "parent_id", s(c, "id"))) items.add(i);
            d.add("communicationList", items);
            return ok(d);
        });

        // the patient's consultations with one doctor, newest first, paged; {} when the page is empty
        p.on("/healthapp/api/communication/getMainCommunicationList", r -> {
            List<JsonObject> l = Store.newest(db.where("communications", o -> r.p("patientId").equals(s(o, "userId"))
                    && r.p("doctorId").equals(s(o, "doctorId"))), "createTime");
            JsonArray a = new JsonArray();
            for (com.google.gson.JsonElement e : Store.page(l, r.i("page", 1))) a.add(main(e.getAsJsonObject(), true));
            JsonObject d = new JsonObject();
            if (a.size() > 0) d.add("communicationList", a);
            return ok(d);
        });

        // the patient rates the doctor: the consultation closes and the comment is kept
        p.on("/healthapp/api/communication/closeCommunication", r -> {
            JsonObject c = db.first("communications", "id", r.p("parentId"));
            if (c == null || !r.p("userId").equals(s(c, "userId"))) return fail("咨询不存在");
            if ("true".equals(s(c, "commented"))) return fail("您已评价过了");
            c.addProperty("status", "closed");
            c.addProperty("commented", "true");
            JsonObject cm = new JsonObject();
            cm.addProperty("communicationId", s(c, "id"));
            cm.addProperty("doctorId", s(c, "doctorId"));
            cm.addProperty("userId", r.p("userId"));
            cm.addProperty("tags", r.p("tags"));
            cm.addProperty("score", r.p("score"));
            cm.addProperty("content", r.p("content"));
            db.add("doctorComments", cm);
            return ok();
        });

        // the patient's complaint about a consultation
        p.on("/healthapp/api/communication/auditCommunication", r -> {
            JsonObject c = db.first("communications", "id", r.p("communicationId"));
            if (c == null || !r.p("userId").equals(s(c, "userId"))) return fail("咨询不存在");
            if (r.p("auditContent").isEmpty()) return fail("请填写投诉内容");
            c.addProperty("status", r.p("audit"));
            c.addProperty("auditContent", r.p("auditContent"));
            return ok();
        });

        // the patient's paid phone (or video) consultations with a doctor that are not over yet
        p.on("/healthapp/api/callConsult/getCallConsultList", r -> ok(Store.page(booked(db, "callConsults", r), r.i("page", 1))));
        p.on("/healthapp/api/videoConsult/getVideoConsultList", r -> ok(Store.page(booked(db, "videoConsults", r), r.i("page", 1))));

        // books a phone consultation of appointmentDuration minutes (or a call now), paid at the doctor's price a minute
        p.on("/healthapp/api/callConsult/makingAnAppointment", r -> {
            JsonObject doc = db.first("doctors", "id", r.p("doctor_id"));
            if (doc == null || !"1".equals(s(doc, "callConsult"))) return fail("该医生暂不提供电话服务");
            int minutes = r.i("appointmentDuration", 0);
            if (minutes < Math.max(1, Store.n(doc, "privateDoctorMinTime"))) return fail("预约时长最少" + s(doc, "privateDoctorMinTime") + "分钟");
            boolean now = "true".equals(r.p("immediatelyCall"));
            JsonObject c = new JsonObject();
            c.addProperty("userId", r.p("userId"));
            c.addProperty("doctorId", s(doc, "id"));
            c.addProperty("appointmentTime", r.p("appointmentTime"));
            c.addProperty("appointmentDuration", "" + minutes);
            c.addProperty("immediatelyCall", "" + now);
            c.addProperty("status", "booked");
            return book(db, "callConsults", c, minutes * Store.n(doc, "callConsultPrice"), "true".equals(r.p("kongtangPay")));
        });

        // books a video consultation at appointmentTime, paid at the doctor's price
        p.on("/healthapp/api/videoConsult/makingAnAppointment", r -> {
            JsonObject doc = db.first("doctors", "id", r.p("doctor_id"));
            if (doc == null || !"1".equals(s(doc, "videoConsult"))) return fail("该医生暂不提供视频服务");
            JsonObject c = new JsonObject();
            c.addProperty("userId", r.p("userId"));
            c.addProperty("doctorId", s(doc, "id"));
            c.addProperty("appointmentTime", r.p("appointmentTime"));
            c.addProperty("status", "booked");
            JsonObject d = book(db, "videoConsults", c, Store.n(doc, "videoConsultPrice"), "true".equals(r.p("kongtangPay")));
            if (c.has("id")) invite(db, c, doc);
            return d;
        });

        // the patient places the booked call: the doctor is being called
        p.on("/healthapp/api/callConsult/phoneCall", r -> {
            JsonObject c = db.first("callConsults", "id", r.p("callId"));
            if (c == null || !r.p("promoterId").equals(s(c, "userId"))) return fail("预约不存在");
            if ("finished".equals(s(c, "status"))) return fail("通话已结束");
            c.addProperty("status", "calling");
            return ok();
        });

        // the patient's latest booked call with the doctor
        p.on("/healthapp/api/callConsult", r -> {
            List<JsonObject> l = booked(db, "callConsults", r);
            return l.isEmpty() ? fail("没有预约") : ok(l.get(0));
        });

        // the multi-doctor consultations (会诊) of a patient, newest first, with the leading doctor
        p.on("/healthapp/api/consultation/getConsultationList", r -> {
            JsonArray a = new JsonArray();
            for (com.google.gson.JsonElement e : Store.page(Store.newest(db.where("consultations", "userId", r.p("userId")), "createTime"), r.i("page", 1))) {
                JsonObject c = e.getAsJsonObject().deepCopy(), doc = db.first("doctors", "id", s(c, "doctorId"));
                c.addProperty("name", s(doc, "name"));
                c.addProperty("doctorTitle", s(doc, "doctorTitle"));
                c.addProperty("headPortrait", s(doc, "headPortrait"));
                a.add(c);
            }
            return ok(a);
        });

        // one consultation of the patient: the case, status and the doctors taking part
        p.on("/healthapp/api/consultation/getConsultationInfo", r -> {
            JsonObject c = db.first("consultations", "id", r.p("consultationId"));
            if (c == null || !r.p("userId").equals(s(c, "userId"))) return fail("会诊已取消");
            JsonObject d = c.deepCopy(), user = db.first("users", "id", s(c, "userId"));
            d.addProperty("doctorName", s(db.first("doctors", "id", s(c, "doctorId")), "name"));
            d.addProperty("patientName", s(user, "name"));
            d.addProperty("userName", s(user, "name"));
            JsonArray doctors = new JsonArray();
            for (String id : s(c, "participants").split(",")) {
                JsonObject doc = db.first("doctors", "id", id);
                if (doc == null) continue;
                JsonObject o = Store.copy(doc, "id", "name", "doctorTitle", "hospitalName", "headPortrait", "field", "picwordPrice", "isClinic");
                for (String k : new String[]{"consultationPrice", "hospitalTransfer", "consultation", "transferPrice", "doctorParentPay"})
                    o.addProperty(k, s(doc, k));
                doctors.add(o);
            }
            d.add("participantList", doctors);
            return ok(d);
        });

        // who takes part in a consultation: the patient and the doctors
        p.on("/healthapp/api/consultation/getConsultationUsersInfo", r -> {
            JsonObject c = db.first("consultations", "id", r.p("consultationId"));
            if (c == null) return fail("会诊已取消");
            JsonArray patients = new JsonArray(), doctors = new JsonArray();
            JsonObject pt = Store.copy(db.first("users", "id", s(c, "userId")), "name", "birthday", "sex", "headPortrait");
            pt.addProperty("diabetesType", s(Accounts.patient(db, s(c, "userId")), "diabetesType"));
            patients.add(pt);
            for (String id : s(c, "participants").split(",")) {
                JsonObject doc = db.first("doctors", "id", id);
                if (doc != null) doctors.add(Store.copy(doc, "id", "name", "hospitalName", "doctorTitle", "phone", "field", "picwordPrice", "headPortrait"));
            }
            JsonObject d = new JsonObject();
            d.add("consultationUserPatientList", patients);
            d.add("consultationUserList", doctors);
            return ok(d);
        });

        // the patient's hospital transfers, newest first; audit as its number
        p.on("/healthapp/api/transfer/getTransferList", r -> {
            JsonArray a = new JsonArray();
            for (com.google.gson.JsonElement e : Store.page(Store.newest(db.where("transfers", "userId", r.p("userId")), "createTime"), r.i("page", 1))) {
                JsonObject t = e.getAsJsonObject(), doc = db.first("doctors", "id", s(t, "doctorId")), o = Store.copy(t, "id", "time", "createTime");
                o.addProperty("name", s(doc, "name"));
                o.addProperty("headPortrait", s(doc, "headPortrait"));
                o.addProperty("price", s(t, "priceDeal"));
                o.addProperty("audit", "" + java.util.Arrays.asList(TRANSFERS).indexOf(s(t, "status")));
                a.add(o);
            }
            return ok(a);
        });

        // one transfer with the receiving doctor, the patient, who asked and the doctors' hospitals
        p.on("/healthapp/api/transfer/info", r -> {
            JsonObject t = db.first("transfers", "id", r.p("transferId").isEmpty() ? r.p("orderId") : r.p("transferId"));
            if (t == null || !r.p("userId").equals(s(t, "userId"))) return fail("转院不存在");
            JsonObject d = t.deepCopy(), doc = db.first("doctors", "id", s(t, "doctorId")), user = db.first("users", "id", s(t, "userId"));
            d.addProperty("audit", s(t, "status"));
            d.add("doctor", Store.copy(doc, "id", "name"));
            d.add("patient", Store.copy(user, "id", "name"));
            d.add("user", Store.copy(user, "id", "name"));
            d.add("doctorInfo", doc);
            d.add("initiateDoctorInfo", db.first("doctors", "id", s(t, "initiateDoctorId")));
            return ok(d);
        });

        // the patient confirms admission (finished) or complains (complained) about a transfer that has begun
        p.on("/healthapp/api/transfer/audit", r -> {
            JsonObject t = db.first("transfers", "id", r.p("transferId"));
            if (t == null || !r.p("userId").equals(s(t, "userId"))) return fail("转院不存在");
            if (!"notStarted".equals(s(t, "status"))) return fail("转院状态已改变");
            if (!"finished".equals(r.p("audit")) && !"complained".equals(r.p("audit"))) return fail("操作错误");
            if ("complained".equals(r.p("audit")) && r.p("auditContent").isEmpty()) return fail("请填写投诉内容");
            t.addProperty("status", r.p("audit"));
            t.addProperty("auditContent", r.p("auditContent"));
            if ("finished".equals(r.p("audit"))) t.addProperty("confirmTime", Store.now());
            return ok();
        });

        // joins a conference room: the room, the user's place in it (added on first entry), who is in and what was said
        Portal.Handler rooms = p.routes.get("/ZhiBoLogin/api/login/login");
        p.on("/ZhiBoLogin/api/login/login", r -> {
            JsonObject room = db.first("meetingRooms", "id", r.p("roomId"));
            if (room == null) return rooms != null ? rooms.handle(r) : fail("会议不存在");
            JsonObject me = null;
            for (JsonObject u : db.where("meetingUsers", "room_id", s(room, "id"))) if (r.p("id").equals(s(u, "userId"))) me = u;
            if (me == null) {
                me = new JsonObject();
                me.addProperty("room_id", s(room, "id"));
                me.addProperty("userId", r.p("id"));
                me.addProperty("userName", r.p("name"));
                me.addProperty("userHeadPortrait", r.p("headPortrait"));
                me.addProperty("role", "participant");
                me.addProperty("roomMeetingToken", Store.newId());
                me.addProperty("microphone", "true");
                me.addProperty("camera", "true");
                me.addProperty("banned", "false");
                db.add("meetingUsers", me);
            }
            me.addProperty("online", "true");
            JsonObject d = new JsonObject(), user = Store.copy(me, "room_id");
            user.addProperty("id", r.p("id"));
            user.addProperty("name", s(me, "userName"));
            user.addProperty("headPortrait", s(me, "userHeadPortrait"));
            user.addProperty("rongYunToken", "rong-" + r.p("id"));
            user.addProperty("zhiboUserId", s(me, "id"));
            d.add("userInfo", user);
            JsonArray in = new JsonArray();
            for (JsonObject u : db.where("meetingUsers", "room_id", s(room, "id"))) in.add(u);
            d.add("roomUsers", in);
            d.add("roomMsgs", new JsonArray());
            d.add("roomInfo", room);
            d.add("roomUserInfo", me);
            d.addProperty("documentUrl", s(room, "documentUrl"));
            return ok(d);
        });

        // what was said in a conference room, oldest first, paged; type 0 text, 1 voice, 2 picture
        Portal.Handler said = p.routes.get("/zhibo/api/getListRoomMsgPage");
        p.on("/zhibo/api/getListRoomMsgPage", r -> {
            if (db.first("meetingRooms", "id", r.p("roomId")) == null) return said != null ? said.handle(r) : fail("会议不存在");
            JsonArray a = new JsonArray();
            for (com.google.gson.JsonElement e : Store.page(db.where("meetingMsgs", "room_id", r.p("roomId")), r.i("page", 1))) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("type", "audio".equals(s(m, "type")) ? "1" : "graph".equals(s(m, "type")) ? "2" : "0");
                a.add(m);
            }
            return ok(a);
        });

        // says something in a conference room, at the courseware page shown; a voice clip or picture is a stored file
        Portal.Handler say = p.routes.get("/zhibo/api/saveMsg");
        p.on("/zhibo/api/saveMsg", r -> {
            if (db.first("meetingRooms", "id", r.p("room_id")) == null) return say != null ? say.handle(r) : fail("会议不存在");
            JsonObject me = null;
            for (JsonObject u : db.where("meetingUsers", "room_id", r.p("room_id"))) if (r.p("userId").equals(s(u, "userId"))) me = u;
            if (me == null) return fail("您不在会议中");
            if ("true".equals(s(me, "banned"))) return fail("您已被禁言");
            String file = "audio".equals(r.p("type")) ? "audio" : "graph".equals(r.p("type")) ? "img" : null;
            String content = file != null && r.files.get(file) != null ? Uploads.store(db, r.files.get(file), r.fileNames.get(file)) : r.p("content");
            if (content.isEmpty()) return fail("消息为空");
            return ok(said(db, r.p("room_id"), me, r.p("type"), content, r.p("pptPage")));
        });

        // a message of a group chat (consultation_id: a consultation's id, or "groupby_" and a circle group's), kept
        // with its group and posted through the IM to the group's other members; pictures and voice are stored files
        p.on("/healthapp/api/consultation/saveConsultationMsg", r -> {
            String chat = r.p("consultation_id"), uid = r.p("userId");
            List<String> members = members(db, chat);
            if (members == null) return fail("群组不存在");
            if (!members.contains(uid)) return fail("您不在此群中");
            String type = r.p("msgType"), content = r.p("msgContent");
            String field = "image".equals(type) ? "img" : "audio".equals(type) ? "audio" : null;
            if (field != null) {
                if (r.files.get(field) == null) return fail("文件为空");
                content = Uploads.store(db, r.files.get(field), r.fileNames.get(field));
            }
            if (content.isEmpty()) return fail("消息为空");
            JsonObject m = new JsonObject();
            m.addProperty("groupId", chat);
            m.addProperty("userId", uid);
            m.addProperty("msgType", type);
            m.addProperty("msgContent", content);
            db.add("groupMessages", m);
            String body = "io.rong.message." + (field == null ? "TextMessage" : "img".equals(field) ? "ImageMessage" : "VoiceMessage");
            for (String to : members) if (!to.equals(uid)) im(db, to, uid, body, content).addProperty("groupId", chat);
            return ok(m);
        });

        // the IM server's side: the messages posted to a user and not yet delivered, each delivered once
        p.on("/rong/pull", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : db.where("imMessages", "toUserId", r.p("userId"))) {
                if ("true".equals(s(m, "delivered"))) continue;
                m.addProperty("delivered", "true");
                a.add(m);
            }
            return ok(a);
        });

        // the words a patient may tag a doctor with
        if (!p.routes.containsKey("/api/auxiliary/getImpressionList")) {
            p.on("/api/auxiliary/getImpressionList", r -> {
                JsonArray a = new JsonArray();
                for (JsonObject i : db.t("impressions")) a.add(i);
                return ok(a);
            });
        }
    }

    /**
     * Pays price (fen) for a record: free, from the balance when asked and enough, else by a WeChat
     * order that stays unpaid. Gives {wxPay, id}: id "" while unpaid; null when the balance is short.
     */
    static JsonObject pay(Store db, String uid, int price, boolean fromBalance, JsonObject what) {
        JsonObject u = db.first("users", "id", uid), d = new JsonObject();
        d.add("wxPay", new JsonObject());
        if (price <= 0 || fromBalance) {
            if (Store.n(u, "balance") < price) return null;
            u.addProperty("balance", Store.n(u, "balance") - price);
            if (price > 0) Notices.balance(db, uid);
            d.addProperty("id", "paid");
            return d;
        }
        JsonObject order = new JsonObject();
        order.addProperty("userId", uid);
        order.addProperty("amount", price);
        order.addProperty("status", "unpaid");
        order.add("record", what);
        db.add("payOrders", order);
        JsonObject wx = new JsonObject();
        wx.addProperty("appId", "wx-portal");
        wx.addProperty("partnerid", "portal");
        wx.addProperty("prepayid", s(order, "id"));
        wx.addProperty("nonceStr", Store.newId());
        wx.addProperty("timeStamp", "" + System.currentTimeMillis() / 1000);
        wx.addProperty("paySign", Store.newId());
        wx.addProperty("notifyUrl", "");
        d.add("wxPay", wx);
        d.addProperty("id", "");
        return d;
    }

    /**
     * The paid bookings of table for patientId (with doctorId when given; finished ones too when
     * expired is "all"), newest first, with the doctor's name and portrait and the price in yuan.
     */
    static List<JsonObject> booked(Store db, String table, Req r) {
        List<JsonObject> l = new java.util.ArrayList<>();
        for (JsonObject o : Store.newest(db.where(table, o -> r.p("patientId").equals(s(o, "userId"))
                && (r.p("doctorId").isEmpty() || r.p("doctorId").equals(s(o, "doctorId")))
                && ("all".equals(r.p("expired")) || !"finished".equals(s(o, "status")))), "createTime")) {
            JsonObject c = o.deepCopy(), doc = db.first("doctors", "id", s(o, "doctorId"));
            c.addProperty("doctorName", s(doc, "name"));
            c.addProperty("doctorHeadPortrait", s(doc, "headPortrait"));
            c.addProperty("price", String.format("%.2f", Store.n(o, "amount") / 100.0));
            l.add(c);
        }
        return l;
    }

    /** Pays for a booking and stores it in table; answers {wxPay, id}, id "" while WeChat is unpaid. */
    static JsonObject book(Store db, String table, JsonObject c, int price, boolean fromBalance) {
        JsonObject d = pay(db, s(c, "userId"), price, fromBalance, c);
        if (d == null) return fail("余额不足");
        if (!d.get("id").getAsString().isEmpty()) {
            c.addProperty("amount", price);
            db.add(table, c);
            d.addProperty("id", s(c, "id"));
        }
        return ok(d);
    }

    /** The doctor's video room for a booking, open half an hour from its time, and the invitation to it. */
    static void invite(Store db, JsonObject booking, JsonObject doc) {
        JsonObject room = new JsonObject();
        room.addProperty("roomName", s(doc, "name") + "视频会诊");
        room.addProperty("type", "video");
        room.addProperty("multiplayer", "true");
        room.addProperty("speaker_id", s(doc, "id"));
        room.addProperty("speakerName", s(doc, "name"));
        String start = s(booking, "appointmentTime");
        room.addProperty("startTime", start + ":00");
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
            room.addProperty("endTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(f.parse(start).getTime() + 30 * 60000L)));
        } catch (java.text.ParseException e) {
            room.addProperty("endTime", start);
        }
        room.addProperty("documentUrl", "");
        db.add("meetingRooms", room);
        room.addProperty("roomNameFormated", "meeting" + s(room, "id"));
        JsonObject host = new JsonObject();
        host.addProperty("room_id", s(room, "id"));
        host.addProperty("userId", s(doc, "id"));
        host.addProperty("userName", s(doc, "name"));
        host.addProperty("userHeadPortrait", s(doc, "headPortrait"));
        host.addProperty("role", "creater");
        db.add("meetingUsers", host);
        said(db, s(room, "id"), host, "text", "您好，我是" + s(doc, "name") + "，请在预约时间进入会诊。", "1");
        JsonObject notice = new JsonObject();
        notice.addProperty("originatorName", s(doc, "name"));
        notice.addProperty("roomID", s(room, "id"));
        im(db, s(booking, "userId"), s(doc, "id"), "com.jalnora.patient.util.rongyun.custommessage.huizhenvideo.MeetingNotice", notice.toString());
    }

    /** Keeps a message of a conference room from one of its users. */
    static JsonObject said(Store db, String room, JsonObject user, String type, String content, String pptPage) {
        JsonObject m = new JsonObject();
        m.addProperty("room_id", room);
        m.addProperty("userId", s(user, "userId"));
        m.addProperty("userName", s(user, "userName"));
        m.addProperty("headPortrait", s(user, "userHeadPortrait"));
        m.addProperty("type", type);
        m.addProperty("content", content);
        m.addProperty("pptPage", pptPage);
        m.addProperty("createtime", Store.now());
        return db.add("meetingMsgs", m);
    }

    /** Who is in a group chat: a circle group's members, or a consultation's patient and doctors; null when there is none. */
    static List<String> members(Store db, String chat) {
        List<String> ids = new java.util.ArrayList<>();
        if (chat.startsWith("groupby_")) {
            String group = Circles.group(chat);
            if (db.first("groups", "id", group) == null) return null;
            for (JsonObject m : db.where("groupMembers", "groupId", group)) ids.add(s(m, "userId"));
            return ids;
        }
        JsonObject c = db.first("consultations", "id", chat);
        if (c == null) return null;
        ids.add(s(c, "userId"));
        ids.addAll(java.util.Arrays.asList(s(c, "participants").split(",")));
        return ids;
    }

    /** Posts an IM message from one user to another: a body of the named class, from its text (to a group when it gets a groupId). */
    static JsonObject im(Store db, String to, String from, String className, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("seq", db.t("imMessages").size() + 1);
        m.addProperty("toUserId", to);
        m.addProperty("fromUserId", from);
        m.addProperty("className", className);
        m.addProperty("content", content);
        return db.add("imMessages", m);
    }

    /** A consultation as the app reads it: audit as a word, or as its number when asked. */
    static JsonObject main(JsonObject c, boolean auditNumber) {
        JsonObject o = c.deepCopy();
        String audit = s(c, "status");
        int n = 0;
        for (int i = 0; i < AUDITS.length; i++) if (AUDITS[i].equals(audit)) n = i;
        o.addProperty("audit", auditNumber ? "" + n : audit);
        return o;
    }

    static JsonObject item(Store db, JsonObject c, String from, String to, String type, String content) {
        JsonObject i = new JsonObject();
        i.addProperty("parent_id", s(c, "id"));
        i.addProperty("initiator_userId", from);
        i.addProperty("participant_userId", to);
        i.addProperty("msgType", type);
        i.addProperty("msgContent", content);
        return db.add("communicationItems", i);
    }
}
