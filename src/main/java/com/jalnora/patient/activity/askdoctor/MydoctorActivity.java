/*
 * Shows the user's doctors in a ViewPager whose pages are ViewInterface views, with a clickable
 * title bar above it. Only one page exists, the all-doctors view, and titleBarFlag holds the
 * selected index for the pager and the title highlight. onCreate must find the views, then fill
 * viewInterfaces, then attach the pager adapter and wire the events in that order. A page's data
 * is requested when scrolling on the pager comes to rest.
 */
package com.jalnora.patient.activity.askdoctor;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.fragment.ViewAlldoctor;
import com.jalnora.patient.viewutil.ViewInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import dorbetia.live.ui.BaseActivity;

/**
 * 我的医生列表
 */
public class MydoctorActivity extends BaseActivity {
	/** View 事件 */
	private LinearLayout allyishengLayout;
	private TextView allyishengTextView;
	private TextView allyishengline;
	private ViewPager doctor_viewpager; // 医生个人主页viewpager
	/**
	 * Pages in tab order; the pager adapter takes its count and views from this list.
	 */
	private ArrayList<ViewInterface> viewInterfaces; // 接口
	private FragmentManager mFragmentManager;
	private ViewInterface alldocInterface; // 全部医生视图;
	/**
	 * Selected tab index, kept in step by page swipes and title clicks.
	 */
	private int titleBarFlag = 0;// 初始化 首页标题
	/*友盟统计*/
	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("MydoctorActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("MydoctorActivity");
		MobclickAgent.onPause(this);
	}
	/*主函数*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydoctor);
		setActionBarTitle("我的医生");

		allyishengLayout = (LinearLayout) findViewById(R.id.rel_allyisheng);
		allyishengTextView = (TextView) findViewById(R.id.text_allyisheng);
		allyishengline=(TextView)findViewById(R.id.text_allyisheng_line);
		doctor_viewpager = (ViewPager) findViewById(R.id.yisheng_viewpager);
		// viewInterfaces must exist before InitViewPager, because the adapter's getCount reads it.
		onInitVariable();// 初始化变量
		InitViewPager();// 加载分页
		onInitEvent();
	}
	/*OnInitEvent 初始化事件*/
	public void onInitEvent() {
		setViewNormal();
		setViewSelect(titleBarFlag);
		initOnclicEvents();// 绑定点击事件
	}
	/*初始化集合*/
	protected void onInitVariable() {
		viewInterfaces = new ArrayList<ViewInterface>();
		alldocInterface = new ViewAlldoctor(this);
		viewInterfaces.add(alldocInterface);
	}

	public void setViewNormal() {
		allyishengTextView.setTextColor(this.getResources().getColor(
				R.color.txt_color));
		allyishengline.setVisibility(View.GONE);
	}
	/**
	 * Resets every title to the plain style, then highlights the one at index; indices without a
	 * case stay plain.
	 */
	public void setViewSelect(int index) {
		setViewNormal();
		switch (index) {
			case 0:
				allyishengTextView.setTextColor(this.getResources().getColor(
						R.color.blue));
				allyishengline.setVisibility(View.VISIBLE);
				break;
		}

	}

	private void InitViewPager() {
		doctor_viewpager.setAdapter(new myPagerView());
		doctor_viewpager.setCurrentItem(titleBarFlag);
		doctor_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	/*初始化整个标题点击事件*/
	public void initOnclicEvents() {
		allyishengLayout.setOnClickListener(titleBarClier);
	}

	/**
	 * Wraps the views held by viewInterfaces. Each page's view is added in instantiateItem and
	 * removed in destroyItem.
	 */
	class myPagerView extends PagerAdapter {

		@Override
		public int getCount() {
			return viewInterfaces.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewInterfaces.get(position)
					.getView());
		}

		/**
		 * Returns the very view it added, so the identity check in isViewFromObject matches the
		 * page to its view.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewInterfaces.get(position)
					.getView());
			return viewInterfaces.get(position).getView();
	}
	}
	/**
	 * 监听滑动事件
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			// State 0 is the idle state, so data is requested only after a swipe or settle has
			// finished.
			if (state == 0) {// 滑动完成事件
				setselector(doctor_viewpager.getCurrentItem());
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int index) {
			titleBarFlag = index;
			switch (index) {
				case 0:
					setViewSelect(titleBarFlag);
					break;
			}
		}
	}
	private void setselector(int id) {
		// Throws if id is outside viewInterfaces, so it relies on the pager's current item staying
		// in range.
		viewInterfaces.get(id).onRequestData();
	}

	/** 标题点击事件 */
	public View.OnClickListener titleBarClier = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
				case R.id.rel_allyisheng: // 全部医生
					// Updates the flag before both the highlight and the pager, so that all three
					// stay on the same tab.
					titleBarFlag = 0;
					setViewSelect(titleBarFlag);
					doctor_viewpager.setCurrentItem(titleBarFlag);
					break;

			}

		}
	};
}
