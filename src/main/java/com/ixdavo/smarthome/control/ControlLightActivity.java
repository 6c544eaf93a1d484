/*
 * Light control page for eight lights per room. Each light has an icon, a brightness slider and a
 * name label, found by id arithmetic from the first light's ids. Clicks, long clicks and slider
 * changes go to three shared listeners. Light names are read from the private preferences file
 * named string. updateLights redraws every light of the current zone from smart.data, and a
 * device-state receiver stays registered from onCreate to onDestroy.
 */
package com.ixdavo.smarthome.control;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.smart.R;
import com.ixdavo.v700.smart;
import com.ixdavo.v700.smart_conf;

public class ControlLightActivity extends Activity {
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	/**
	 * Index i in all three arrays refers to the same light; the sizes must stay 8 to match the
	 * loops.
	 */
	ImageView[] icons = new ImageView[8];
	TextView[] labels = new TextView[8];
	SeekBar[] seekBars = new SeekBar[8];

	/**
	 * Also part of each name key, so light names are stored separately for each room.
	 */
	int zoneIndex = 0; // 记录房间序号，从0开始
	View pressedView = null; // 记录长按的View
	View pressedLabel = null; // 记录长按灯名对应的View
	private DeviceStateReceiver receiver = null;

	private View.OnLongClickListener longClickListener = new LightLongClickListener(this);

	private SeekBar.OnSeekBarChangeListener seekBarListener = new LightSeekBarListener(this);

	private View.OnClickListener clickListener = new LightToggleListener(this);

	private void setupRoomSpinner() {
		/* Room spinner view */
		Spinner room = (Spinner) findViewById(R.id.lamp_spinner);
		ArrayAdapter<String> roomAdapter = new ArrayAdapter<String>(this,
				R.layout.control_rooms_title);

		if (smart.conf.index == 0)
			// 提示添加房间
			Toast.makeText(this, getString(R.string.room_alert_info),
					Toast.LENGTH_SHORT).show();
		else
			for (int i = 0; i < smart.conf.index; i++) {
				roomNumber = i + 1;
				roomAdapter
						.add(smart_conf.zoneName[smart.conf.zone[i].type]
								+ roomNumber);
			}

		room.setAdapter(roomAdapter);
		room.setOnItemSelectedListener(new RoomSelectListener(this));
	}

	private int roomNumber;

	// 根据设备状态刷新灯的图标、亮度和名称
	static void updateLights(ControlLightActivity activity) {
		// Sliders get a maximum of 100 in onCreate. A state of 0 shows the off icon at progress 0;
		// a state of 40 shows the on icon at progress 40.
		for (int i = 0; i < 8; i++) {
			String[] typeName = activity.getResources().getResourceName(
					activity.icons[i].getId()).split("/");
			SeekBar seekBar;
			int progress;
			if (smart.data.zone[activity.zoneIndex].light.onoff[i] == 0) {
				activity.icons[i].setImageDrawable(activity.getResources().getDrawable(R.drawable.light_off));
				seekBar = activity.seekBars[i];
				progress = 0;
			} else {
				activity.icons[i].setImageDrawable(activity.getResources().getDrawable(R.drawable.light_on));
				seekBar = activity.seekBars[i];
				// 状态为1表示全亮，其他值为亮度
				progress = smart.data.zone[activity.zoneIndex].light.onoff[i] == 1 ? 100
						: smart.data.zone[activity.zoneIndex].light.onoff[i];
			}
			seekBar.setProgress(progress);
			// The key joins the icon's entry name with the zone, for example light3_room2. With no
			// saved name, the label falls back to the light string plus the light's number counted
			// from 1, so light3 is shown as 4.
			activity.labels[i].setText(activity.preferences.getString(typeName[1] + "_room" + Integer.toString(activity.zoneIndex),
					activity.getString(R.string.light) + (i + 1)));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_light_layout);
		//文件的读取类
		this.preferences = getSharedPreferences("string", MODE_PRIVATE);
		this.editor = preferences.edit();
		// 获取灯的图片和SeekBar控件,开关、滑块和文字的id是按照顺序（0、1、2...）依次增加的
		for (int i = 0; i < icons.length; i++) {
			// Assumes the generated ids for each light are four apart, so light i is light0 + 4i;
			// for example, i = 2 looks up light0 + 8. If the layout breaks this spacing, the
			// lookups return the wrong views or null.
			icons[i] = (ImageView) findViewById(R.id.light0 + i*4);
			icons[i].setOnClickListener(clickListener);
		//长按时进行此操作
			icons[i].setOnLongClickListener(longClickListener);

			seekBars[i] = (SeekBar) findViewById(R.id.seekBar0 + i * 4);
			seekBars[i].setMax(100);
			seekBars[i].setOnSeekBarChangeListener(seekBarListener);

			labels[i] = (TextView) findViewById(R.id.text0 + i * 4);
			
			//此处用于获取命名
			String iconStringName = getResources().getResourceName(
					icons[i].getId());// 获取资源名称，形如 包名:id/light0
			// getResourceName returns package:id/name, so index 1 after splitting on / is the
			// entry name, such as light0.
			String[] typeName = iconStringName.split("/");
			labels[i].setText(this.preferences.getString(typeName[1]+ "_room" + Integer.toString(zoneIndex),
					getString(R.string.light) + (i + 1)));
		}
		setupRoomSpinner();
		//注册广播接收器用于更新当前命名
		this.receiver = new DeviceStateReceiver(this); 
		IntentFilter actions = new IntentFilter();
		// 为接收器指定action,因为发送广播的时候，制定了action
		actions.addAction("com.ixdavo.smarthome.UpdateDevicesState");
		// 用于注册广播接收器
		this.registerReceiver(receiver, actions);
	}

	// 注销广播接收器
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(receiver);
	}

}
