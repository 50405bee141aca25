/*
 * Robolectric tests drive the lecture room as a user would. room logs in through home, then open
 * asks LiveServer.login for the room's data, serialises the RoomObj to JSON and starts
 * PptLiaotianActivity with it as the "json" extra, idling the main looper afterwards. Each test
 * clicks views by id, finds text with the recursive withText and texts walkers, and waits with
 * await on chat adapters, popup windows, dialogs and toasts. Several tests reopen the room with
 * open(room) or query the login endpoint through post, to check that a change outlived the screen
 * that made it. takePhoto, commentPhoto and showsAPhoto are public so other tests can reuse the
 * camera steps.
 */
package com.jalnora.patient.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;
import com.jalnora.patient.server.LiveServer;
import com.jalnora.patient.util.StringToJson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import dorbetia.live.model.RoomObj;
import dorbetia.live.pptliaotian.PptLiaotianActivity;
import dorbetia.live.rtcutil.CallbackFunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The PPT lecture room. Nothing in the program opens it, so it starts from
 * the intent Android would deliver: the room as the app's own login to it gives it.
 */
@Config(qualifiers = "w360dp-h1280dp")
public class PptRoomTest extends AppTest {

    /** Logs in on the app's login screen, then opens the lecture room as phone's user. */
    static Activity room(String phone) throws Exception {
        // home runs first because open needs an activity of the app: it is the Context handed to
        // login and the source of the intent that starts the room.
        return open(home(phone));
    }

    /** Opens the lecture room from the app's screen tabs, as the user logged in there. */
    static Activity open(Activity tabs) throws Exception {
        // A one-element array lets the anonymous callback hand its result back to this method; it
        // stays null until data arrives, and that is the condition the await below polls.
        final String[] json = new String[1];
        // The room id here, room-live-lecture, is the same one the courseware tests later send to
        // the login endpoint, so both read the same room.
        new LiveServer().login("room-live-lecture", new CallbackFunction.GetObj<RoomObj>() {
            @Override
            public void data(RoomObj data) {
                json[0] = new StringToJson<RoomObj>().objToString(data);
            }

            // Errors are ignored, so a failed login leaves json[0] null and the wait below does
            // not end on a failure.
            @Override
            public void error(String msg, Object obj) {
            }
        }, tabs);
        await(() -> json[0] != null);
        // The serialised room goes in under the key "json", in the form StringToJson produced from
        // the RoomObj.
        Intent intent = new Intent(tabs, PptLiaotianActivity.class).putExtra("json", json[0]);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views exist before the looper is idled.
        Activity room = Robolectric.buildActivity(PptLiaotianActivity.class, intent).setup().get();
        // Idling runs the work the activity posted to the main thread during setup, so callers see
        // its first layout and handler results.
        shadowOf(Looper.getMainLooper()).idle();
        return room;
    }

