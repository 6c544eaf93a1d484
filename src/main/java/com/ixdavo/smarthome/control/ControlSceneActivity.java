/*
 * Scene page with five scene tiles. Clicks go to one shared listener, and a device-state receiver
 * stays registered from onCreate to onDestroy. refreshSceneSelection draws the tile whose index
 * equals smart.data.scene as checked with white text, and every other tile as unchecked with black
 * text. onResume asks for a state refresh for room 0 and redraws when a scene is set.
 */
package com.ixdavo.smarthome.control;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixdavo.smart.R;
import com.ixdavo.v700.smart;

public class ControlSceneActivity extends Activity {
	private View[] sceneViews = new View[5]; // 情景的背景视图
	private TextView[] sceneLabels = new TextView[5]; // 情景名字
	private SceneStateReceiver receiver = null;
	/**
	 * Must not exceed 5, the length of both arrays read by refreshSceneSelection.
	 */
	private int sceneCount = 5;

	private View.OnClickListener sceneClickListener = new SceneClickListener(this);

	// 刷新情景被选中的情况
	final void refreshSceneSelection() {
		for (int i = 0; i < this.sceneCount; i++) { // 遍历5个情景的状态
			// A scene value outside 0 to 4 matches no tile, so all five are drawn unselected.
			if (smart.data.scene == i) {
				sceneViews[i].setBackgroundResource(R.drawable.scene_bg_check); // 选中
				sceneLabels[i].setTextColor(getResources().getColor(R.color.white)); // 字体白色
				continue;
			}
			sceneViews[i].setBackgroundResource(R.drawable.scene_bg); // 未选中
			sceneLabels[i].setTextColor(getResources().getColor(R.color.black)); // 字体黑色
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_scene_layout);

		sceneViews[0] = findViewById(R.id.scene0); // 获取5个情景的背景视图
		sceneViews[1] = findViewById(R.id.scene1);
		sceneViews[2] = findViewById(R.id.scene2);
		sceneViews[3] = findViewById(R.id.scene3);
		sceneViews[4] = findViewById(R.id.scene4);
		sceneLabels[0] = (TextView) findViewById(R.id.scene_t0); // 获取5个情景名字的文本框视图
		sceneLabels[1] = (TextView) findViewById(R.id.scene_t1);
		sceneLabels[2] = (TextView) findViewById(R.id.scene_t2);
		sceneLabels[3] = (TextView) findViewById(R.id.scene_t3);
		sceneLabels[4] = (TextView) findViewById(R.id.scene_t4);
		for (int i = 0; i < 5; i++) // 为5个情景视图设置点击事件
			sceneViews[i].setOnClickListener(sceneClickListener);

		this.receiver = new SceneStateReceiver(this); // 设置广播监听事件
		IntentFilter actions = new IntentFilter(); // 创建广播接收器的意图信息
		actions.addAction("com.ixdavo.smarthome.UpdateDevicesState"); // 为接收器指定action,因为发送广播的时候，制定了action
		this.registerReceiver(this.receiver, actions); // 注册广播接收器

		getActionBar().setTitle(this.getResources().getString(R.string.scene_t));
	}

	// 注销广播接收器
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.receiver);
	}

	// ActionBar中返回键的事件处理
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) { // android.R.id.home是系统actionbar也就是左上角app为你提供的id
			this.finish();
			return true;
		} 
		return super.onOptionsItemSelected(item);
	}

	// 重写，开始运行时
	@Override
	public void onResume() {
		super.onResume();
		smart.refreshDeviceState(0); // 进入该界面时，刷新设备状态(0为房间号)
		// With a negative scene, the tiles keep whatever colours they had last.
		if (smart.data.scene >= 0) // 有选中的情景时刷新显示
			this.refreshSceneSelection();
	}

}
