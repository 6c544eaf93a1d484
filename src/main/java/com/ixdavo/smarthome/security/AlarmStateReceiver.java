/*
 * Listens for the security-state broadcast and, only when security.defence reads 0, posts message
 * 2 so the alarm closes as if the close button were clicked; other states leave the alarm running.
 */
package com.ixdavo.smarthome.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdavo.v700.security;

// 安防报警状态广播接收器
final class AlarmStateReceiver extends BroadcastReceiver
{
	final SecurityAlarmActivity activity;
	
	AlarmStateReceiver(SecurityAlarmActivity activity)
	{
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent)
	{
		// 安防状态变为撤防
		if (intent.getAction().equals("com.ixdavo.smarthome.UpdateSecurityState") && security.defence == 0)
		{
			activity.messageHandler.sendEmptyMessage(2);
		}
	}
}
