/*
 * Air-conditioner control page. A room spinner lists the configured zones, and the quick-control
 * buttons send commands for the chosen room to one of two units. The spinner's listener writes
 * selectedIndex and every button reads it, so commands go to room 0 until a room is picked.
 */
package com.ixdavo.smarthome.control;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixdavo.smart.R;
import com.ixdavo.v700.smart;
import com.ixdavo.v700.smart_conf;

public class ControlAirActivity extends Activity {
	/**
	 * Set from the spinner item id, so it is an index into smart.conf.zone.
	 */
	int selectedIndex = 0; // 选中的房间编号
	private int roomNumber;

	public void onClick(View v) { // 使用4个快捷控制的回调函数，通过按键的id区分当前按的是那个设备的那个按键
		// Each button id maps to one function and unit pair; any other id is ignored.
		switch (v.getId()) {
		case R.id.air_dev0_power:
			smart.airControl(selectedIndex, 3, 0); // 开关第一个空调
			break;
		case R.id.air_dev0_wind:
			smart.airControl(selectedIndex, 2, 0); // 切换第一个空调风量
			break;
		case R.id.air_dev0_cool:
			smart.airControl(selectedIndex, 0, 0); // 切换第一个空调制冷/制热
			break;
		case R.id.air_dev0_dry:
			smart.airControl(selectedIndex, 1, 0); // 切换第一个空调除湿
			break;

		case R.id.air_dev1_power:
			smart.airControl(selectedIndex, 3, 1); // 开关第二个空调
			break;
		case R.id.air_dev1_wind:
			smart.airControl(selectedIndex, 2, 1); // 切换第二个空调风量
			break;
		case R.id.air_dev1_cool:
			smart.airControl(selectedIndex, 0, 1); // 切换第二个空调制冷/制热
			break;
		case R.id.air_dev1_dry:
			smart.airControl(selectedIndex, 1, 1); // 切换第二个空调除湿
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_air_layout);

		/* Room spinner view */
		Spinner room = (Spinner) findViewById(R.id.room_spinner);
		ArrayAdapter<String> roomAdapter = new ArrayAdapter<String>(this, R.layout.control_rooms_title);

		// With no zones configured, the spinner stays empty and only a hint toast appears.
		if (smart.conf.index == 0)
			Toast.makeText(this, getString(R.string.room_alert_info),
					Toast.LENGTH_SHORT).show();
		else
			for (int zoneIndex = 0; zoneIndex < smart.conf.index; zoneIndex++) {
				// Spinner labels count from 1: zone 0 of type t is shown as zoneName[t] followed
				// by 1.
				roomNumber = zoneIndex + 1;
				roomAdapter
						.add(smart_conf.zoneName[smart.conf.zone[zoneIndex].type]
								+ roomNumber);
		}

		room.setAdapter(roomAdapter);
		room.setOnItemSelectedListener(new AirRoomSelectListener(this));

		/* 创建广播接收器的意图信息 */
		IntentFilter actions = new IntentFilter();

		/* 为接收器指定action,因为发送广播的时候，制定了action */
		actions.addAction("com.ixdavo.smarthome.UpdateDevicesState");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
