/*
 * Applies alarm state changes to the activity: 0 starts the looping sound and animation, 1 stops
 * them, clears the security state and finishes, and 2 goes through the close button so it ends in
 * 1.
 */
package com.ixdavo.smarthome.security;

import android.content.res.AssetFileDescriptor;
import android.os.Handler;
import android.os.Message;

import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.security;

// 安防报警消息处理器
final class SecurityAlarmHandler extends Handler
{
	final SecurityAlarmActivity activity;
	
	SecurityAlarmHandler(SecurityAlarmActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			// alarmActive marks the alarm as sounding. onKeyDown uses it to block the back key.
			AppContextHelper.alarmActive = true;
			// 显示报警动画
			if (!activity.alarmAnimation.isRunning())
			{
				activity.alarmAnimation.start();
			}
			
			// 播放报警声音
			try
			{
				if (activity.player != null && !activity.player.isPlaying())
				{
					// reset returns the player to its idle state, the only state in which
					// setDataSource is allowed.
					activity.player.reset();
					activity.player.setLooping(true);
					AssetFileDescriptor fileDescriptor = activity.getAssets().openFd("alarm.wav");
					activity.player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
					fileDescriptor.close();
					activity.player.prepare();
					activity.player.start();
				}
			}
			catch (Exception ex)
			{
				// A failure to load or play the sound is only logged; the animation keeps running.
				ex.printStackTrace();
			}
			
			break;
		// 关闭报警
		case 1:
			AppContextHelper.alarmActive = false;
			security.clear();
			// 停止动画
			if (activity.alarmAnimation.isRunning())
			{
				activity.alarmAnimation.stop();
				activity.animationView.clearAnimation();
				activity.animationView.destroyDrawingCache();
			}
			// 停止播放声音
			try
			{
				if (activity.player != null && activity.player.isPlaying())
				{
					activity.player.stop();
					activity.player.release();
					// A player that was not playing is left here and released by onDestroy.
					activity.player = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			activity.finish();
			break;
		// 已撤防，关闭报警
		case 2:
			AppContextHelper.alarmActive = false;
			// performClick runs the close branch of AlarmClickListener, which clears the screen's
			// flag and posts message 1.
			activity.closeButton.performClick();
			break;
		}

	}
}
