/*
 * Run by the activity's Timer once a second; it only posts a message so the zone list is rebuilt
 * on the handler's thread instead of the timer thread.
 */
package com.ixdavo.smarthome.security;

import java.util.TimerTask;

// 刷新安防报警回路定时任务
final class AlarmRefreshTask extends TimerTask
{
	final SecurityAlarmActivity activity;
	
	AlarmRefreshTask(SecurityAlarmActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run()
	{
		activity.zoneHandler.sendMessage(activity.zoneHandler.obtainMessage());
	}
}
