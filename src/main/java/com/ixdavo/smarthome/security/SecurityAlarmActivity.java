/*
 * Alarm screen that shows over the lock screen, loops a sound and an animation, and lists the
 * triggered zones every second until dismissed. Message 0 to messageHandler starts the alarm, 1
 * stops it and finishes, and 2 closes it through the close button; the click listener and the
 * state receiver send 1 and 2. The screen's own alarmActive flag keeps onResume from restarting
 * the alarm, while AppContextHelper.alarmActive is the app-wide flag that blocks the back key.
 */
package com.ixdavo.smarthome.security;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.smart.R;
import com.ixdavo.smarthome.util.AppContextHelper;

import java.util.Timer;
import java.util.TimerTask;

// 安防报警Activity，负责安防报警显示处理
public class SecurityAlarmActivity extends Activity
{
	// 解除布防按钮
	private Button withdrawButton = null;
	
	// 关闭按钮
	Button closeButton = null;
	
	// 报警回路信息
	TextView zoneInfo = null;
	
	// 报警动画
	ImageView animationView = null;
	
	// 点击事件
	private AlarmClickListener clickListener = null;
	
	// 报警动画Drawable
	AnimationDrawable alarmAnimation = null;
	
	// 报警声音MediaPlayer
	MediaPlayer player = null;
	
	// 消息处理器
	Handler messageHandler = new SecurityAlarmHandler(this);
	
	// 是否激活报警
	boolean alarmActive = false;
	
	// 广播事件接收器
	private AlarmStateReceiver stateReceiver = null;
	
	// 报警回路消息处理器
	Handler zoneHandler = new AlarmZoneHandler(this);
	
	// 定时任务
	private TimerTask refreshTask = new AlarmRefreshTask(this);
	
	// 计时器
	private Timer timer;
	
	/**
	 * Empty so the back button never dismisses the alarm; it must be closed with a button or a
	 * disarm broadcast.
	 */
	public void onBackPressed()
	{
		
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 锁屏时显示、点亮屏幕并保持常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.security_alarm_layout);
		setTitle(R.string.alarm_activity_title);
		
		// 获取组件
		alarmAnimation = new AnimationDrawable();
		player = new MediaPlayer();
		zoneInfo = (TextView) findViewById(R.id.zone_info);
		clickListener = new AlarmClickListener(this);
		withdrawButton = (Button) findViewById(R.id.alarm_withdraw);
		closeButton = (Button) findViewById(R.id.alarm_close);
		withdrawButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);
		animationView = (ImageView) findViewById(R.id.alarm_animation);
		// The animation comes from the image view's drawable, replacing the instance created
		// above.
		alarmAnimation = (AnimationDrawable) animationView.getDrawable();
		
		// 启动定时任务
		timer = new Timer();
		// Zero delay and a 1000 ms period refresh the zone list right away and then once a second.
		timer.schedule(refreshTask, 0, 1000);
		
        // 注册事件接收器
		stateReceiver = new AlarmStateReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixdavo.smarthome.UpdateSecurityState");
        this.registerReceiver(stateReceiver, intentFilter);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		
		// 停止定时任务
		timer.cancel();
		
		// 退出时反注册事件接收器
		this.unregisterReceiver(stateReceiver);

		// The alarm sound ends with its screen, whether or not it is still playing.
		if (player != null) {
			player.release();
			player = null;
		}
	}
	
	// 按键被按下事件
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 报警时屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && AppContextHelper.alarmActive)
		{
			// Skipping super means the activity does not process the back press while the app-wide
			// alarm flag is set.
			return false;
		}
		// 调用父类方法处理事件
		return super.onKeyDown(keyCode, event);
	}
	
	// 报警未激活时显示报警动画并播放声音
	protected void onResume()
	{
		super.onResume();
		
        if (!alarmActive)
        {
			// Setting the flag before posting keeps later resumes, e.g. after the screen turns
			// back on, from posting message 0 again.
			alarmActive = true;
			messageHandler.sendEmptyMessage(0);
        }
	}
}
