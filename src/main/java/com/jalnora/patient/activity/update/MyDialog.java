/*
 * Shows a download-progress dialog for an app update and, once the download is done, opens the
 * package installer. The constructor starts DownAPKService with the JSON and version name, then a
 * timer binds to that service once a second. Each binding only reads the binder's totals and
 * flags, updates the wave progress view and unbinds at once. On failure the timer stops, a toast
 * appears and the dialog closes. On completion the timer stops and the downloaded file is
 * installed through a FileProvider URI, either straight away or after a confirmation dialog,
 * depending on tag.
 */
package com.jalnora.patient.activity.update;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.jalnora.patient.R;
import com.jalnora.patient.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class MyDialog {
    /**
     * Entry and exit animations, used only for the install prompt built when tag is 1.
     */
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    Dialog dialog;
    MaterialDialog materialDialog;
    Dialogcallback dialogcallback;
    WaterWaveProgress waveProgress;
    Context context;
    String url="";
    String versonname;
    /**
     * When 1, the user is asked before installing once the download finishes; any other value
     * launches the installer straight away.
     */
    int tag;
    /**
     * A single timer drives the polling. It is cancelled on download failure or completion, and
     * once cancelled it cannot be scheduled again.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            // This runs on the timer's background thread. Each tick creates a fresh connection,
            // and the binding serves only to read the service's current download state.
            conn = new MyServiceConnection();
            context.bindService(intent,conn, Context.BIND_AUTO_CREATE);
       }
    };
    Intent intent;
    DownAPKService.MyBinder myBinder;
    private MyServiceConnection conn;
    /**
     * str reaches the service as the "json" extra and versonnames as "versonname"; the same
     * version name later locates the downloaded file. The dialog is built here but not shown, so
     * callers must call show().
     */
    public MyDialog(Context con, String str, String versonnames, int tags) {

        context = con;
        versonname =versonnames;
        tag = tags;
        dialog = new Dialog(context, R.style.dialogs);
        dialog.setContentView(R.layout.activity_update);

        waveProgress = (WaterWaveProgress) dialog.findViewById(R.id.waterWaveProgress1);
        waveProgress.setShowProgress(true);
        waveProgress.animateWave();

        intent = new Intent(context,DownAPKService.class);
        intent.putExtra("json", str);
        intent.putExtra("versonname", versonnames);
       // Starting the service keeps the download running apart from the short bindings the timer
       // makes.
       context.startService(intent);
       // The first poll comes after one second, then one every second.
       timer.schedule(task, 1000, 1000);
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();

    }
    public void setDialogCallback(Dialogcallback i) {
        dialogcallback = i;
    }
    public void show(){
        dialog.show();
    }
    public void hide(){
        dialog.hide();
    }  
    public void dismiss(){
        dialog.dismiss();
    }
    public interface Dialogcallback{
        void  dialogdo(String str);

    }
    public class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Unbinding at once makes each binding a one-shot read, and the next timer tick binds
            // again. Failure is checked before progress so a failed download never reaches the
            // install steps.
            context.unbindService(this);
            try {
                myBinder = (DownAPKService.MyBinder) service;
                long up = myBinder.getup();
                long up1 = myBinder.getup1();
                boolean isvoer = myBinder.getvoer();
                if(myBinder.getfailed()){
                    timer.cancel();
                    Toast.makeText(context, "新版本下载失败", Toast.LENGTH_SHORT).show();
                    dismiss();
                    return;
                }
                if(up!=0){
                    waveProgress.setMaxProgress(100);
                    // up1 is multiplied by 100 before dividing, in long arithmetic, so the
                    // percentage is not cut to zero. For example, up = 2000 and up1 = 500 give
                    // 100*500/2000 = 25. The up != 0 check avoids dividing by zero before a total
                    // is known.
                    int test = (int)(100*up1 / up);
                    waveProgress.setProgress(test);
                }
               if(isvoer){
                   timer.cancel();
                   if(tag==1){
                       materialDialog =  new MaterialDialog(context);
                       materialDialog.content("新版本下载完成是否安装?").btnText("取消","安装");


                       materialDialog.showAnim(bas_in).dismissAnim(bas_out).show();
                       materialDialog.setOnBtnClickL(
                               new OnBtnClickL() {
                                   @Override public void onBtnClick() {


                                       materialDialog.dismiss();

                                   }
                               },
                               new OnBtnClickL() {
                                   @Override public void onBtnClick() {
                                       // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
                                       // the installer, and the read grant lets the installer open
                                       // the FileProvider content URI for the file named by the
                                       // version name.
                                       Intent intent = new Intent(Intent.ACTION_VIEW);
                                       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                       intent.setDataAndType(FileProvider.getUriForFile(context, Util.FILE_PROVIDER, DownAPKService.apkFile(context, versonname)),
                                               "application/vnd.android.package-archive");
                                       intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                       context.startActivity(intent);
                                       materialDialog.dismiss();
                                   }
                               }
                       );
                   }else{

                       Intent intent = new Intent(Intent.ACTION_VIEW);
                       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                       intent.setDataAndType(FileProvider.getUriForFile(context, Util.FILE_PROVIDER, DownAPKService.apkFile(context, versonname)),
                               "application/vnd.android.package-archive");
                       intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                       context.startActivity(intent);
                   }

                   // The progress dialog closes in both branches; with tag 1 the install prompt
                   // stays on screen by itself.
                   dismiss();

               }
            }catch (Exception e){
                // Any error while reading the binder or launching the installer is logged and the
                // progress dialog is closed.
                Log.e("MyDialog", "update progress handling failed", e);
                dismiss();
            }

        }
    }
}