    /** The view under root that shows text, or null. */
    static View withText(View root, String text) {
        // A match needs the exact full text and a view that isShown, so hidden views, including
        // those under a hidden ancestor, are skipped; e.g. text "确定" does not match "确定？".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The search is depth-first and the first child subtree with a match wins; later
                // siblings are not searched.
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    @Test
    public void runTheLectureRoom() throws Exception {
        final Activity room = room("13900000092");
        await(() -> screen(room).contains("有问题在问答里提"));
        // After llzuishang is clicked the chat list grows with older messages (as the second test
        // checks), and this text is awaited among them.
        room.findViewById(R.id.llzuishang).performClick();
        await(() -> screen(room).contains("讲座马上开始"));
        room.findViewById(R.id.llzuixia).performClick();
        room.findViewById(R.id.twowenzi).performClick();
        ((EditText) room.findViewById(R.id.edit_text)).setText("今天讲三页幻灯片");
        room.findViewById(R.id.sendwenziButton).performClick();
        // The sent text only appears once the send has been processed and the row added to the
        // chat list, hence the wait.
        await(() -> withText(room.getWindow().getDecorView(), "今天讲三页幻灯片") != null);
        View mine = withText(room.getWindow().getDecorView(), "今天讲三页幻灯片");
        while (!(mine.getParent() instanceof android.support.v7.widget.RecyclerView)) mine = (View) mine.getParent();
        mine.performLongClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The latest dialog is the one the long-press opened; its question text proves it is the
        // take-back confirmation and not some other dialog.
        assertTrue(withText(dialog, "确定撤回此消息？") != null);
        // Clicking the "确定" text inside that dialog confirms the take-back.
        withText(dialog, "确定").performClick();
        await(() -> withText(room.getWindow().getDecorView(), "今天讲三页幻灯片") == null);
        // A fresh login and room show the message is also gone from what the server returns, not
        // only from this screen.
        assertFalse(screen(open(room)).contains("今天讲三页幻灯片"));
    }

    /** Long-presses the chat row that shows text and takes it back. */
    private static void takeBack(Activity room, String text) throws Exception {
        // The row must be on screen: withText returns null for hidden or absent text, and the
        // getParent call below would then throw.
        View row = withText(room.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performLongClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Only the latest dialog is searched, so the long-press must be what opened it.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void sentMessagesGoBackInTurnAndOutliveOlderPages() throws Exception {
        final Activity room = room("13900000092");
        room.findViewById(R.id.twowenzi).performClick();
        // this run's own messages: a rerun must not find the ones an earlier run left
        final String run = " " + System.nanoTime();
        // Each message is awaited before the next is sent, so the three rows are in this order in
        // the chat list.
        for (String said : new String[]{"先讲长效" + run, "再讲短效" + run, "最后提问" + run}) {
            ((EditText) room.findViewById(R.id.edit_text)).setText(said);
            room.findViewById(R.id.sendwenziButton).performClick();
            await(() -> withText(room.getWindow().getDecorView(), said) != null);
        }
        // taking one back leaves the rest where they were: the next one goes back too
        takeBack(room, "先讲长效" + run);
        // Waiting for the first row to vanish before the second take-back keeps the next
        // long-press on a settled list.
        await(() -> withText(room.getWindow().getDecorView(), "先讲长效" + run) == null);
        takeBack(room, "再讲短效" + run);
        await(() -> withText(room.getWindow().getDecorView(), "再讲短效" + run) == null);
        // the older page goes before what is shown, the message just sent included
        final RecyclerView chat = (RecyclerView) room.findViewById(R.id.chat_list);
        // The count is taken after both take-backs, so the growth awaited below can come only from
        // the older page.
        final int shown = chat.getAdapter().getItemCount();
        // llzuishang loads the older page, which is inserted before the rows already shown.
        room.findViewById(R.id.llzuishang).performClick();
        await(() -> chat.getAdapter().getItemCount() > shown);
        // The click sits inside the polled condition so it is repeated until the newest message,
        // sent before the older page loaded, is back on screen; performClick returns true only
        // when a click listener ran, so the condition also requires llzuixia to have one.
        await(() -> room.findViewById(R.id.llzuixia).performClick() && withText(room.getWindow().getDecorView(), "最后提问" + run) != null);
    }

    /**
     * Concatenates the text of every shown TextView under v in depth-first order, one per line, so
     * tests can match ordered sequences with regular expressions. A hidden view contributes
     * nothing, nor does anything under it, and a TextView's own text ends the walk at that view;
     * e.g. two shown labels "A" and "B" give "A\nB\n".
     */
    private static String texts(View v) {
        if (!v.isShown()) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** Types text into the field as a keyboard does: into the field's own text. */
    private static void type(EditText field, String text) {
        // Clearing and then appending edits the same Editable twice, first to empty and then to
        // the full text, and so fires two separate text changes.
        field.getText().clear();
        field.getText().append(text);
    }

    /** Clicks button, then gives the picture of the chat message that it adds. */
    private static View newPicture(Activity room, View button) throws Exception {
        // Returns the image view of the row added at the end of the chat list after the click.
        final RecyclerView chat = (RecyclerView) room.findViewById(R.id.chat_list);
        // The new row is expected at adapter position before; e.g. with 12 items it waits for
        // position 12.
        final int before = chat.getAdapter().getItemCount();
        button.performClick();
        final View[] picture = new View[1];
        await(() -> {
            // findViewHolderForAdapterPosition is null until that row is laid out, so the wait
            // retries until the row is bound and its image is visible.
            RecyclerView.ViewHolder row = chat.getAdapter().getItemCount() == before ? null : chat.findViewHolderForAdapterPosition(before);
            picture[0] = row == null ? null : row.itemView.findViewById(R.id.chat_item_content_image);
            return picture[0] != null && picture[0].isShown();
        });
        return picture[0];
    }

    @Test
    public void aPhotoTakenWithTheCameraGoesIntoTheChat() throws Exception {
        final Activity room = room("13900000092");
        final RecyclerView chat = (RecyclerView) room.findViewById(R.id.chat_list);
        final int before = chat.getAdapter().getItemCount();
        room.findViewById(R.id.paizhao).performClick();
        // Clicking paizhao must start an activity for result; getNextStartedActivityForResult
        // removes that intent from the queue, so it is read only once.
        Intent asked = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        // As a camera app does (the stream is left open: closing it under Robolectric on JDK 17 needs java.io opened).
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        // The write grant flag is what allows the app receiving the intent to write to that
        // content URI.
        assertTrue((asked.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // A blank 40x30 JPEG is written to the URI before the result is delivered, so the file
        // exists when RESULT_OK comes back.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", room.getContentResolver().openOutputStream(out));
        // The result carries no data intent, as with EXTRA_OUTPUT captures, where the picture is
        // in the URI and not in the result.
        shadowOf(room).receiveResult(asked, Activity.RESULT_OK, null);
        // The new picture message is expected at adapter position before, the end of the list, and
        // must show its image.
        await(() -> chat.getAdapter().getItemCount() > before && chat.findViewHolderForAdapterPosition(before) != null
                && chat.findViewHolderForAdapterPosition(before).itemView.findViewById(R.id.chat_item_content_image).isShown());
    }

    @Test
    public void aSlidePhotographedWithTheCameraJoinsTheCourseware() throws Exception {
        final Activity room = room("13900000092");
        // The courseware list lives in a popup window, read as the application's latest popup.
        room.findViewById(R.id.fourkejian).performClick();
        final View slides = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        final ListView list = (ListView) slides.findViewById(R.id.draglist);
        await(() -> list.getCount() > 0);
        // Counted only after the list has loaded, so before is the number of slides the room
        // already has.
        final int before = list.getCount();
        slides.findViewById(R.id.bttupianshangchuan).performClick();
        // Idling lets the upload click show its choice dialog before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The choice dialog lists its options in a ListView, and the "拍照" entry is one of its
        // rows.
        View take = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        ((ListView) take.getParent()).performItemClick(take, 0, 0);
        Intent asked = shadowOf(room).getNextStartedActivityForResult().intent;
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertTrue((asked.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", room.getContentResolver().openOutputStream(out));
        shadowOf(room).receiveResult(asked, Activity.RESULT_OK, null);
        // the room opens again with the slide once the portal holds it
        final String me = dorbetia.live.rtcutil.Config.getThisUser(room).getId();
        await(() -> {
            // The login answer's "ppt" field is a semicolon-separated list of slides; with 3
            // slides before, it must split into 4 parts.
            Matcher ppt = Pattern.compile("\"ppt\":\"([^\"]*)\"").matcher(post("/ZhiBoLogin/api/login/login", "roomId=room-live-lecture&id=" + me));
            // The portal is queried again on each poll until the count has gone up by exactly one.
            return ppt.find() && ppt.group(1).split(";").length == before + 1;
        });
    }

    @Test
    public void aPhotoTakenForAQuestionIsShownWithIt() throws Exception {
        Activity room = room("13900000094");
        // liaotianshi opens the questions popup, whose content view holds the comment bar.
        room.findViewById(R.id.liaotianshi).performClick();
        commentPhoto(room, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    /** Taps the camera of a's comment bar and takes a photo; the bar shows it. */
    public static void commentPhoto(Activity a, View bar) throws Exception {
        // The bar is tapped before its camera button, as askAndAnswerLiveQuestions also taps
        // rela_dianji before typing.
        bar.findViewById(R.id.rela_dianji).performClick();
        bar.findViewById(R.id.pinglun_zhaoxiangji).performClick();
        takePhoto(a);
        // The preview tupianzhanshi must now hold the photo and not an image from the app's
        // resources.
        assertTrue(showsAPhoto((ImageView) bar.findViewById(R.id.tupianzhanshi)));
    }

    /**
     * As a camera app does: writes a 40x30 picture through the URI it was given, with the permission granted, and
     * returns (the stream is left open: closing it under Robolectric on JDK 17 needs java.io opened).
     */
    public static void takePhoto(Activity a) throws Exception {
        // The camera button must have started an activity for result with the image-capture
        // action.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertTrue((asked.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", a.getContentResolver().openOutputStream(out));
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, null);
    }

    /** Whether image shows a picture that is none of the app's own: a photo. */
    public static boolean showsAPhoto(ImageView image) {
        // getCreatedFromResId is -1 for drawables not loaded from a resource, so a BitmapDrawable
        // that came from one of the app's own images fails the check.
        return image.getDrawable() instanceof BitmapDrawable && shadowOf(image.getDrawable()).getCreatedFromResId() == -1;
    }

    /**
     * Clicks llcaozuo and returns the content of the latest popup window; each call clicks again,
     * so the menu belongs to the room it is given.
     */
    private static View menu(Activity room) {
        room.findViewById(R.id.llcaozuo).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void hostMenuGuestsAndEnd() throws Exception {
        final Activity room = room("13900000092");
        final View menu = menu(room);
        // The menu lists the room's speakers as separate text views, which texts joins with line
        // breaks, so this checks both names in this order.
        await(() -> texts(menu).contains("主讲医生\n主持人"));
        menu.findViewById(R.id.jingyanmoshi).performClick();
        // The mute dialog is the latest AlertDialog: jinyankaiguan toggles the setting and the
        // positive button applies it.
        AlertDialog mute = ShadowAlertDialog.getLatestAlertDialog();
        mute.findViewById(R.id.jinyankaiguan).performClick();
        mute.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "已开启聊天室禁言".equals(ShadowToast.getTextOfLatestToast()));
        // Once muting is applied, the room's liaotianshi label reads "禁言".
        assertEquals("禁言", ((TextView) room.findViewById(R.id.liaotianshi)).getText().toString());
        ImageView autoplay = (ImageView) menu.findViewById(R.id.zidongbofang);
        autoplay.performClick();
        // After one click the autoplay icon is the bofangkai resource, read back through the
        // drawable's resource id.
        assertEquals(R.mipmap.bofangkai, shadowOf(autoplay.getDrawable()).getCreatedFromResId());

        // Sign-in posts a picture message to the chat; newPicture returns that message's image,
        // and clicking it signs in.
        View signIn = newPicture(room, menu.findViewById(R.id.huiyiqiandao));
        signIn.performClick();
        await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second click on the same picture gets "您已签到", so the first sign-in was recorded.
        signIn.performClick();
        await(() -> "您已签到".equals(ShadowToast.getTextOfLatestToast()));
        // Sign-out works the same way, through its own picture message.
        newPicture(room, menu.findViewById(R.id.huiyiqianchu)).performClick();
        await(() -> "签出成功".equals(ShadowToast.getTextOfLatestToast()));

        menu.findViewById(R.id.yaoqingjiabin).performClick();
        // next() gives the activity the invite click started.
        final Activity guests = next();
        // the room's speakers come first: their list replaces the rows when it arrives
        final ViewGroup rows = (ViewGroup) guests.findViewById(R.id.addjblin);
        // Waiting for the speakers' rows first keeps the row added below from being replaced when
        // the list arrives.
        await(() -> rows.getChildCount() > 0);
        guests.findViewById(R.id.addjiabingimg).performClick();
        // The last child is the row that addjiabingimg has just added.
        final View row = rows.getChildAt(rows.getChildCount() - 1);
        type((EditText) row.findViewById(R.id.jiabingphone), "13911111111");
        // A number that matches no user brings the "此用户不存在！" toast.
        await(() -> "此用户不存在！".equals(ShadowToast.getTextOfLatestToast()));
        type((EditText) row.findViewById(R.id.jiabingphone), "13900000093");
        // A known number typed into the same row fills in the guest's name.
        await(() -> "嘉宾医生".equals(((TextView) row.findViewById(R.id.jiabingname)).getText().toString()));
        guests.findViewById(R.id.tianjiajiabing).performClick();
        // Adding succeeds and closes the invite screen.
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()) && guests.isFinishing());
        // Reopening the room reloads its speakers, so the new guest shows in a fresh menu.
        final View again = menu(open(room));
        await(() -> texts(again).contains("嘉宾医生\n"));

        // the invite screen lists the guest; ticked and deleted, the guest leaves both lists
        again.findViewById(R.id.yaoqingjiabin).performClick();
        final Activity remove = next();
        final ViewGroup listed = (ViewGroup) remove.findViewById(R.id.addjblin);
        await(() -> withText(listed, "嘉宾医生") != null);
        View guest = withText(listed, "嘉宾医生");
        while (guest.getParent() != listed) guest = (View) guest.getParent();
        guest.findViewById(R.id.anniuxuanze).performClick();
        remove.findViewById(R.id.shanchujiabing).performClick();
        // Deleting succeeds and closes that screen as well.
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && remove.isFinishing());
        final View strip = menu(open(room));
        await(() -> texts(strip).contains("主讲医生\n"));
        // The speaker list still has the host but no longer the guest.
        assertFalse(texts(strip).contains("嘉宾医生"));
        strip.findViewById(R.id.yaoqingjiabin).performClick();
        final Activity invite = next();
        final ViewGroup left = (ViewGroup) invite.findViewById(R.id.addjblin);
        await(() -> withText(left, "主讲医生") != null);
        // The invite screen too lists the host and no guest.
        assertTrue(withText(left, "嘉宾医生") == null);

        // a found guest's number changed to one that matches no one: adding sends no guest
        invite.findViewById(R.id.addjiabingimg).performClick();
        final EditText phone = (EditText) left.getChildAt(left.getChildCount() - 1).findViewById(R.id.jiabingphone);
        type(phone, "13900000093");
        // The name appearing shows the row has found that guest before the number is changed.
        await(() -> withText(left, "嘉宾医生") != null);
        type(phone, "13911111111");
        await(() -> "此用户不存在！".equals(ShadowToast.getTextOfLatestToast()));
        invite.findViewById(R.id.tianjiajiabing).performClick();
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()) && invite.isFinishing());
        final View none = menu(open(room));
        await(() -> texts(none).contains("主讲医生\n"));
        // After the add, the reopened room still lists no guest.
        assertFalse(texts(none).contains("嘉宾医生"));

        // A fresh room instance is used to end the session, and that instance is the one that must
        // finish.
        final Activity last = open(room);
        menu(last).findViewById(R.id.jiesuzhibo).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Confirming jiesuzhibo shows "退出成功" and finishes the room.
        await(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()) && last.isFinishing());
    }

    @Test
    public void aListenerSeesNoOperations() throws Exception {
        View menu = menu(room("13900000091"));
        // Both operation groups are GONE for this listener, so the menu opens but offers none of
        // the host's actions.
        assertEquals(View.GONE, menu.findViewById(R.id.llcaozuoone).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.llcaozuotwo).getVisibility());
    }

    @Test
    public void askAndAnswerLiveQuestions() throws Exception {
        Activity room = room("13900000094");
        room.findViewById(R.id.liaotianshi).performClick();
        final View qa = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The existing question and its answer are loaded into the popup before anything is sent.
        await(() -> texts(qa).contains("针头要换吗？") && texts(qa).contains("每次都要换新针头"));
        qa.findViewById(R.id.rela_dianji).performClick();
        ((EditText) qa.findViewById(R.id.pinglun_et)).setText("胰岛素要冷藏吗？");
        qa.findViewById(R.id.pinglun_fasong).performClick();
        await(() -> texts(qa).contains("胰岛素要冷藏吗？"));
        View question = withText(qa, "针头要换吗？");
        while (!(question.getParent() instanceof android.support.v7.widget.RecyclerView)) question = (View) question.getParent();
        // zhu_huifu on a question's row makes the next comment a reply, and the input hint names
        // who is answered.
        question.findViewById(R.id.zhu_huifu).performClick();
        assertEquals("回复:嘉宾医生", ((EditText) qa.findViewById(R.id.pinglun_et)).getHint().toString());
        ((EditText) qa.findViewById(R.id.pinglun_et)).setText("谢谢医生");
        qa.findViewById(R.id.pinglun_fasong).performClick();
        // another question's reply, opened before the answer comes back, leaves the answer where it was sent
        View other = withText(qa, "胰岛素要冷藏吗？");
        while (!(other.getParent() instanceof android.support.v7.widget.RecyclerView)) other = (View) other.getParent();
        other.findViewById(R.id.zhu_huifu).performClick();
        // The DOTALL pattern checks order: the reply stays under the first question, ahead of the
        // new question, even though another question's reply was opened before it came back.
        await(() -> texts(qa).matches("(?s).*针头要换吗？.*每次都要换新针头.*谢谢医生.*胰岛素要冷藏吗？.*"));
    }

    @Test
    public void deleteASlideFromTheCourseware() throws Exception {
        Activity room = room("13900000092");
        room.findViewById(R.id.fourkejian).performClick();
        final View slides = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // texts puts each slide's line on its own line; the pattern requires the three slides in
        // order and numbered 1 to 3.
        await(() -> texts(slides).matches("(?s).*1. /upload/live/a.jpg.*2. /upload/live/b.jpg.*3. /upload/live/c.jpg.*"));
        ListView list = (ListView) slides.findViewById(R.id.draglist);
        // Position 1 is the second row, b.jpg.
        list.performItemClick(list.getChildAt(1), 1, 1);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(withText(dialog, "删除此图片/文件？") != null);
        withText(dialog, "确定").performClick();
        // The remaining slides are renumbered: c.jpg becomes 2 and no third entry is left.
        await(() -> texts(slides).matches("(?s).*1. /upload/live/a.jpg.*2. /upload/live/c.jpg.*") && !texts(slides).contains("3."));
        // the list shown above changes before its upload is answered; the room opens again once the portal holds it
        final String me = dorbetia.live.rtcutil.Config.getThisUser(room).getId();
        // The portal's login answer for this room is polled until b.jpg is gone from it.
        await(() -> !post("/ZhiBoLogin/api/login/login", "roomId=room-live-lecture&id=" + me).contains("b.jpg"));
        final Activity again = open(room);
        again.findViewById(R.id.fourkejian).performClick();
        final View now = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The reopened room's courseware shows the same two slides, so the deletion was stored.
        await(() -> texts(now).matches("(?s).*1. /upload/live/a.jpg.*2. /upload/live/c.jpg.*") && !texts(now).contains("3."));
    }
}
