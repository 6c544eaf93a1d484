/*
 * Hosts the light, air-conditioner and curtain control screens as three pages of a swipeable
 * pager. Each page is a full activity started through a LocalActivityManager, and that activity's
 * window decor view becomes the page content. Clicking a tab label switches the page. The
 * page-change listener then recolours the labels and icons so that only the selected pair is light
 * blue.
 */
package com.ixdavo.smarthome.control;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixdavo.smart.R;

import java.util.ArrayList;
import java.util.List;

// 包含三种设备的控制界面
public class ControlActivity extends Activity {
	Context context = null;
	LocalActivityManager lam = null;

	ViewPager viewPager = null;
	TabHost tabHost = null;
	TextView lightTab; // tab栏，灯，空调，窗帘
	TextView airTab;
	TextView curtainTab;
	ImageView lightTabIcon;
	ImageView airTabIcon;
	ImageView curtainTabIcon;

	
	// 获取类名封装的Intent的Activity的视图
	private View startTabActivity(String id, Intent intent) {
		// The id keys the activity inside the manager; the returned decor view is the embedded
		// activity's whole window tree and is used directly as a pager page.
		Window w = lam.startActivity(id, intent);
		return w.getDecorView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_main_layout); // 载入主窗口的布局文件

		getActionBar().setTitle(this.getResources().getString(R.string.smart_t));

		// 启动ActivityGroup
		context = this;

		// The second argument asks the manager to keep at most one of its embedded activities
		// resumed at a time.
		lam = new LocalActivityManager(this, true);
		// Must run before the startTabActivity calls below, because the manager will not add
		// activities until it has been created.
		lam.dispatchCreate(savedInstanceState);

		lightTab = (TextView) this.findViewById(R.id.text1);
		airTab = (TextView) this.findViewById(R.id.text2);
		curtainTab = (TextView) this.findViewById(R.id.text3);
		lightTabIcon = (ImageView) this.findViewById(R.id.img1);
		airTabIcon = (ImageView) this.findViewById(R.id.img2);
		curtainTabIcon = (ImageView) this.findViewById(R.id.img3);

		// 设置tab栏文字点击监听
		lightTab.setOnClickListener(new TabClickListener(this, 0));
		// The page numbers 0, 1 and 2 must match the order in which the views are added to the
		// pager below.
		airTab.setOnClickListener(new TabClickListener(this, 1));
		curtainTab.setOnClickListener(new TabClickListener(this, 2));

		// 设置tab栏文字选中的颜色，默认是灯的tab栏被选中
		lightTab.setTextColor(getResources().getColor(R.color.light_blue));
		// Set by hand because the page-change listener is registered only after setCurrentItem(0),
		// so it never reports the first page.
		lightTabIcon.setBackgroundColor(getResources().getColor(R.color.light_blue));

		// 设置滑动监听器
		viewPager = (ViewPager) this.findViewById(R.id.viewpage);
		
		// 三个标签页对应的视图
		ArrayList<View> views = new ArrayList<View>();
		views.add(startTabActivity("light", new Intent(context,	ControlLightActivity.class)));
		views.add(startTabActivity("air", new Intent(context,	ControlAirActivity.class)));
		views.add(startTabActivity("curtain", new Intent(context, ControlCurtainActivity.class)));
		// The three views are started once here and kept for the activity's life; the adapter only
		// attaches and detaches them.
		viewPager.setAdapter(new MyPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	// The tab activities follow this screen's resume, pause and stop.
	@Override
	protected void onResume() {
		super.onResume();
		lam.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the embedded activities are being paused for good
		// or only for now.
		lam.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		lam.dispatchStop();
	}

	// The tab activities unregister their receivers in their onDestroy.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		lam.dispatchDestroy(isFinishing());
	}

	// ActionBar中返回键的事件处理
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// android.R.id.home是系统actionbar也就是左上角app为你提供的id
			this.finish();
			return true;
		} else { // 继承的默认处理
			return super.onOptionsItemSelected(item);
		}
	}

	// 主面板滑动监听
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// 根据页面索引来更改tab栏背景颜色
		@Override
		public void onPageSelected(int index) {
			// 重置tab栏背景
			lightTab.setTextColor(getResources().getColor(R.color.black));
			airTab.setTextColor(getResources().getColor(R.color.black));
			curtainTab.setTextColor(getResources().getColor(R.color.black));
			lightTabIcon.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			airTabIcon.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			curtainTabIcon.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));

			// 设置选中的tab背景
			switch (index) {
			// Only indexes 0 to 2 exist because the adapter holds three views; each case gives
			// light blue back to one label and its icon after the reset above.
			case 0:
				lightTabIcon.setBackgroundColor(getResources().getColor(
						R.color.light_blue));
				lightTab.setTextColor(getResources().getColor(R.color.light_blue)); // 设置字体颜色
				break;
			case 1:
				airTabIcon.setBackgroundColor(getResources().getColor(
						R.color.light_blue));
				airTab.setTextColor(getResources().getColor(R.color.light_blue)); // 设置字体颜色
				break;
			case 2:
				curtainTabIcon.setBackgroundColor(getResources().getColor(
						R.color.light_blue));
				curtainTab.setTextColor(getResources().getColor(R.color.light_blue)); // 设置字体颜色
				break;
			}
		}

	}

	// 简单适配器，配合new MyPagerAdapter(views)
	public class MyPagerAdapter extends PagerAdapter {
		/**
		 * Replaced by the constructor's list, so the adapter works on the same view list that
		 * onCreate built.
		 */
		List<View> list = new ArrayList<View>();

		// 构造器方法
		public MyPagerAdapter(ArrayList<View> list) {
			this.list = list;
		}

		/**
		 * Only detaches the view from the pager. It stays in the list, so instantiateItem can add
		 * the same view again when the page comes back.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));// 删除页卡
		}

		@Override
		public int getCount() { // 返回页卡数目
			return list.size();
		}

		/**
		 * The returned key is the page view itself, which is why isViewFromObject can compare by
		 * identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) { // 实例化页卡
			((ViewPager) container).addView(list.get(position));// 添加页卡
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No adapter state is saved or restored; each onCreate builds the pages again from newly
		 * started embedded activities.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

}
