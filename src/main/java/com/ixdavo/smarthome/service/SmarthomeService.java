/*
 * Keeps the app's long-running background service and ties together its shared context and the
 * talk stack. onCreate first registers itself with AppContextHelper and utils, then starts
 * KeepAliveThread, sets the Wi-Fi sleep policy to never and, on Lollipop and later, moves into the
 * foreground. onDestroy clears the helper, shuts talk down and at once starts the service again.
 * onStartCommand asks the system to restart it with its last intent if it is killed.
 */
package com.ixdavo.smarthome.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.ixdavo.HomeActivity;
import com.ixdavo.smart.R;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.TextLogger;
import com.ixdavo.v700.talk;
import com.ixdavo.v700.utils;

public class SmarthomeService extends Service {
	
	public final void cancelNotifications() {
		NotificationManager notifier = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE); 
		notifier.cancelAll();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so clients can only start the service.
		return null;
	}

	@SuppressWarnings("deprecation")
	public final void showForegroundNotification() {
		Notification notification = new Notification();  
		notification.icon = R.drawable.icon_main;
		notification.tickerText = getText(R.string.app_name);  
		// FLAG_NO_CLEAR keeps the user from clearing this notification.
		notification.flags = Notification.FLAG_NO_CLEAR;

		Intent notificationIntent = new Intent(this, HomeActivity.class);  
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);  
		// No body text is shown; tapping the notification opens HomeActivity.
		notification.setLatestEventInfo(this, getText(R.string.app_name), null, pendingIntent);  

		int NOTIFICATION_ID = 273;
		startForeground(NOTIFICATION_ID, notification); 
	}
	
	@SuppressWarnings("deprecation")
	@Override 
	public void onCreate() { 
		super.onCreate();
		TextLogger.load();
		// Must run before the thread starts, because KeepAliveThread reads
		// AppContextHelper.service to get the auto_start preference.
		AppContextHelper.init(this);
		
		utils.setContext(this);
		
		KeepAliveThread task = new KeepAliveThread(this);
		task.start();
		
		ContentResolver cResolver = this.getContentResolver();
		// keep Wi-Fi on while the device sleeps
		if(android.provider.Settings.System.WIFI_SLEEP_POLICY_NEVER != android.provider.Settings.System.getInt(cResolver,
				android.provider.Settings.System.WIFI_SLEEP_POLICY, 
				android.provider.Settings.System.WIFI_SLEEP_POLICY_DEFAULT)){
			// Written only when the stored policy differs; an unset value counts as the default
			// policy.
			android.provider.Settings.System.putInt(cResolver, 
					android.provider.Settings.System.WIFI_SLEEP_POLICY, 
					android.provider.Settings.System.WIFI_SLEEP_POLICY_NEVER);
		}
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			showForegroundNotification();	//since android 5.0
		}
		System.out.println("------> Service onCreate ...");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();		
		AppContextHelper.release();
		talk.exit();
		System.out.println("------> Service onDestroy ...");
		// The service comes back right after being destroyed. The helper has already been released
		// and is set up again by the new onCreate.
		this.startService(new Intent(this, SmarthomeService.class));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);		
		System.out.println("------> Service onStart ...");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_REDELIVER_INTENT makes the system restart a killed service and deliver the last
		// intent to it again.
		return Service.START_REDELIVER_INTENT;
	}
	
	
}
