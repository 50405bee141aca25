/*
 * Shows a styled progress dialog whose image reflects an audit state chosen when it is
 * constructed. The constructor stores that state and lets a touch outside cancel the dialog;
 * onCreate then inflates the layout and picks the image.
 */
package dorbetia.live.ui.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import dorbetia.live.R;

public  class AuditWindows extends ProgressDialog {

    private LayoutInflater inflater;
    private Context mContext;
    private View view;
    private AnimationDrawable mAnimation;
    private String mLoadingTip;
    private ImageView imageView;
    /**
     * Values callers pass as auditType; matching uses equals, so any equal string selects the
     * image.
     */
    public static String auditTypeSaiting="saiting";
    public static String auditTypeEnd="end";
    private String auditType;


    /**
     * 创建审核状态会话框
     * @param context
     * @param auditType 审核状态类型
     */
    public AuditWindows(Context context, String auditType) {
        super(context, R.style.dialog);
        mContext=context;
        this.auditType=auditType;
        setCanceledOnTouchOutside(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.progress_audit);
        imageView = (ImageView)findViewById(R.id.live_audit_img);
        // auditType must be non-null since equals is called on it; a value matching neither
        // constant keeps the layout's own image.
        if (auditType.equals(auditTypeSaiting)){
            imageView.setImageResource(R.mipmap.live_waiting);
        }else if (auditType.equals(auditTypeEnd)){
            imageView.setImageResource(R.mipmap.live_end);
        }
    }
}
