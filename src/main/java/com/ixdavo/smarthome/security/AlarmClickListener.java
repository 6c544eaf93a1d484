/*
 * Handles the two alarm screen buttons; both end by posting message 1, which silences the alarm
 * and closes the screen.
 */
package com.ixdavo.smarthome.security;

import android.view.View;

import com.ixdavo.smart.R;
import com.ixdavo.v700.security;

// 安防报警按钮点击事件监听器
final class AlarmClickListener implements View.OnClickListener
{
	final SecurityAlarmActivity activity;
	
	AlarmClickListener(SecurityAlarmActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		switch (view.getId())
		{
		// 解除布防
		case R.id.alarm_withdraw:
			security.setDefence(0);
			security.defence = 0;
			activity.messageHandler.sendEmptyMessage(1);
			break;
		// 关闭按钮
		case R.id.alarm_close:
			activity.alarmActive = false;
			activity.messageHandler.sendEmptyMessage(1);
			break;
		}
	}
}
