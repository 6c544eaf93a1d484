/*
 * Handles two broadcasts. On boot completion it starts SmarthomeService unless auto_start is
 * false. On the setup action it copies any intercom settings found in the intent extras into the
 * default shared preferences and applies them to talk again. An extra that is missing leaves its
 * stored value unchanged.
 */
package com.ixdavo.smarthome.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixdavo.smarthome.service.SmarthomeService;
import com.ixdavo.v700.talk;

import java.util.logging.Logger;

public class AutoStartReceiver extends BroadcastReceiver {
    private static Logger logger = Logger.getLogger("AutoStartReceiver");
    
    
    public AutoStartReceiver() {
    	super();
    }
    
	@Override
    public void onReceive(Context context, Intent intent) {
        // auto_start defaults to true, so a new install starts at boot. A boot broadcast with auto
        // start off falls through to the setup check, which does not match it.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
        		&& PreferenceManager.getDefaultSharedPreferences(context).getBoolean("auto_start", true)){
			logger.info("------> AutoStartReceiver complete...");
        	context.startService(new Intent(context, SmarthomeService.class));
        	
        }
        else if(intent.getAction().equals("com.ixdavo.iHome.setup")) {
        	// Extra names map to differently named keys, for example talk_room to talk.family,
        	// talk_server to manage.server.ip and talk_bitrate to video_bitrate.
        	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        	
        	if(intent.getStringExtra("sip_proxy") != null)
        		editor.putString("sip.proxy.ip", intent.getStringExtra("sip_proxy"));
        	if(intent.getStringExtra("sip_user") != null)
        		editor.putString("sip.user", intent.getStringExtra("sip_user"));
        	if(intent.getStringExtra("sip_passwd") != null)
        		editor.putString("sip.password", intent.getStringExtra("sip_passwd"));
        	if(intent.getStringExtra("talk_build") != null)
        		editor.putString("talk.building", intent.getStringExtra("talk_build"));
        	if(intent.getStringExtra("talk_unit") != null)
        		editor.putString("talk.unit", intent.getStringExtra("talk_unit"));
        	if(intent.getStringExtra("talk_floor") != null)
        		editor.putString("talk.floor", intent.getStringExtra("talk_floor"));
        	if(intent.getStringExtra("talk_room") != null)
        		editor.putString("talk.family", intent.getStringExtra("talk_room"));
        	if(intent.getStringExtra("talk_dcode") != null)
        		editor.putString("talk.dcode", intent.getStringExtra("talk_dcode"));
        	if(intent.getStringExtra("talk_sync") != null)
        		editor.putString("talk.sync", intent.getStringExtra("talk_sync"));
        	if(intent.getStringExtra("talk_server") != null)
        		editor.putString("manage.server.ip", intent.getStringExtra("talk_server"));
        	if(intent.getStringExtra("talk_user") != null)
        		editor.putString("talk.user", intent.getStringExtra("talk_user"));
        	if(intent.getStringExtra("talk_passwd") != null)
        		editor.putString("talk.password", intent.getStringExtra("talk_passwd"));
        	if(intent.getStringExtra("talk_bitrate") != null)
        		editor.putString("video_bitrate", intent.getStringExtra("talk_bitrate"));
        	// commit writes synchronously, so every value is stored before talk.setConfig runs.
        	editor.commit();
        	talk.setConfig(context);
        }
    }
}
