package com.jalnora.patient.util.doctormessage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.jalnora.patient.activity.askdoctor.docmessage.DoctorMessageActivityBak;
import com.jalnora.patient.activity.askdoctor.docmessage.HistoryAskActivity;
import com.jalnora.patient.activity.askdoctor.docmessage.TuwenAskActivity;
import com.jalnora.patient.activity.conversation.ConversationLogsActivity;
import com.jalnora.patient.model.CommunicationItem;
import com.jalnora.patient.model.CommunicationMsg;
import com.jalnora.patient.model.docmessage.MainCommunication;
import com.jalnora.patient.server.DoctorMessageServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.solberio.util.QiXuanTimeUtile;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DoctorInfo;

import org.json.JSONObject;

/**
 * 医生信息方法
 */
public class DoctorInfoUtil {
    /**
     * 加载
     */
    private CustomProgressDialog dialog;
    /**
     * Set only by lookLogConsulting, which maps the server's audit name onto these codes and reads
     * the result straight away; the other launchers send the server's own audit value instead.
     */
    String audit = "0"; //0:初始化 1:申请关闭  2：关闭申请被拒绝  3：投诉 4：关闭

    /**
     * Items of the current restore that have finished, whether inserted, skipped or failed;
     * compared against addRongDataListCount to decide when to report.
     */
    private int addRongDataCount = 0;
    /**
     * Size of the server's message list for the current restore, set before any item is handed on.
     */
    private int addRongDataListCount = 0;

    /**
     * 查看医生信息
     *
     * @param context
     * @param doctorId
     */
    public void goDoctorInfo(final Context context,String doctorId) {
        // Replaces the shared dialog field; the callbacks below dismiss whatever dialog the field
        // holds when they run.
        dialog = new CustomProgressDialog(context, "加载中...");
        dialog.show();
        DoctorMessageServer doctorMessageServer = new DoctorMessageServer();
        // getDoctorInfo hands back a DoctorInfo, which is serialized to JSON and passed to
        // DoctorMessageActivityBak with request code 100; the dialog closes after the activity
        // start is issued.
        doctorMessageServer.getDoctorInfo(doctorId, new CallbackFunction.GetObj(){
            @Override
            public void data(Object o) {
                StringToJson<DoctorInfo> fc = new StringToJson<DoctorInfo>();
                String doctor = fc.objToString((DoctorInfo) o);
                Util.toActivity(context, DoctorMessageActivityBak.class, doctor, 100, false);
                dialog.dismiss();
            }

            @Override
            public void error(String errcode, Object o) {
                dialog.dismiss();
                // On error the server's error code text is shown as the toast.
                Toast.makeText(context, errcode, Toast.LENGTH_SHORT).show();
            }
        }, context);
    }

