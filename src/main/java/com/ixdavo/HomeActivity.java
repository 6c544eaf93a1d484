/*
 * Home screen: buttons on the home layout launch feature screens, and options-menu entries open
 * messages, settings, support, an about dialog and the terms, or exit the app. onCreate starts
 * SmarthomeService and forces the action bar's overflow button. onStart reopens the talk screen
 * while a talk is in progress and, on API 21 and later, refreshes the service notification.
 * onResume opens the alarm screen while an alarm is active, with all of this shared state read
 * from static fields of AppContextHelper.
 */
package com.ixdavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.ixdavo.message.MessageActivity;
import com.ixdavo.smart.R;
import com.ixdavo.smarthome.config.SystemConfigActivity;
import com.ixdavo.smarthome.control.ControlActivity;
import com.ixdavo.smarthome.control.ControlSceneActivity;
import com.ixdavo.smarthome.network.MonitorFlatActivity;
import com.ixdavo.smarthome.network.MonitorUnitActivity;
import com.ixdavo.smarthome.network.VideoCallActivity;
import com.ixdavo.smarthome.security.SecurityAlarmActivity;
import com.ixdavo.smarthome.security.SecurityArrangeActivity;
import com.ixdavo.smarthome.service.SmarthomeService;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.smarthome.util.AppUtils;

import java.lang.reflect.Field;

public class HomeActivity extends Activity {
	/**
	 * Holds the most recently built launch target, reused by onClick and by the menu.
	 */
	private Intent intent;
	/**
	 * Kept so the exit entry stops the same service that onCreate started.
	 */
	private Intent serviceIntent;

	/**
	 * Stores the Intent for the clicked home button's screen in intent, then launches it.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_monitor:
			intent=new Intent(this, MonitorUnitActivity.class);
			break;
		case R.id.home_unlock:
			intent=new Intent(this, UnlockActivity.class);
			break;
		case R.id.home_smart:
			intent=new Intent(this, ControlActivity.class);
			break;
		case R.id.home_videocall:
			intent=new Intent(this, VideoCallActivity.class);
			break;
		case R.id.home_elevator:
			intent=new Intent(this, MonitorFlatActivity.class);
			break;
		case R.id.home_security:
			intent=new Intent(this, SecurityArrangeActivity.class);
			break;
		case R.id.home_scene:
			intent=new Intent(this, ControlSceneActivity.class);
			break;
		}
		startActivity(intent);

	}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ihome_main_layout);
		
		getActionBar().setTitle(R.string.app_name);
		getActionBar().setLogo(R.drawable.icon_main);

        // Sets ViewConfiguration's private sHasPermanentMenuKey to false by reflection, so the
        // action bar shows its overflow button even on devices with a hardware menu key. If the
        // field cannot be found or set, only the stack trace is printed and startup continues.
        try {
            ViewConfiguration mconfig = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(mconfig, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
         
		// Started on every onCreate; starting a running service only delivers another start
		// command to it.
		serviceIntent = new Intent(HomeActivity.this, SmarthomeService.class);
		startService(serviceIntent);
    }
    
    

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	 // Dispatches on getOrder(), not on the item id, so the order values in main_menu decide
    	 // which action runs.
    	 switch(item.getOrder()) {
    	 case 1:
    		 intent  = new Intent(this, MessageActivity.class);
       		 startActivity(intent);
    		 break;
    	 case 2:
    		 intent = new Intent(this, SystemConfigActivity.class);
       		 startActivity(intent);
    		 break;
		case 3:
			intent = new Intent(this, Support.class);
			startActivity(intent);
			break;
		case 4: {
			AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
			View view = getLayoutInflater().inflate(R.layout.home_about_layout, null);
			builder.setView(view);
			// The dialog is shown first, then the version text is set on the view it already
			// holds.
			AlertDialog dlg = builder.show();
			TextView tv=(TextView)view.findViewById(R.id.vesion_name);
			tv.setText(AppUtils.getVersionInfo(HomeActivity.this));
		   	dlg.setOnKeyListener(new CancelOnKeyListener(HomeActivity.this, dlg));
		}
			break;
		case 5:
			intent = new Intent(this, Terms.class);
			startActivity(intent);
			break;
    	 case 6:
			 // Exit: notifications are cancelled only if the service instance is known. The
			 // service is then stopped and the process ends, so the break and the call below are
			 // not reached.
			 if(AppContextHelper.service != null) {
				 AppContextHelper.service.cancelNotifications();
			 }
    		 stopService(serviceIntent);
			 System.exit(0);
    		 break;
    	 }
    	return super.onOptionsItemSelected(item);
    }

	@Override
	protected void onResume() {
		// Checked on every resume, so returning here while alarmActive is set opens the alarm
		// screen again each time.
		if (AppContextHelper.alarmActive) {
			startActivity(new Intent(this, SecurityAlarmActivity.class));
		}
		super.onResume();
	}

	@Override
    protected void onStart() {
    	super.onStart();
		// Logs the platform API level at error level on every start.
		Log.e("Build.VERSION.SDK_INT is  ", "" + Build.VERSION.SDK_INT );
    	
		// Brings the call screen back while a talk is still running.
		if (AppContextHelper.talkInProgress) {
			AppContextHelper.startTalkActivity();
		}

	    if(AppContextHelper.service != null) {

			// From API 21 on, existing notifications are cancelled and the foreground one is shown
			// again.
			if (Build.VERSION.SDK_INT >= 21) {
				AppContextHelper.service.cancelNotifications();
				AppContextHelper.service.showForegroundNotification();
			}

	    }

    }
}
