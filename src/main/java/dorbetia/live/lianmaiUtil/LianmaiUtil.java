/*
 * Keeps a multi-party video call screen in step with who has joined and which devices each person
 * has on. Every method is static and works only on the lists and views passed in. A participant is
 * linked to a slot when the participant's stored window id equals the id of the parent view of
 * that slot's RTC video window, and fuzhi stores exactly that id when it builds a participant. The
 * layout methods choose which numbered slots, rows and divider lines to show from the current size
 * of the participant list. The device toggles change an icon and a flag first, then ask
 * LiveServer.closeEquipment to apply the change, and broadcast the new state through Util.sendkit
 * only when the server answers true.
 */
package dorbetia.live.lianmaiUtil;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;

import java.util.List;

import dorbetia.live.R;
import dorbetia.live.model.LianmaiUserinfo;
import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.model.RoomObj;
import dorbetia.live.model.WindowsUsername;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import com.jalnora.patient.util.DBServer;
import dorbetia.live.rtcutil.Util;
import dorbetia.live.servers.LiveServer;
import dorbetia.live.ui.CapStreamingActivity;

import org.xutils.x;

/**
 * Has no fields of its own. maikefeng and shipin read the room from the static
 * CapStreamingActivity.roomObj, so that field must be set before either of them is called.
 */
public class LianmaiUtil {

    /**
     * 喇叭开关的设置成功后
     *
     * @param windowsUsername
     * @param o
     * @param mLianmaiModelList
     */
    public static void labashezhi(WindowsUsername windowsUsername, OnSiteNotice o, List<LianmaiModel> mLianmaiModelList) {
        // Every slot is checked and the loop never breaks. If two slots share the same parent view
        // id, both get the same icon.
        for (int i = 0; i < mLianmaiModelList.size(); i++) {
            // A participant is matched to a slot by comparing the stored window id with the parent
            // view id of the slot's RTC video window. If no slot matches, nothing changes, not
            // even the islaba flag.
            if (windowsUsername.getWindowsid() == mLianmaiModelList.get(i).getmRTCVideoWindow().getParentView().getId()) {
                // Only the exact string "false" counts as off. Any other content, such as "true",
                // "False" or an empty string, takes the on branch. A null content throws
                // NullPointerException here, because equals is called on it.
                if (o.getContent().equals("false")) {
                    mLianmaiModelList.get(i).getHuatong().setImageResource(R.mipmap.huatongguan);
                    // The flag is updated together with the icon because huatongdianji reads
                    // islaba to decide which way to toggle next. If only the icon changed, the
                    // next tap would send the wrong state.
                    windowsUsername.setIslaba(false);
                } else {
                    // The on branch mirrors the off branch: the open icon is shown and islaba
                    // becomes true.
                    mLianmaiModelList.get(i).getHuatong().setImageResource(R.mipmap.huatong);
                    windowsUsername.setIslaba(true);
                }
            }
        }
    }

