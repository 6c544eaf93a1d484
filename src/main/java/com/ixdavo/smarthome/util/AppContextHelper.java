/*
 * Holds static state that the service and the UI share across the process. This covers the running
 * SmarthomeService, the talk and alarm flags, and the device online and SIP registration status.
 * init records one service, which stays until release clears it. The talk and message helpers use
 * that reference to launch activities and post notifications, and they do nothing while no service
 * is recorded.
 */
package com.ixdavo.smarthome.util;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixdavo.TalkActivity;
import com.ixdavo.message.MessageActivity;
import com.ixdavo.smart.R;
import com.ixdavo.smarthome.service.SmarthomeService;
import com.ixdavo.v700.talk;

import java.util.logging.Logger;

public class AppContextHelper extends Application {
	 
    private static Logger logger = Logger.getLogger("AppContext");
    public static SmarthomeService service = null;
    /**
     * Guards init, so a second call before release keeps the first service, even if it is given a
     * different instance.
     */
    private static boolean initialized = false;
    public static boolean talkInProgress = false;
    public static boolean alarmActive = false;
    private static boolean deviceOnline = false;
    private static boolean sipRegistered = false;

	public static void setDeviceOnline(boolean deviceOnline) {
		AppContextHelper.deviceOnline = deviceOnline;
	}

	public static void setSipRegistered(boolean sipRegistered) {
		AppContextHelper.sipRegistered = sipRegistered;
	}
	
	public static boolean isDeviceOnline() {
		return deviceOnline;
	}

	public static boolean isSipRegistered() {
		return sipRegistered;
	}

	public static void release(){
        if (service != null) {
            service = null;
        }
        initialized = false;
        logger.info("------> Release App Context Helper ...");
    }
    
	public static void init(SmarthomeService service) {
		if (!initialized) {
			AppContextHelper.service = service;
			initialized = true;
			logger.info("------> Init App Context Helper ...");
		}
	}
	
	public static void startTalkActivity() {
	    // Does nothing when no service has been created yet or after the service has been
	    // released.
	    if (AppContextHelper.service != null) {
			startTalk(AppContextHelper.service);
		}
	}
    
	private static void startTalk(SmarthomeService service) {
		// A non-null TalkActivity.pendingIntent blocks a second launch. Talk mode 0 sets the
		// ringing status and any other mode sets ringback, before the activity opens.
		if(TalkActivity.pendingIntent == null) {
			if(talk.talk_mode == 0) {
				talk.mStatus = talk.sRinging;
			} else {
				talk.mStatus = talk.sRingback;
			}
			Intent intent = new Intent(service, TalkActivity.class);
			// Android requires NEW_TASK to start an activity from a service context, which has no
			// task of its own.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(intent);
			TalkActivity.pendingIntent = intent;
		}
	}
    
	@SuppressWarnings("deprecation")
	public static void showMessageNotification( String msgInfo ) {
        if (AppContextHelper.service != null) {
	    	SmarthomeService service = AppContextHelper.service;
	    	NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
	        Notification notification = new Notification();  
	        notification.icon = R.drawable.message_noread ;
	        notification.when = System.currentTimeMillis();
	        Intent notificationIntent = new Intent(service, MessageActivity.class);  
	        // FLAG_ONE_SHOT allows the pending intent to be used once. Id 1 means each new message
	        // replaces the previous notification rather than adding another.
	        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);  
	        notification.setLatestEventInfo(service, service.getString(R.string.message_notic), msgInfo, pendingIntent);  
	        manager.notify(1, notification);
        }
	}
}
