/*
 * Rebuilds the zone text on each refresh message: clears it, then appends one entry for each of
 * the sixteen zones whose io_st is 1 or 2.
 */
package com.ixdavo.smarthome.security;

import android.os.Handler;
import android.os.Message;

import com.ixdavo.v700.alarm_zone;
import com.ixdavo.v700.security;

// 安防报警回路消息处理器
final class AlarmZoneHandler extends Handler
{
	final SecurityAlarmActivity activity;
	
	AlarmZoneHandler(SecurityAlarmActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg)
	{
		activity.zoneInfo.setText("");
		// 扫描全部回路，列出状态为1或2的回路及其传感器类型
		for (int i = 0; i < 16; i++)
		{
			if (security.io_st[i] == 1 || security.io_st[i] == 2)
			{
				alarm_zone zone = security.zone[i];
				// Zones are shown one-based, e.g. index 3 appears as "4:" followed by its sensor
				// name and two spaces.
				activity.zoneInfo.setText(activity.zoneInfo.getText().toString() + (i + 1) + ":" + alarm_zone.sensorString[zone.sensor] + "  ");
			}
		}
	}
}