    /**
     * 视频设置成功后处理视频和头像的显示
     *
     * @param flag                   0是关闭，1是打开
     * @param windowsUsername
     * @param mLianmaiModelList
     * @param zhujueid
     * @param mCameraPreviewFrameView
     */
    public static void shipingshezhi(int flag, WindowsUsername windowsUsername, List<LianmaiModel> mLianmaiModelList, int zhujueid, GLSurfaceView mCameraPreviewFrameView) {
        // Only 0 means off. Every other value, not just 1, takes the on branch below.
        if (flag == 0) {//现在为关闭
            for (int i = 0; i < mLianmaiModelList.size(); i++) {
                // Uses the same window id match as labashezhi, so a participant with no matching
                // slot is ignored silently.
                if (windowsUsername.getWindowsid() == mLianmaiModelList.get(i).getmRTCVideoWindow().getParentView().getId()) {
                    //如果主角的ID，等于视频的ID，把其视频控制
                    if (zhujueid == windowsUsername.getWindowsid()) {
                        // When the matched window belongs to zhujueid, only the shared camera
                        // preview is hidden and the slot's own views are left alone. INVISIBLE
                        // keeps the preview's place in the layout, while remote slots use GONE.
                        mCameraPreviewFrameView.setVisibility(View.INVISIBLE);
                    } else {
                        // For any other participant the remote surface is removed and the avatar
                        // is shown in its place, together with the closed video icon.
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.GONE);
                        mLianmaiModelList.get(i).getTouxiang().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getShiping().setImageResource(R.mipmap.shipingguan);
                        // The avatar URL is the fixed media prefix followed by the stored image
                        // path. An empty path therefore asks for the prefix alone.
                        x.image().bind(mLianmaiModelList.get(i).getTouxiang(), "http://media.example" + windowsUsername.getImg(), DBServer.imageOptions);
                    }
                }
            }
        } else {
            // This is the on branch and it mirrors the off branch: the same match, then the
            // preview or the remote surface becomes visible again.
            for (int i = 0; i < mLianmaiModelList.size(); i++) {
                if (windowsUsername.getWindowsid() == mLianmaiModelList.get(i).getmRTCVideoWindow().getParentView().getId()) {
                    //如果主角的ID，等于视频的ID，把其视频控制
                    if (zhujueid == windowsUsername.getWindowsid()) {
                        // For zhujueid only the preview comes back. The slot's shiping icon is not
                        // changed on this path in either branch.
                        mCameraPreviewFrameView.setVisibility(View.VISIBLE);
                    } else {
                        // The remote surface is shown, the avatar is removed and the open video
                        // icon is set.
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getTouxiang().setVisibility(View.GONE);
                        mLianmaiModelList.get(i).getShiping().setImageResource(R.mipmap.shipingkai);
                        // The avatar is still bound here with the same prefix and path, even
                        // though it has just been set to GONE.
                        x.image().bind(mLianmaiModelList.get(i).getTouxiang(), "http://media.example" + windowsUsername.getImg(), DBServer.imageOptions);
                    }
                }
            }
        }
    }

    /**
     * @param mWindowsUsernamelist   在房间内连麦的人员集合
     * @param index                  要退出人员的下标
     * @param onefloorshiping        画面分割的第一排
     * @param twofloorshiping        画面分割的第二排
     * @param threefloorshiping      画面分割的第三排
     * @param mLianmaiModelList      存放连麦控制视图的集合
     *                               <p>
     *                               连麦有人退出时，在人员集合中删掉退出的，并控制窗口有几个
     */
    public static void yourentuichu(List<WindowsUsername> mWindowsUsernamelist, int index, LinearLayout onefloorshiping, LinearLayout twofloorshiping, LinearLayout threefloorshiping, List<LianmaiModel> mLianmaiModelList) {
        // index must be a valid position in mWindowsUsernamelist. Otherwise get throws
        // IndexOutOfBoundsException before anything is hidden or removed.
        for (int i = 0; i < mLianmaiModelList.size(); i++) {
            // Finds the slot that belongs to the leaving participant through the same window id
            // match used everywhere in this class.
            if (mWindowsUsernamelist.get(index).getWindowsid() == mLianmaiModelList.get(i).getmRTCVideoWindow().getParentView().getId()) {
                mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.GONE);
                // All three rows are made visible only when a matching slot is found. If there is
                // no match, the rows keep whatever visibility they had. Later layout calls narrow
                // the rows again by count.
                onefloorshiping.setVisibility(View.VISIBLE);
                twofloorshiping.setVisibility(View.VISIBLE);
                threefloorshiping.setVisibility(View.VISIBLE);
            }
        }
        // Removal has to come after the loop, because the loop reads the entry at index. Removing
        // first would shift the list and hide the menu of the next participant instead. After this
        // call every later entry moves down by one position.
        mWindowsUsernamelist.remove(index);
    }

    /**
     * 连麦有人进入时，给画面分配
     *
     * @param mWindowsUsernamelist
     * @param data
     * @param windowId
     * @param onefloorshiping
     * @param twofloorshiping
     * @param threefloorshiping
     * @param hengxianone
     * @param hengxiantwo
     * @param shuxianone
     * @param shuxiantwo
     * @param shuxianthree
     * @param mLianmaiModelList
     */
    public static void yourenjinru1(List<WindowsUsername> mWindowsUsernamelist, LianmaiUserinfo data, int windowId, LinearLayout onefloorshiping, LinearLayout twofloorshiping, LinearLayout threefloorshiping, View hengxianone, View hengxiantwo, View shuxianone, View shuxiantwo, View shuxianthree, List<LianmaiModel> mLianmaiModelList) {
        // The layout is chosen by the list size as it is now, so the entering participant must
        // already be in the list. A size of n shows numbered slots 1 to n-1; for example, size 4
        // shows slots 1, 2 and 3 and hides slots 4 to 6. Sizes outside 2 to 7 leave the layout
        // untouched, but the loop at the end still fills the entering slot.
        if (mWindowsUsernamelist.size() == 2) {
            FrameLayout.LayoutParams cameraFL = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
            cameraFL.setMargins(0, 0, 0, 0);

            // Each slot is compared against the numbers 1 to 6 in turn. A slot whose getNum is
            // outside that range is never touched by this block.
            for (int i = 0; i < mLianmaiModelList.size(); i++) {
                // With two entries only slot 1 shows its remote window, surface, frame and menu.
                // Every higher slot is set to GONE.
                if (mLianmaiModelList.get(i).getNum() == 1) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 2) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.GONE);
                }
                if (mLianmaiModelList.get(i).getNum() == 3) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.GONE);
                }
                if (mLianmaiModelList.get(i).getNum() == 4) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.GONE);
                }
                if (mLianmaiModelList.get(i).getNum() == 5) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.GONE);
                }

                if (mLianmaiModelList.get(i).getNum() == 6) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.GONE);
                }
            }
            // Two entries use a single row and no divider lines at all.
            onefloorshiping.setVisibility(View.VISIBLE);
            twofloorshiping.setVisibility(View.GONE);
            threefloorshiping.setVisibility(View.GONE);

            hengxianone.setVisibility(View.GONE);
            hengxiantwo.setVisibility(View.GONE);
            shuxianone.setVisibility(View.GONE);
            shuxiantwo.setVisibility(View.GONE);
            shuxianthree.setVisibility(View.GONE);
        } else if (mWindowsUsernamelist.size() == 3) {
            FrameLayout.LayoutParams cameraFL = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
            cameraFL.setMargins(0, 0, 0, 0);

            for (int i = 0; i < mLianmaiModelList.size(); i++) {
                if (mLianmaiModelList.get(i).getNum() == 1) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 2) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 3) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.GONE);
                }
                if (mLianmaiModelList.get(i).getNum() == 4) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.GONE);
                }
                if (mLianmaiModelList.get(i).getNum() == 5) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.GONE);
                }

                if (mLianmaiModelList.get(i).getNum() == 6) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.GONE);
                }
            }

            // Three entries still fit in the first row. The only extra piece is the vertical
            // divider shuxianone, which separates the two visible slots.
            onefloorshiping.setVisibility(View.VISIBLE);
            twofloorshiping.setVisibility(View.GONE);
            threefloorshiping.setVisibility(View.GONE);

            hengxianone.setVisibility(View.GONE);
            hengxiantwo.setVisibility(View.GONE);
            shuxianone.setVisibility(View.VISIBLE);
            shuxiantwo.setVisibility(View.GONE);
            shuxianthree.setVisibility(View.GONE);
        } else if (mWindowsUsernamelist.size() == 4) {
            FrameLayout.LayoutParams cameraFL = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
            cameraFL.setMargins(0, 0, 0, 0);

            for (int i = 0; i < mLianmaiModelList.size(); i++) {
                if (mLianmaiModelList.get(i).getNum() == 1) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 2) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 3) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 4) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.GONE);
                }
                if (mLianmaiModelList.get(i).getNum() == 5) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.GONE);
                }

                if (mLianmaiModelList.get(i).getNum() == 6) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.GONE);
                }
            }


            // Four entries need two rows, so the horizontal divider hengxianone and the vertical
            // divider shuxianone are shown.
            onefloorshiping.setVisibility(View.VISIBLE);
            twofloorshiping.setVisibility(View.VISIBLE);
            threefloorshiping.setVisibility(View.GONE);

            hengxianone.setVisibility(View.VISIBLE);
            hengxiantwo.setVisibility(View.GONE);
            shuxianone.setVisibility(View.VISIBLE);
            shuxiantwo.setVisibility(View.GONE);
            shuxianthree.setVisibility(View.GONE);

        } else if (mWindowsUsernamelist.size() == 5) {
            FrameLayout.LayoutParams cameraFL = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
            cameraFL.setMargins(0, 0, 0, 0);

            for (int i = 0; i < mLianmaiModelList.size(); i++) {
                if (mLianmaiModelList.get(i).getNum() == 1) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 2) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 3) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 4) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 5) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.GONE);
                }

                if (mLianmaiModelList.get(i).getNum() == 6) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.GONE);
                }
            }


            onefloorshiping.setVisibility(View.VISIBLE);
            twofloorshiping.setVisibility(View.VISIBLE);
            threefloorshiping.setVisibility(View.GONE);

            hengxianone.setVisibility(View.VISIBLE);
            hengxiantwo.setVisibility(View.GONE);
            shuxianone.setVisibility(View.VISIBLE);
            // Compared with four entries, five add the second vertical divider shuxiantwo. The
            // rows stay at one and two.
            shuxiantwo.setVisibility(View.VISIBLE);
            shuxianthree.setVisibility(View.GONE);
        } else if (mWindowsUsernamelist.size() == 6) {
            FrameLayout.LayoutParams cameraFL = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
            cameraFL.setMargins(0, 0, 0, 0);

            for (int i = 0; i < mLianmaiModelList.size(); i++) {
                if (mLianmaiModelList.get(i).getNum() == 1) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 2) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 3) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 4) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 5) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }

                if (mLianmaiModelList.get(i).getNum() == 6) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.GONE);
                }
            }


            // Six entries open the third row and both horizontal dividers. shuxianthree stays
            // hidden.
            onefloorshiping.setVisibility(View.VISIBLE);
            twofloorshiping.setVisibility(View.VISIBLE);
            threefloorshiping.setVisibility(View.VISIBLE);

            hengxianone.setVisibility(View.VISIBLE);
            hengxiantwo.setVisibility(View.VISIBLE);
            shuxianone.setVisibility(View.VISIBLE);
            shuxiantwo.setVisibility(View.VISIBLE);
            shuxianthree.setVisibility(View.GONE);
        } else if (mWindowsUsernamelist.size() == 7) {
            FrameLayout.LayoutParams cameraFL = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
            cameraFL.setMargins(0, 0, 0, 0);

            for (int i = 0; i < mLianmaiModelList.size(); i++) {
                if (mLianmaiModelList.get(i).getNum() == 1) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 2) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 3) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 4) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 5) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
                if (mLianmaiModelList.get(i).getNum() == 6) {
                    mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getOneshiping().setVisibility(View.VISIBLE);
                    mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
                }
            }


            // Seven entries show every row and every divider line.
            onefloorshiping.setVisibility(View.VISIBLE);
            twofloorshiping.setVisibility(View.VISIBLE);
            threefloorshiping.setVisibility(View.VISIBLE);

            hengxianone.setVisibility(View.VISIBLE);
            hengxiantwo.setVisibility(View.VISIBLE);
            shuxianone.setVisibility(View.VISIBLE);
            shuxiantwo.setVisibility(View.VISIBLE);
            shuxianthree.setVisibility(View.VISIBLE);
        }

        // This loop runs after the layout step, so the slot visibility set above is already in
        // place when the entering participant's own state is applied. windowId must be the parent
        // view id of that participant's slot, the same id that fuzhi stores.
        for (int i = 0; i < mLianmaiModelList.size(); i++) {
            //如果控件的Id和进入用户的Id匹配上，给控件赋值
            if (mLianmaiModelList.get(i).getmRTCVideoWindow().getParentView().getId() == windowId) {

                // Both the "off" and the "on" states are written here. The "on" state depends on
                // the slot loop above having already made the surface visible.
                if (!data.isCamera()) {
                    // When the camera is off, the remote surface is hidden and the avatar takes
                    // its place, loaded from the fixed prefix plus the user's head portrait path.
                    mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getTouxiang().setVisibility(View.VISIBLE);
                    x.image().bind(mLianmaiModelList.get(i).getTouxiang(), "http://media.example" + data.getUserHeadPortrait(), DBServer.imageOptions);
                    mLianmaiModelList.get(i).getShiping().setImageResource(R.mipmap.shipingguan);
                } else {
                    // When the camera is on, the surface is not touched here. It is visible only
                    // if the layout step above covered this slot's number; for a size outside 2 to
                    // 7 it keeps its earlier state.
                    mLianmaiModelList.get(i).getTouxiang().setVisibility(View.GONE);
                    mLianmaiModelList.get(i).getShiping().setImageResource(R.mipmap.shipingkai);
                }

                // The microphone icon follows isMicrophone directly. No flag is stored here; fuzhi
                // is what copies the same value into islaba.
                if (!data.isMicrophone()) {
                    mLianmaiModelList.get(i).getHuatong().setImageResource(R.mipmap.huatongguan);
                } else {
                    mLianmaiModelList.get(i).getHuatong().setImageResource(R.mipmap.huatong);
                }
                // The slot shows the name from the entering user's info.
                mLianmaiModelList.get(i).getTextname().setText(data.getUserName());
                // The menu is made visible even when the layout step hid this slot's number. This
                // matters for sizes outside 2 to 7.
                mLianmaiModelList.get(i).getLlcaidan().setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 放大框点击关闭的时候，根据mWindowsUsernamelist变小显示的
     *
     * @param mWindowsUsernamelist
     * @param big_name
     * @param mRTCStreamingManager
     * @param mRTCVideoWindowBig
     * @param mCameraPreviewFrameView
     * @param linbig
     * @param lin_main
     * @param qiehuanmoshi
     * @param mMuteCheckBox
     * @param MuteCheckBoxlaba
     * @param MuteCheckBoxshiping
     * @param mLianmaiModelList
     * @param ispush
     */
    public static void guanbi(List<WindowsUsername> mWindowsUsernamelist, TextView big_name, RTCMediaStreamingManager mRTCStreamingManager, RTCVideoWindow mRTCVideoWindowBig, GLSurfaceView mCameraPreviewFrameView, LinearLayout linbig, LinearLayout lin_main, ImageView qiehuanmoshi, CheckBox mMuteCheckBox, CheckBox MuteCheckBoxlaba, CheckBox MuteCheckBoxshiping, List<LianmaiModel> mLianmaiModelList, boolean ispush) {

        // Finds the participant whose username equals the text of big_name. Names are compared
        // with equals, so a duplicate name triggers a render switch for each matching participant,
        // and no match means no switch.
        for (int i = 0; i < mWindowsUsernamelist.size(); i++) {
            if (mWindowsUsernamelist.get(i).getUsername().equals(big_name.getText().toString())) {
                for (int j = 0; j < mLianmaiModelList.size(); j++) {
                    // Inside, the participant's slot is found by the usual window id match.
                    if (mWindowsUsernamelist.get(i).getWindowsid() == mLianmaiModelList.get(j).getmRTCVideoWindow().getParentView().getId()) {
                        // Moves rendering from the enlarged window's surface back to the slot's
                        // own surface. The first argument is the enlarged surface and the second
                        // is the slot's surface.
                        mRTCStreamingManager.switchRenderView(mRTCVideoWindowBig.getGLSurfaceView(), mLianmaiModelList.get(j).getmRTCVideoWindow().getGLSurfaceView());
                    }
                }
            }
        }

        // The preview gets match-parent width and height, centered, with zero margins. This puts
        // it back to full size inside its parent.
        FrameLayout.LayoutParams cameraFL = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
        cameraFL.setMargins(0, 0, 0, 0);
        mCameraPreviewFrameView.setLayoutParams(cameraFL);

        // The enlarged layout is removed and the main grid is shown again.
        linbig.setVisibility(View.GONE);
        lin_main.setVisibility(View.VISIBLE);

        // The preview surface is placed above other surfaces again and the enlarged window is
        // moved back down. This reverses the stacking used while a participant was enlarged.
        mCameraPreviewFrameView.setZOrderOnTop(true);
        mRTCVideoWindowBig.setZOrderOnTop(false);

        // The same count-to-slot rule as yourenjinru1 applies here: n entries restore slots 1 to
        // n-1. For example, a size of 3 restores slots 1 and 2. Only visibility and clickability
        // are set, and higher slots are not hidden. Any size outside 2 to 7 skips this block.
        switch (mWindowsUsernamelist.size()) {
            // With two entries only slot 1 gets its window and surface back, and its frame and
            // window become clickable again.
            case 2:
                for (int i = 0; i < mLianmaiModelList.size(); i++) {
                    if (mLianmaiModelList.get(i).getNum() == 1) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                }
                break;
            case 3:
                for (int i = 0; i < mLianmaiModelList.size(); i++) {
                    if (mLianmaiModelList.get(i).getNum() == 1) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                    if (mLianmaiModelList.get(i).getNum() == 2) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                }
                break;
            // With four entries slots 1, 2 and 3 are restored in the same way.
            case 4:

                for (int i = 0; i < mLianmaiModelList.size(); i++) {
                    if (mLianmaiModelList.get(i).getNum() == 1) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                    if (mLianmaiModelList.get(i).getNum() == 2) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                    if (mLianmaiModelList.get(i).getNum() == 3) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                }
                break;
            // With five entries slots 1 to 4 are restored.
            case 5:
                for (int i = 0; i < mLianmaiModelList.size(); i++) {
                    if (mLianmaiModelList.get(i).getNum() == 1) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                    if (mLianmaiModelList.get(i).getNum() == 2) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                    if (mLianmaiModelList.get(i).getNum() == 3) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                    if (mLianmaiModelList.get(i).getNum() == 4) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                }

                break;
            // With six entries slots 1 to 5 are restored.
            case 6:
                for (int i = 0; i < mLianmaiModelList.size(); i++) {
                    if (mLianmaiModelList.get(i).getNum() == 1) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                    if (mLianmaiModelList.get(i).getNum() == 2) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                    if (mLianmaiModelList.get(i).getNum() == 3) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                    if (mLianmaiModelList.get(i).getNum() == 4) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                    if (mLianmaiModelList.get(i).getNum() == 5) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                }
                break;
            // With seven entries all six numbered slots are restored.
            case 7:
                for (int i = 0; i < mLianmaiModelList.size(); i++) {
                    if (mLianmaiModelList.get(i).getNum() == 1) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                    if (mLianmaiModelList.get(i).getNum() == 2) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                    if (mLianmaiModelList.get(i).getNum() == 3) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                    if (mLianmaiModelList.get(i).getNum() == 4) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                    if (mLianmaiModelList.get(i).getNum() == 5) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                    if (mLianmaiModelList.get(i).getNum() == 6) {
                        mLianmaiModelList.get(i).getRemoteWindow().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getRemoteGLSurfaceView().setVisibility(View.VISIBLE);
                        mLianmaiModelList.get(i).getOneshiping().setClickable(true);
                        mLianmaiModelList.get(i).getRemoteWindow().setClickable(true);
                    }
                }
                break;
        }
        // Whatever the count, the preview is shown and the three checkboxes and the mode switch
        // become clickable again.
        mCameraPreviewFrameView.setVisibility(View.VISIBLE);
        mMuteCheckBox.setClickable(true);
        MuteCheckBoxlaba.setClickable(true);
        MuteCheckBoxshiping.setClickable(true);
        qiehuanmoshi.setClickable(true);
    }

    /**
     * The icon and the isshiping flag change before the request is sent, and they are set back
     * if the request fails or returns false. Only a true result broadcasts the new state and swaps the surface and
     * the avatar.
     */
    public static void shipingdianji(WindowsUsername windowsUsernameA, ImageView shipingA, RoomObj roomObj, ImageView touxiangA, GLSurfaceView RemoteGLSurfaceViewA, Context context) {
        // The current isshiping flag decides the direction. A true flag means the camera is on, so
        // the tap turns it off.
        if (windowsUsernameA.isshiping()) {

            // The icon and the flag change before the request is sent, so a second tap during the
            // request toggles from the new state.
            shipingA.setImageResource(R.mipmap.shipingguan);
            windowsUsernameA.setIsshiping(false);
            // Asks the server to set this user's camera to "false" in the current room.
            new LiveServer().closeEquipment(roomObj.getRoomInfo().getId(), windowsUsernameA.getUserid(), "camera", "false", new CallbackFunction.GetObj<Boolean>() {
                @Override
                public void data(Boolean data) {
                    // data is unboxed, so a null result throws NullPointerException. A false
                    // result does nothing: the icon and flag keep the new state and nothing is
                    // broadcast. Only error() sets them back.
                    if (data) {
                        // The off state is broadcast for this user's id only after the server has
                        // accepted it.
                        Util.sendkit("false", windowsUsernameA.getUserid(), OnSiteNotice.ALIAS_zhibo_camer);
                        // The surface is swapped for the avatar only on success. Until then the
                        // view keeps showing video while the icon already reads off.
                        RemoteGLSurfaceViewA.setVisibility(View.GONE);
                        touxiangA.setVisibility(View.VISIBLE);
                        x.image().bind(touxiangA, "http://media.example" + windowsUsernameA.getImg(), DBServer.imageOptions);
                    }
                }

                @Override
                public void error(String msg, Object obj) {
                    // On error the open icon and the true flag are put back, undoing the change
                    // made before the request.
                    shipingA.setImageResource(R.mipmap.shipingkai);
                    windowsUsernameA.setIsshiping(true);
                }


            }, context);

        } else {
            // This is the turn-on path and it mirrors the off path: the open icon and the true
            // flag are set first.
            shipingA.setImageResource(R.mipmap.shipingkai);
            windowsUsernameA.setIsshiping(true);
            // Sends "true" for the camera, using the same room id and user id as the off path.
            new LiveServer().closeEquipment(roomObj.getRoomInfo().getId(), windowsUsernameA.getUserid(), "camera", "true", new CallbackFunction.GetObj<Boolean>() {
                @Override
                public void data(Boolean data) {
                    // On success this path shows the surface and hides the avatar. It does not
                    // load the avatar, because the avatar is being hidden.
                    if (data) {
                        Util.sendkit("true", windowsUsernameA.getUserid(), OnSiteNotice.ALIAS_zhibo_camer);
                        RemoteGLSurfaceViewA.setVisibility(View.VISIBLE);
                        touxiangA.setVisibility(View.GONE);


                    }
                }

                @Override
                public void error(String msg, Object obj) {
                    // On error the closed icon and the false flag are put back.
                    shipingA.setImageResource(R.mipmap.shipingguan);
                    windowsUsernameA.setIsshiping(false);
                }


            }, context);
        }

    }

    /**
     * Works like shipingdianji but for the microphone. It only flips the icon and the islaba flag,
     * and no video view is touched.
     */
    public static void huatongdianji(WindowsUsername windowsUsernameA, ImageView bighuatong, RoomObj roomObj, Context context) {

        // islaba being true means the microphone is on, so this branch turns it off.
        if (windowsUsernameA.islaba()) {
            bighuatong.setImageResource(R.mipmap.huatongguan);
            windowsUsernameA.setIslaba(false);
            // Sends "microphone" with "false". The callback is the only place where the change can
            // be rolled back.
            new LiveServer().closeEquipment(roomObj.getRoomInfo().getId(), windowsUsernameA.getUserid(), "microphone", "false", new CallbackFunction.GetObj<Boolean>() {
                @Override
                public void data(Boolean data) {
                    // The microphone state is sent to others only when the server returns true. A
                    // refusal or an error sets the icon back.
                    if (data) {
                        // A false answer leaves the new icon and flag in place and broadcasts
                        // nothing. Only error() below sets them back.
                        Util.sendkit("false", windowsUsernameA.getUserid(), OnSiteNotice.ALIAS_zhibo_microphone);
                    }
                }

                // On error the open icon and the true flag are put back.
                @Override
                public void error(String msg, Object obj) {
                    bighuatong.setImageResource(R.mipmap.huatong);
                    windowsUsernameA.setIslaba(true);
                }
            }, context);


        } else {
            // The on path sets the open icon and the true flag before the request, mirroring the
            // off path.
            bighuatong.setImageResource(R.mipmap.huatong);
            windowsUsernameA.setIslaba(true);
            // Sends "microphone" with "true" for the same room and user.
            new LiveServer().closeEquipment(roomObj.getRoomInfo().getId(), windowsUsernameA.getUserid(), "microphone", "true", new CallbackFunction.GetObj<Boolean>() {
                @Override
                public void data(Boolean data) {
                    // Only a true answer broadcasts "true" for this user.
                    if (data) {
                        Util.sendkit("true", windowsUsernameA.getUserid(), OnSiteNotice.ALIAS_zhibo_microphone);
                    }
                }

                @Override
                public void error(String msg, Object obj) {
                    // On error the closed icon and the false flag are put back.
                    bighuatong.setImageResource(R.mipmap.huatongguan);
                    windowsUsernameA.setIslaba(false);
                }
            }, context);
        }
    }

    /**
     * 关闭直播的时候，通知服务器后结束界面
     *
     * @param activity
     * @param id       房间的ID
     */
    public static void logout(Activity activity, String id, Context context) {
        // Passes the room id to logOredit. The activity is finished only inside the callback,
        // after the server answers.
        new LiveServer().logOredit(id, new CallbackFunction.GetObj<Boolean>() {
            @Override
            public void data(Boolean data) {
                // Only a true answer finishes the activity. A false answer or an error leaves the
                // screen open, and nothing is shown to the user.
                if (data) {
                    activity.finish();
                }
            }

            // Errors are ignored, so a failed request gives no feedback and the activity stays
            // open.
            @Override
            public void error(String msg, Object obj) {

            }
        }, context);

    }

    /**
     * Builds the participant record that every other method matches against. The window id stored
     * here is the key that links the participant to a slot.
     */
    public static WindowsUsername fuzhi(LianmaiUserinfo data, RTCVideoWindow mRTCVideoWindow, String remoteUserId) {
        // The key is the parent view id of the given RTC video window, the same value the other
        // methods read from each slot.
        int windowId = mRTCVideoWindow.getParentView().getId();
        WindowsUsername windowsUsername = new WindowsUsername();
        windowsUsername.setUsername(data.getUserName());
        windowsUsername.setWindowsid(windowId);
        // The user id comes from remoteUserId, not from data. The toggle methods later send this
        // id to the server and to Util.sendkit.
        windowsUsername.setUserid(remoteUserId);
        // Copies the initial microphone and camera states into islaba and isshiping. The toggle
        // methods read these flags to choose their direction.
        windowsUsername.setIslaba(data.isMicrophone());
        windowsUsername.setIsshiping(data.isCamera());
        windowsUsername.setImg(data.getUserHeadPortrait());
        // The push role is copied as it is; nothing in this class reads it.
        windowsUsername.setPushRole(data.getPushRole());
        return windowsUsername;
    }

    /**
     * 麦克风推流请求互动消息
     *
     * @param s
     * @param context
     */
    public static void maikefeng(String s, Context context) {
        // Reports the current user's own microphone state s for the room held in
        // CapStreamingActivity.roomObj. No icon or flag is changed here, so nothing needs to be
        // set back.
        new LiveServer().closeEquipment(CapStreamingActivity.roomObj.getRoomInfo().getId(), Config.getThisUser(context).getId(), "microphone", s, new CallbackFunction.GetObj<Boolean>() {
            @Override
            public void data(Boolean data) {
                // The same string s sent to the server is broadcast unchanged, and only after a
                // true answer.
                if (data) {
                    Util.sendkit(s, Config.getThisUser(context).getId(), OnSiteNotice.ALIAS_zhibo_microphone);
                }
            }

            // Errors are ignored: nothing is broadcast and no state is changed.
            @Override
            public void error(String msg, Object obj) {
            }


        }, context);
    }


    /**
     * Works like maikefeng, but for the camera of the current user.
     */
    public static void shipin(String s, Context context) {
        // Sends "camera" with state s for the room in CapStreamingActivity.roomObj and the user
        // returned by Config.getThisUser.
        new LiveServer().closeEquipment(CapStreamingActivity.roomObj.getRoomInfo().getId(), Config.getThisUser(context).getId(), "camera", s, new CallbackFunction.GetObj<Boolean>() {
            @Override
            public void data(Boolean data) {
                // Broadcasts s under the camera alias only when the server answers true. Errors,
                // handled below, are ignored.
                if (data) {
                    Util.sendkit(s, Config.getThisUser(context).getId(), OnSiteNotice.ALIAS_zhibo_camer);
                }
            }

            @Override
            public void error(String msg, Object obj) {

            }
        }, context);
    }

}
