/*
 * Gives each screen a shared base that paints the status bar, keeps a notification manager, and
 * wires a title bar whose views are looked up by id and skipped when the layout lacks them. The
 * back key, the back arrow and the system back all end in finish(). The back arrow, left icon,
 * right image and right title call two empty hooks that subclasses override. Notification calls
 * rely on onCreate having run first.
 */
package dorbetia.live.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.StatusBarUtil;

import dorbetia.live.R;

public abstract class BaseActivity extends AppCompatActivity {
	protected static String TAG = "";

	public Handler mHandler = new Handler();
	protected Context mContext = null;
	protected Activity mActivity = null;
	
	// 通知栏管理类
	public NotificationManager mNotificationManager;
	/**
	 * These three fields hold the view found by the latest call that looked it up; each method
	 * looks its view up again rather than reusing them.
	 */
	private ImageView leftBackImage;
	private ImageView rightGoImage;
	private TextView righterTitleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initService();
		// The test is strictly greater, so the colour is applied from API 22 upward and Lollipop
		// itself (21) keeps its default.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			com.StatusBarUtil.setStatusBarColor(this, R.color.blue);
		}
	}

	
	
	/**
	 * 初始化服务类
	 */
	private void initService() {
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * 清除消息
	 */
	public void clearNotify(int notifyId) {
		// mNotificationManager is set only in onCreate, so calling this or clearAllNotify before
		// then fails on a null field.
		mNotificationManager.cancel(notifyId);
	}
	
	public void clearAllNotify() {
		mNotificationManager.cancelAll();
	}

	/**
	 * 获取PendingIntent
	 */
	public PendingIntent getDefalutIntent(int flags) {
		// The request code is fixed at 1 and the Intent is empty, so every call asks the system
		// for the same PendingIntent, with only the flags passed in differing.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(), flags);
		return pendingIntent;
	}

	/*
	 * Activity生命周期
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Binding here rather than in onCreate means a layout set by the subclass after
		// super.onCreate already holds the back view; it is rebound on every resume.
		bindActionBarEvent();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean consumed =false;
		// A back key down finishes at once and reports it as consumed, so the platform's own back
		// handling does not run; other keys fall through to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			
			finish();
			consumed = true;
		}else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	

	/**
	 * 设置AcitonBar的标题
	 * 
	 */
	protected void setActionBarTitle(String title) {
		TextView actionBar = (TextView) findViewById(R.id.action_bar_title);
		if (actionBar != null) {
			actionBar.setText(title);
		}
	}

	protected void setActionBarTitle(int resId) {
		TextView actionBar = (TextView) findViewById(R.id.action_bar_title);
		if (actionBar != null) {
			actionBar.setText(resId);
		}
	}
	
	/**
	 * 隐藏返回标签
	 */
	protected void hideBackActionBar(){
		View backView = findViewById(R.id.action_bar_iv_back);
		if(backView !=null){
			backView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示返回标签
	 */
	protected void showBackActionBar(){
		View backView = findViewById(R.id.action_bar_iv_back);
		if(backView !=null){
			backView.setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * 
	 * 
	 * Description:action bar的点击事件
	 * 
	 * 
	 */
	private void bindActionBarEvent() {
		// action_bar_iv_back
		View backView = findViewById(R.id.action_bar_iv_back);
		if(backView !=null){
			backView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					actionBarBackPressed();
					// The hook runs first, then onBackPressed, which here finishes the screen, so
					// overriding the hook cannot stop the close.
					onBackPressed();
				}
			});
		}

	}

	/**
	 * left back 
	 */
	protected void leftBackActionBarEvent(Drawable back) {
		leftBackImage = (ImageView) findViewById(R.id.action_bar_iv_icon);
		if (leftBackImage != null) {
			leftBackImage.setVisibility(View.VISIBLE);
			leftBackImage.setImageDrawable(back);
			// Unlike the back arrow, this icon only calls the hook and does not finish the screen.
			leftBackImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionBarBackPressed();
				}
			});
		}
	}

	/**
	 * right go
	 */
	protected void hideRightActionBar() {
		rightGoImage = (ImageView) findViewById(R.id.right_action_bar);
		if (rightGoImage != null) {
			rightGoImage.setVisibility(View.GONE);
		}
	}

	protected void showRightActionBar() {
		rightGoImage = (ImageView) findViewById(R.id.right_action_bar);
		if (rightGoImage != null) {
			rightGoImage.setVisibility(View.VISIBLE);
		}
	}

	protected void rightActionBarEvent(Drawable going) {
		rightGoImage = (ImageView) findViewById(R.id.right_action_bar);
		if (rightGoImage != null) {
			rightGoImage.setImageDrawable(going);
			rightGoImage.setVisibility(View.VISIBLE);
			// The image and the right title both route to actionBarRightGoPressed, so a subclass
			// cannot tell which one was tapped.
			rightGoImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionBarRightGoPressed();
				}
			});
		}
	}

	protected void rightActionBarEvent(int resourceid) {
		rightGoImage = (ImageView) findViewById(R.id.right_action_bar);
		if (rightGoImage != null) {
			rightGoImage.setImageResource(resourceid);
			rightGoImage.setVisibility(View.VISIBLE);
			rightGoImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionBarRightGoPressed();
				}
			});
		}
	}

	/**
	 * Right title
	 * 
	 */
	protected void hideRightTitleActionBar() {
		righterTitleTv = (TextView) findViewById(R.id.action_bar_right_title);
		if (righterTitleTv != null) {
			righterTitleTv.setVisibility(View.GONE);
		}
	}
	
	protected void rightTitleActionBarEvent(String title) {
		righterTitleTv = (TextView) findViewById(R.id.action_bar_right_title);
		if (righterTitleTv != null) {
			righterTitleTv.setText(title);
			righterTitleTv.setVisibility(View.VISIBLE);
			righterTitleTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionBarRightGoPressed();
				}
			});
		}
	}

	protected void rightTitleActionBarEvent(int titleResId) {
		righterTitleTv = (TextView) findViewById(R.id.action_bar_right_title);
		if (righterTitleTv != null) {
			// getString resolves the id first; an id that does not exist throws here.
			righterTitleTv.setText(getString(titleResId));
			righterTitleTv.setVisibility(View.VISIBLE);
			righterTitleTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionBarRightGoPressed();
				}
			});
		}
	}
	
	/**
	 * 空实现，供子类重写
	 */
	protected void actionBarRightGoPressed() {
	}

	/**
	 * Left empty, a tap only closes the screen for the back arrow and does nothing for the other
	 * views.
	 */
	protected void actionBarBackPressed() {
	}

}