    /**
     * 咨询医生
     *
     * @param context
     * @param doctorId
     * @param doctorName
     * @param doctorJson
     */
    public void consulting(final Context context, final String doctorId, final String doctorName, final String doctorJson) {
        dialog = new CustomProgressDialog(context, "加载中...");
        dialog.show();
        DoctorMessageServer doctorMessageServer = new DoctorMessageServer();
        // The Boolean says whether an unfinished consultation with this doctor exists; when it
        // does, obj is that record as a JSONObject.
        doctorMessageServer.getUnfinishedCommunication(doctorId, new CallbackFunction.GetObjs<Boolean>() {
            @Override
            public void data(Boolean b, Object obj) {
                // No record: start a new picture-and-text consultation straight away with the
                // caller's JSON, request code 101.
                if (!b) { //如果没有记录
                    Util.toActivity(context, TuwenAskActivity.class, doctorJson, 101, false);
                    dialog.dismiss();
                } else {//如果有记录

                    JSONObject jsonObject = (JSONObject) obj;

                    try {
                        // An audit of 4 marks the record as closed, so the patient starts a new
                        // consultation; a record without an audit key goes to the conversation
                        // branch.
                        if ((b && jsonObject.has("audit") && jsonObject.getInt("audit") == 4) || !b) { //如果是沟通结束
                            // Without caller JSON the doctor is fetched first, so TuwenAskActivity
                            // still receives a serialized DoctorInfo.
                            if (doctorJson == null) {
                                DoctorMessageServer doctorMessageServer = new DoctorMessageServer();
                                doctorMessageServer.getDoctorInfo(doctorId, new CallbackFunction.GetObj(){
                                    @Override
                                    public void data(Object o) {
                                        StringToJson<DoctorInfo> fc = new StringToJson<DoctorInfo>();
                                        String doctor = fc.objToString((DoctorInfo) o);
                                        Util.toActivity(context, TuwenAskActivity.class, doctor, 101, false);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void error(String errcode, Object o) {
                                        dialog.dismiss();
                                        Toast.makeText(context, errcode, Toast.LENGTH_SHORT).show();
                                    }
                                }, context);
                            } else {
                                Util.toActivity(context, TuwenAskActivity.class, doctorJson, 101, false);
                                dialog.dismiss();
                            }
                        } else {//如果是沟通中
                            dialog.dismiss();
                            Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                                    .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                    .appendQueryParameter("targetId", doctorId).appendQueryParameter("title", doctorName)
                                    .appendQueryParameter("audit", jsonObject.getString("audit")).appendQueryParameter("commented", jsonObject.getString("commented"))//是否已评价
                                    .appendQueryParameter("initiator_userId", jsonObject.getString("initiator_userId"))//咨询发起者ID
                                    .appendQueryParameter("communicationID", jsonObject.getString("id")).build();//沟通ID
                            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void error(String errcode, Object obj) {
                dialog.dismiss();
                Toast.makeText(context, errcode, Toast.LENGTH_SHORT).show();
            }
        }, context);
    }

    /**
     * 聊天记录
     *
     * @param context
     * @param communicationID
     * @param doctorId
     * @param doctorName
     */
    public void lookLogConsulting(final Context context, final String communicationID, final String doctorId, final String doctorName) {
        dialog = new CustomProgressDialog(context, "加载中...");
        dialog.show();
        DoctorMessageServer doctorMessageServer = new DoctorMessageServer();
        // Here the record's audit comes back as a name, not a number, so it must be mapped before
        // use.
        doctorMessageServer.getSpecificCommunication(communicationID, new CallbackFunction.GetObj() {
            @Override
            public void data(Object obj) {
                try {
                    JSONObject jsonObject = (JSONObject) obj;
                    // Maps server names onto the codes of the audit field. For example,
                    // closureRefused becomes 2, closed becomes 4, and any unlisted name becomes 0.
                    switch (jsonObject.getString("audit")) {
                        case "closureApplying":
                            audit = "1";
                            break;
                        case "closureRefused":
                            audit = "2";
                            break;
                        case "complaints":
                            audit = "3";
                            break;
                        case "closed":
                            audit = "4";
                            break;
                        default:
                            audit = "0";
                            break;
                    }
                    // A closed consultation is shown read-only from the server log instead of the
                    // live chat.
                    if (audit.equals("4")) {   //表示沟通结束
                        // 获取后台的聊天记录
                        DoctorMessageServer doctorMessageServer = new DoctorMessageServer();
                        // The fetched CommunicationMsg is serialized and passed to
                        // ConversationLogsActivity with request code 10.
                        doctorMessageServer.getCommunication(communicationID, new CallbackFunction.GetObj() {
                            @Override
                            public void data(Object obj) {
                                StringToJson<CommunicationMsg> fc = new StringToJson<CommunicationMsg>();
                                String community = fc.objToString((CommunicationMsg) obj);
                                dialog.dismiss();

                                Util.toActivity(context, ConversationLogsActivity.class, community, 10, false);
                            }

                            @Override
                            public void error(String errcode, Object obj) {
                                dialog.dismiss();
                                Toast.makeText(context, errcode, Toast.LENGTH_SHORT).show();
                            }
                        }, context);
                    } else {
                        // Same URI shape as in consulting, but audit carries the mapped code, so a
                        // closureApplying record opens with audit=1.
                        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter("targetId", doctorId).appendQueryParameter("title", doctorName)
                                .appendQueryParameter("audit", audit).appendQueryParameter("commented", jsonObject.getString("commented"))//是否已评价
                                .appendQueryParameter("initiator_userId", jsonObject.getString("initiator_userId"))//咨询发起者ID
                                .appendQueryParameter("communicationID", jsonObject.getString("id")).build();
                        dialog.dismiss();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                } catch (Exception e) {
                    // Any JSON or cast failure is shown with the exception message, and the dialog
                    // is closed.
                    dialog.dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(String errcode, Object obj) {
                dialog.dismiss();
                Toast.makeText(context, errcode, Toast.LENGTH_SHORT).show();
                dialog.hide();
            }
        }, context);
    }

    /**
     * 看医生
     *
     * @param context
     * @param doctorId
     * @param doctorName
     */
    public void lookConsulting(final Context context, final String doctorId, final String doctorName) {
        dialog = new CustomProgressDialog(context, "加载中...");
        dialog.show();
        DoctorMessageServer doctorMessageServer = new DoctorMessageServer();
        // Same unfinished-consultation query as consulting, but this path never checks the audit
        // value.
        doctorMessageServer.getUnfinishedCommunication(doctorId, new CallbackFunction.GetObjs<Boolean>() {
            @Override
            public void data(Boolean b, Object obj) {
                // One fixed doctor id always opens the plain conversation, with only targetId and
                // title, whatever the server returned.
                if (doctorId.equals("297ebe0e52a5fcfb015307e3f10b0cc6")) {
                    try {
                        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter("targetId", doctorId).appendQueryParameter("title", doctorName).build();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                } else {
                    // An unfinished consultation reopens the chat with its audit, commented,
                    // initiator_userId and id as query parameters.
                    if (b) {

                        try {
                            JSONObject jsonObject = (JSONObject) obj;
                            Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                                    .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                    .appendQueryParameter("targetId", doctorId).appendQueryParameter("title", doctorName)
                                    .appendQueryParameter("audit", jsonObject.getString("audit")).appendQueryParameter("commented", jsonObject.getString("commented"))//是否已评价
                                    .appendQueryParameter("initiator_userId", jsonObject.getString("initiator_userId"))//咨询发起者ID
                                    .appendQueryParameter("communicationID", jsonObject.getString("id")).build();
                            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            dialog.dismiss();
                        } catch (Exception e) {

                        }
                    } else {
                        // No open consultation: fetch the doctor, then start a new
                        // picture-and-text consultation with request code 101.
                        CallbackFunction.GetObj go = new CallbackFunction.GetObj() {
                            @Override
                            public void data(Object o) {
                                StringToJson<DoctorInfo> fc = new StringToJson<DoctorInfo>();
                                String doctor = fc.objToString((DoctorInfo) o);
                                Util.toActivity(context, TuwenAskActivity.class, doctor, 101, false);
                                dialog.dismiss();
                            }

                            @Override
                            public void error(String errcode, Object o) {
                                dialog.dismiss();
                                Toast.makeText(context, errcode, Toast.LENGTH_SHORT).show();
                            }
                        };
                        DoctorMessageServer doctorMessageServer = new DoctorMessageServer();
                        doctorMessageServer.getDoctorInfo(doctorId, go, context); //没有进行中的咨询时进入图文咨询
                    }
                }
            }

            @Override
            public void error(String errcode, Object obj) {
                dialog.dismiss();
                Toast.makeText(context, errcode, Toast.LENGTH_SHORT).show();
            }
        }, context);
    }

    /**
     * 加载最近咨询列表
     */
    public void goHistoryAskActivity(final Context context, final String doctorId, final String name, final String headPortrait) {
        dialog = new CustomProgressDialog(context, "加载中...");
        dialog.show();
        DoctorMessageServer doctorMessageServer = new DoctorMessageServer();
        // Requests this doctor's main communication list, with 1 as the first argument.
        doctorMessageServer.getMainCommunicationList(1, doctorId, new CallbackFunction.GetObj<MainCommunication>() {
            @Override
            public void data(MainCommunication ma) {
                // A null result and a server error both show the same empty-history toast.
                if (ma == null) {
                    Toast.makeText(context, "历史记录里空空的！", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {
                    // The caller's id, name and portrait overwrite these fields before
                    // serializing, so HistoryAskActivity receives them with request code 100.
                    ma.setId(doctorId);
                    ma.setName(name);
                    ma.setHeadPortrait(headPortrait);
                    StringToJson<MainCommunication> fc = new StringToJson<MainCommunication>();
                    String historys = fc.objToString(ma);
                    Util.toActivity(context, HistoryAskActivity.class, historys, 100, false);
                    dialog.dismiss();
                }
            }

            @Override
            public void error(String errcode, Object obj) {
                Toast.makeText(context, "历史记录里空空的！", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }, context);
    }

    /**
     * 获取医生职称
     *
     * @param value
     * @return
     */
    public static String getDoctorTitle(String value) {
        String r;
        // Maps the code strings 0 to 9 to title text. Code 5 and any other value give the unknown
        // label, and a null value throws NullPointerException from the string switch.
        switch (value) {
            case "0":
                r = "住院医师";
                break;
            case "1":
                r = "主治医师";
                break;
            case "2":
                r = "副主任医师";
                break;
            case "3":
                r = "主任医师";
                break;
            case "4":
                r = "营养师";
                break;
            case "5":
                r = "未知";
                break;
            case "6":
                r = "护师";
                break;
            case "7":
                r = "主管护师";
                break;
            case "8":
                r = "副主任护师";
                break;
            case "9":
                r = "主任护师";
                break;
            default:
                r = "未知";
                break;
        }
        return r;
    }

    /**
     * 判断用户是否还有未设置的健康目标
     *
     * @param context
     * @return
     */
    public static boolean getUserHealthTask(Context context) {
        Config.getThisUser(context);
        Config.getThisPatient(context);
        // True when any one of getStepNumber, getGoalBeforemeal, getGoalAftermeal or getGoalHba1c
        // on the current patient is empty.
        return Util.isEmpty(Config.getThisPatient(context).getStepNumber()) || Util.isEmpty(Config.getThisPatient(context).getGoalBeforemeal()) || Util.isEmpty(Config.getThisPatient(context).getGoalAftermeal()) || Util.isEmpty(Config.getThisPatient(context).getGoalHba1c());
    }

    /**
     * 判断用户是否还有未完成的每日积分任务
     *
     * @param context
     * @return
     */
    public static boolean getUserIntegralTask(Context context) {
        Config.getThisUser(context);
        Config.getThisPatient(context);
        // True as soon as one helper reports an unfinished task; because || short-circuits, the
        // helpers after it are not called.
        return getLastBloodGlucoseTimeSU(context)      //是否记录血糖
                || getLastBloodPressureTimeSU(context)      //是否记录血压
                || getLastDietTimeSU(context)               //是否记录饮食
                || getLastSportsTimeSU(context)           //是否记录运动
                || getInfoPerfectSU(context)              //基本信息是否完善
                || getHealthPerfectSU(context)        //是否完成测试
                || getConsultCountSU(context)             //是否一次咨询也没有
                || getLastPostingTimePerfectSU(context);      //今日是否发表文章
    }

    //=================通过判断时间是否大于指定时间  返回是否完成某事件==========
    public static boolean getLastBloodGlucoseTimeSU(Context context) {
        // Today's date string with midnight appended, so both sides of the comparison carry the
        // same time of day and only the day decides.
        String time = QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMdd);
        time = time + " 00:00:00";
        // An empty last time means not done. Otherwise the first ten characters of the stored time
        // plus midnight are compared with today, and any nonzero result from timeIsPresupposed
        // counts as not done. A stored value shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        if (Util.isEmpty(Config.getThisPatient(context).getLastBloodGlucoseTime()) || QiXuanTimeUtile.timeIsPresupposed(Config.getThisPatient(context).getLastBloodGlucoseTime().substring(0, 10) + " 00:00:00", time) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Same day rule as the glucose check, applied to the last blood pressure time.
     */
    public static boolean getLastBloodPressureTimeSU(Context context) {
        String time = QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMdd);
        time = time + " 00:00:00";
        if (Util.isEmpty(Config.getThisPatient(context).getLastBloodPressureTime()) || QiXuanTimeUtile.timeIsPresupposed(Config.getThisPatient(context).getLastBloodPressureTime().substring(0, 10) + " 00:00:00", time) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Same day rule, applied to the last diet time.
     */
    public static boolean getLastDietTimeSU(Context context) {
        String time = QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMdd);
        time = time + " 00:00:00";
        if (Util.isEmpty(Config.getThisPatient(context).getLastDietTime()) || QiXuanTimeUtile.timeIsPresupposed(Config.getThisPatient(context).getLastDietTime().substring(0, 10) + " 00:00:00", time) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Same day rule, applied to the last sports time.
     */
    public static boolean getLastSportsTimeSU(Context context) {
        String time = QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMdd);
        time = time + " 00:00:00";
        if (Util.isEmpty(Config.getThisPatient(context).getLastSportsTime()) || QiXuanTimeUtile.timeIsPresupposed(Config.getThisPatient(context).getLastSportsTime().substring(0, 10) + " 00:00:00", time) != 0) {
            return true;
        }
        return false;
    }

    //=================通过判断值是否满足 返回是否完成某事件==========
    public static boolean getInfoPerfectSU(Context context) {
        // Only a value of exactly 99 counts as done, so both 98 and 100 return true.
        if (Config.getThisPatient(context).getInfoPerfect(context) != 99) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean getHealthPerfectSU(Context context) {
        // Only a value of exactly 100 counts as done; any other value returns true.
        if (Config.getThisPatient(context).getHealthPerfect() != 100) {
            return true;
        }
        return false;
    }

    public static boolean getConsultCountSU(Context context) {
        // True while the patient's consult count is zero.
        if (Config.getThisPatient(context).getConsultCount() == 0) {
            return true;
        }
        return false;
    }

    public static boolean getLastPostingTimePerfectSU(Context context) {
        // No stored posting time means nothing has been posted today.
        if (!Util.isNotEmpty(Config.getThisUser(context).getLastPostingTime())) {
            return true;
        }
        // Compares today's string from Util.getTime with the first ten characters of the stored
        // time; any difference counts as not posted today.
        if (!Util.getTime(Util.yyyyMMdd).equals(Config.getThisUser(context).getLastPostingTime().toString().substring(0, 10))) {
            return true;
        }
        return false;
    }

    /**
     * 修复融云记录
     *
     * @param doctorId
     */
    public void addRongData(String doctorId, final String communicationID, final CallbackFunction.GetObj<Boolean> fun, final Context context) {
        // Clears the local private conversation with the doctor first, so the restored messages do
        // not sit beside old copies. The server log is fetched only when clearing reports true.
        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, doctorId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    DoctorMessageServer doctorMessageServer = new DoctorMessageServer();
                    doctorMessageServer.getCommunication(communicationID, new CallbackFunction.GetObj() {
                        @Override
                        public void data(Object o) {
                            CommunicationMsg comm = (CommunicationMsg) o;
                            List<CommunicationItem> list = comm.getCommunicationList();
                            // Both counters are instance fields, reset for every restore, so only
                            // one restore should run per instance at a time. With an empty list
                            // the loop never runs, so fun is called at once.
                            addRongDataCount = 0;
                            // Set before the loop, so callbacks that finish early compare against
                            // the full size.
                            addRongDataListCount = list.size();
                            if (list.isEmpty()) {
                                fun.data(true);
                            }
                            // Each item is handed on without waiting. Inserts and downloads can
                            // finish in any order, so the counter, not the loop, decides when fun
                            // is called.
                            for (int i = 0; i < list.size(); i++) {
                                getMessageContent(list.get(i), doctorId, fun);
                            }
                        }

                        @Override
                        public void error(String errcode, Object o) {
                            // Server failures reach fun.error unchanged.
                            fun.error(errcode, o);
                        }
                    }, context);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    public void getMessageContent(final CommunicationItem communicationItem, final String doctorId, final CallbackFunction.GetObj<Boolean> fun) {
        // The item's createTime becomes epoch millis for the inserted message; a result of 0 falls
        // back to the current time.
        long timeInt = QiXuanTimeUtile.getLongTime(communicationItem.getCreateTime());
        if (timeInt == 0) timeInt = System.currentTimeMillis();
        MessageContent messageContent = null;
        boolean isAdd = true;//如果不是图片或者语音就是true
        // An empty item inserts nothing but still counts as finished, so the total can still be
        // reached.
        if (Util.isEmpty(communicationItem.getMsgContent())) { //如果内容为空
            verifyTheLoaded(fun);
        } else {
            // Types 0, text, 3, 4 and 5 all become plain TextMessages. Types 1 and 2 go to
            // fileDownload, which inserts later and counts the item itself, so isAdd is turned off
            // for them.
            if (communicationItem.getMsgType().equals("0") || communicationItem.getMsgType().equals("text")) {
                // 文本类型
                messageContent = new TextMessage(communicationItem.getMsgContent());
            } else if (communicationItem.getMsgType().equals("1")) {
                // 图片类型
                isAdd = false;
                fileDownload(doctorId, communicationItem.getMsgContent(), fun, RongIMClient.MediaType.IMAGE, timeInt, communicationItem);
            } else if (communicationItem.getMsgType().equals("2")) {
                // 语音类型（文件）
                isAdd = false;
                fileDownload(doctorId, communicationItem.getMsgContent(), fun, RongIMClient.MediaType.AUDIO, timeInt, communicationItem);
            } else if (communicationItem.getMsgType().equals("3")) {
                // 语音转文本
                messageContent = new TextMessage(communicationItem.getMsgContent());
            } else if (communicationItem.getMsgType().equals("4")) {
                // 公告项
                messageContent = new TextMessage(communicationItem.getMsgContent());
            } else if (communicationItem.getMsgType().equals("5")) {
                // 超链接项
                messageContent = new TextMessage(communicationItem.getMsgContent());
            }
            if (isAdd) { //图片和语音在下载完成后插入
                // Inserts into the private conversation with the item's participant and initiator
                // ids, and timeInt as the message time.
                RongIMClient.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
                        communicationItem.getParticipant_userId(), communicationItem.getInitiator_userId(), messageContent, timeInt, new RongIMClient.ResultCallback<Message>() {
                            @Override
                            public void onSuccess(Message message) {
                                // When this insert brings the count level with the list size,
                                // verifyTheLoaded adds one more and reports true because the count
                                // is now at or above the size.
                                addRongDataCount++;
                                if (addRongDataCount == addRongDataListCount) {
                                    verifyTheLoaded(fun);
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                // A failed insert still counts toward the total, so the restore
                                // can finish.
                                verifyTheLoaded(fun);
                            }
                        });
            }
        }
    }

    /**
     * 文件(语音，图片)下载
     *
     * @param doctorId
     * @param url
     * @param fun
     * @param timeInt
     * @param communicationItem
     */
    private void fileDownload(final String doctorId, String url, final CallbackFunction.GetObj<Boolean> fun, final RongIMClient.MediaType mediaType,
                              final long timeInt, final CommunicationItem communicationItem) {
        // Downloads the item's content path, appended to a fixed base address, through
        // RongIMClient; in onSuccess, s is the local file path.
        RongIMClient.getInstance().downloadMedia(Conversation.ConversationType.PRIVATE, doctorId, mediaType, "http://files.example" + url,
                new RongIMClient.DownloadMediaCallback() {
                    @Override
                    public void onProgress(int i) {
                        Log.i("下載", "onSuccess: ");
                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.i("下載", "onSuccess: ");
                        File voiceFile = new File(s);
                        MessageContent messageContent = null;
                        // Audio becomes a VoiceMessage with a fixed duration argument of 10, and
                        // an image uses the same local file as both thumbnail and full image.
                        if (mediaType.equals(RongIMClient.MediaType.AUDIO)) {
                            messageContent = VoiceMessage.obtain(Uri.fromFile(voiceFile), 10);
                        } else if (mediaType.equals(RongIMClient.MediaType.IMAGE)) {
                            messageContent = new ImageMessage();
                            messageContent = ImageMessage.obtain(Uri.fromFile(voiceFile), Uri.fromFile(voiceFile));
                        }
                        // Both insert outcomes call verifyTheLoaded, so each media item counts
                        // exactly once.
                        RongIMClient.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
                                communicationItem.getParticipant_userId(), communicationItem.getInitiator_userId(), messageContent, timeInt, new RongIMClient.ResultCallback<Message>() {
                                    @Override
                                    public void onSuccess(Message message) {
                                        verifyTheLoaded(fun);
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        verifyTheLoaded(fun);
                                    }
                                });
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.i("下載", "onSuccess: ");
                        // A failed download still counts toward completion, so one bad file does
                        // not stall the restore.
                        verifyTheLoaded(fun);
                    }
                });
    }

    /**
     * Counts one finished item and reports true once the count reaches the list size. With two
     * image items, the first call makes 1 of 2 and the second makes 2 of 2, which calls
     * fun.data(true).
     */
    private void verifyTheLoaded(final CallbackFunction.GetObj<Boolean> fun) {
        addRongDataCount++;
        if (addRongDataCount >= addRongDataListCount) {
            fun.data(true);
        }
    }

}
