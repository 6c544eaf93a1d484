/*
 * Curtain control page. A room spinner and two curtain selectors choose a target, the open, pause
 * and close buttons send commands for it, and a logo image shows whether that curtain is open.
 * updateLogo reads the cached state of the chosen room and curtain, and it runs whenever the room
 * or the curtain changes. A broadcast receiver for device-state updates stays registered from
 * onCreate to onDestroy.
 */
package com.ixdavo.smarthome.control;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixdavo.smart.R;
import com.ixdavo.v700.smart;
import com.ixdavo.v700.smart_conf;

public class ControlCurtainActivity extends Activity {
	int selectedIndex = 0; // 选中的房间编号
	private int roomNumber;
	private CurtainStateReceiver receiver = null;

	private ImageView logoImage = null;
	/**
	 * The last state read by updateLogo; the pause button sends it again after the pause command.
	 */
	private int onoffState = 0;
	private int curtainIndex = 0; // 从0开始

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.curtain_open: // 打开
			smart.curtainControl(selectedIndex, curtainIndex, 1);
			break;
		case R.id.curtain_pause: // 暂停
			smart.curtainControl(selectedIndex, curtainIndex, 2);
			// Sends 2 first, then the 0 or 1 cached by the most recent updateLogo call.
			smart.curtainControl(selectedIndex, curtainIndex, onoffState);
			break;
		case R.id.curtain_close: // 关闭
			smart.curtainControl(selectedIndex, curtainIndex, 0);
			break;
		case R.id.curtain0: // 第一个窗帘
			// Switching curtains reloads the state, so the logo and the cached onoffState follow
			// the newly chosen curtain.
			curtainIndex = 0;
			updateLogo();
			break;
		case R.id.curtain1: // 第二个窗帘
			curtainIndex =1;
			updateLogo();
			break;
		}
	}
	
	// 更新图标
	final void updateLogo() {
		// Any state other than 0 or 1 leaves the current image unchanged.
		onoffState = smart.data.zone[selectedIndex].curtain.onoff[curtainIndex];
        if (onoffState == 1) {
        	if (curtainIndex == 0)
        		logoImage.setImageResource(R.drawable.curtain_logo_open);
        	else
        		logoImage.setImageResource(R.drawable.curtain_logo_open2);
        }
		else if (onoffState == 0){
			if (curtainIndex == 0)
				logoImage.setImageResource(R.drawable.curtain_logo_close);
			else
				logoImage.setImageResource(R.drawable.curtain_logo_close2);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_curtain_layout);
		
		logoImage = (ImageView)findViewById(R.id.curtain_logo_img);

		/* Room spinner view */
		Spinner room = (Spinner) findViewById(R.id.lamp_spinner);
		ArrayAdapter<String> roomAdapter = new ArrayAdapter<String>(this,
				R.layout.control_rooms_title);

		if (smart.conf.index == 0)
			Toast.makeText(this, getString(R.string.room_alert_info),
					Toast.LENGTH_SHORT).show();
		else
			for (int zoneIndex = 0; zoneIndex < smart.conf.index; zoneIndex++) {
				roomNumber = zoneIndex + 1;
				roomAdapter
						.add(smart_conf.zoneName[smart.conf.zone[zoneIndex].type]
								+ roomNumber);
		}
		room.setAdapter(roomAdapter);
		room.setOnItemSelectedListener(new CurtainRoomSelectListener(this));

		// The receiver is unregistered in onDestroy, so the register and unregister calls must
		// stay paired.
		receiver = new CurtainStateReceiver(this);
		/* 创建广播接收器的意图信息 */
		IntentFilter actions = new IntentFilter();

		/* 为接收器指定action,因为发送广播的时候，制定了action */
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
