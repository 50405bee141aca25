/*
 * Robolectric tests for the record screens behind the home tab's record entry: the add form with
 * its photo grid, category popup and date wheels, the hub's timeline and the category lists.
 * pickPhoto stands in for the gallery by serving PNG bytes from photo under a content URI and
 * returning that URI as the picker's result. choose fills in the category and the date. Saved
 * records are awaited on the hub or on a category list by their date row, their 项 count and their
 * remark.
 */
package com.jalnora.patient.body;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.jalnora.patient.R;
import com.jalnora.patient.live.PptRoomTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a medical record with a photo, browsing records by time and category and deleting one. */
public class BingliTest extends BodyTest {

    /** A small picture, as the phone's gallery would hand it over. */
    static byte[] photo() throws Exception {
        // An all-black 40 × 30 RGB image is written as PNG with javax.imageio, which runs on the
        // test JVM without Android's Bitmap.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Taps the grid's add cell at position at, chooses the album and picks a picture there. */
    static void pickPhoto(Activity add, int at) throws Exception {
        ((GridView) add.findViewById(R.id.photogridview)).performItemClick(null, at, at);
        // at has to be the position of the add cell: 0 with no photos, 1 after one photo. The
        // album entry of the dialog then opens the picker screen.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选取"));
        Activity picker = next();
        // The picker screen has asked for content with ACTION_GET_CONTENT, and that request is
        // answered by hand below.
        Intent asked = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // Each position gets its own URI, so two picks register two sources. The supplier gives a
        // new stream on every open, so the app may read the picture more than once.
        Uri picked = Uri.parse("content://media/external/images/media/" + at);
        final byte[] png = photo();
        shadowOf(picker.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
        shadowOf(picker).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(picker.isFinishing());
    }

    /** Chooses the category on the record form, and today on its date wheels. */
    static void choose(Activity add, String category) {
        add.findViewById(R.id.addbl_fenlei).performClick();
        assertTrue(click(popup().getContentView(), category));
        add.findViewById(R.id.addbl_time).performClick();
        // The date popup is confirmed without turning a wheel.
        popup().getContentView().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void addRecordWithAGalleryPhoto_showsOnTheTimeline() throws Exception {
        Activity hub = open(home("13900000042"), R.id.zhuye_bingli);
        rightTitle(hub);
        Activity add = next();
        pickPhoto(add, 0);

        choose(add, "化验单");
        ((EditText) add.findViewById(R.id.addbl_beizhu)).setText("空腹血糖复查");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Passing screen(add) as the message prints the form when the check fails. The form must
        // show the category and today's date in yyyy-MM-dd.
        assertTrue(screen(add), screen(add).contains("化验单\n时间\n" + today));
        rightTitle(add);
        toast("保存成功");
        // Robolectric does not hand a finished screen's result back on its own, so the hub
        // receives the form's result code and data here, before the timeline is awaited.
        shadowOf(hub).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The expected row is MM-dd, the year, 1项 with the one photo picked, and then the remark.
        await(() -> screen(hub).contains(today.substring(5) + "\n" + today.substring(0, 4) + "\n1项\n空腹血糖复查"));
    }

    @Test
    public void aPhotoTakenWithTheCameraJoinsTheRecord() throws Exception {
        Activity hub = open(home("13900000042"), R.id.zhuye_bingli);
        rightTitle(hub);
        Activity add = next();
        GridView grid = add.findViewById(R.id.photogridview);
        grid.performItemClick(null, 0, 0);
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        PptRoomTest.takePhoto(add);
        // Two cells are expected, the photo and the add cell.
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void aPickedPhotoOpensOnItsOwnAndCanBeTakenOut() throws Exception {
        Activity hub = open(home("13900000049"), R.id.zhuye_bingli);
        rightTitle(hub);
        Activity add = next();
        pickPhoto(add, 0);
        // The second pick taps position 1, where the add cell sits once a photo fills position 0.
        pickPhoto(add, 1);
        ((GridView) add.findViewById(R.id.photogridview)).performItemClick(null, 1, 1);
        Activity photo = next();
        // Position 1 holds the second photo, so the viewer opens on 2/2, and its right title is
        // the 删除 button.
        assertTrue(screen(photo), screen(photo).contains("2/2\n删除"));
        rightTitle(photo);
        assertTrue(photo.isFinishing());
        // Two cells remain, one photo and the add cell, so the record is saved with a single
        // photo.
        assertEquals(2, ((GridView) add.findViewById(R.id.photogridview)).getAdapter().getCount());

        choose(add, "医嘱单");
        rightTitle(add);
        toast("保存成功");
        hub.findViewById(R.id.rel_binglifenlei).performClick();
        hub.findViewById(R.id.bl_yizhudan).performClick();
        Activity advice = next();
        await(() -> screen(advice).contains("医嘱单") && screen(advice).contains("\n1项\n"));
    }

    @Test
    public void recordFormAsksForCategoryThenTime_andRefusesAFutureDay() throws Exception {
        Activity hub = open(home("13900000042"), R.id.zhuye_bingli);
        rightTitle(hub);
        Activity add = next();
        rightTitle(add);
        // Saving with nothing chosen names the category first; the time is asked for only once a
        // category is set.
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.addbl_fenlei).performClick();
        assertTrue(click(popup().getContentView(), "其他"));
        rightTitle(add);
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());

        // confirmTomorrow returns false when tomorrow is the first day of a year, and the check is
        // then skipped. Otherwise the future day is refused and the time field keeps its
        // placeholder.
        if (confirmTomorrow(add.findViewById(R.id.addbl_time))) {
            assertEquals("不能超过当前时间", ShadowToast.getTextOfLatestToast());
            assertTrue(screen(add).contains("其他\n时间\n请选择时间"));
        }
    }

    @Test
    public void browseRecordsByTimeAndByCategory_deleteOneOnLongPress() throws Exception {
        Activity hub = open(home("13900000046"), R.id.zhuye_bingli);
        // This user has two stored records on different days, one with 1 item and one with 2, and
        // both must be on the timeline.
        await(() -> screen(hub).contains("05-19\n2025\n1项\n") && screen(hub).contains("04-08\n2025\n2项\n"));
        hub.findViewById(R.id.rel_binglifenlei).performClick();
        hub.findViewById(R.id.bl_yixueyingxiang).performClick();
        Activity imaging = next();
        await(() -> screen(imaging).contains("医学影像") && screen(imaging).contains("05-19\n2025\n1项\n"));
        assertFalse(screen(imaging).contains("04-08"));
        deleteFirstRow(imaging.findViewById(R.id.rv_list_bingli));
        // deleteFirstRow has confirmed and seen the toast, so the deleted row's day must be gone
        // from the list.
        assertFalse(screen(imaging).contains("05-19"));
    }
}
