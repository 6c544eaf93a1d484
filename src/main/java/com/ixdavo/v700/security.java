/*
 * Keeps the alarm state of 16 security zones in static fields, refreshes it from XML pushed by the
 * peer, and raises the alarm screen when an input report trips a zone. init must run first,
 * because it allocates zone and io_st and stores the Context that update and io use. update sets
 * each zone's arming from the zone's four scene slots. setDefence does the same locally and sends
 * the new mode through sync. io then checks each zone's type, the global mode and the time since
 * the last mode change to decide whether a report raises the alarm.
 */
package com.ixdavo.v700;

import android.content.Context;
import android.content.Intent;

import com.ixdavo.smarthome.security.SecurityAlarmActivity;
import com.ixdavo.smarthome.util.AppContextHelper;

import java.util.logging.Logger;

public class security {
    /**
     * Every array here is sized by max_zone, and every loop runs from 0 to max_zone.
     */
    private static Logger log = Logger.getLogger("security");
    public static final int max_zone = 16;
    
    /**
     * Global arming mode: 0 is disarmed, and a value d from 1 upward selects each zone's scene
     * slot d-1.
     */
    public static int defence = 0;
    /**
     * Grace period in seconds after a mode change, during which io ignores type 0 zones.
     */
    public static int timeout = 100;
    public static alarm_zone[] zone;
    public static int[] io_st;
    /**
     * Time in milliseconds of the last mode change, set by update and setDefence and read by io.
     */
    public static long mTs = 0;
    private static Context mContext = null;    
    
    /**
     * Resets the recorded input states, so it must not be called before init has allocated io_st.
     */
    public static void clear()
    {
        for (int index = 0; index < max_zone; index += 1)
        {
            io_st[index]=0x00;
        }
    }
    
    public static void init(Context context) 
    {
        zone = new alarm_zone[max_zone];
        for (int index = 0; index < max_zone; index += 1)
        {
        	zone[index] = new alarm_zone(context);
        	
        }
        mContext = context;
        io_st = new int[max_zone];
    }
    
    public static void update(String xml) 
    {
        if (xml == null) return;
        dxml doc = new dxml();
        doc.parse(xml);
        for (int index = 0; index < max_zone; index += 1) 
        {
            // The -1 default marks a zone absent from this message, and that zone then keeps its
            // previous settings.
            if (doc.getInt("/params/zone"+index+"/defence", -1) == -1) continue;
            zone[index].defence = doc.getInt("/params/zone"+index+"/defence", 0);
            zone[index].type = doc.getInt("/params/zone"+index+"/type", 0);
            zone[index].delay = doc.getInt("/params/zone"+index+"/delay", 0);
            zone[index].sensor = doc.getInt("/params/zone"+index+"/sensor", 0);
            
            for (int s = 0; s < 4; s += 1)
            {
            	zone[index].scene[s] = doc.getInt("/params/zone"+index+"/scene"+s, 0);
            }
        }
        // The mode block runs only when the message carries /params/defence, so zone-only messages
        // change neither the mode nor the timestamp and send no broadcast.
        if (doc.getInt("/params/defence", -1) != -1) 
        {
            int d = doc.getInt("/params/defence", 0);
            if (d == 0)
            {
                for (int index = 0; index < max_zone; index += 1) zone[index].defence = 0;
            }
            else
            {
                for (int index = 0; index < max_zone; index += 1)
                {
                	// For example, d = 2 copies each zone's scene[1] into its defence.
                	zone[index].defence = zone[index].scene[d-1];
                }
            }
            defence = d;
            mTs = System.currentTimeMillis();
            int t = doc.getInt("/params/delay", -1);
            // /params/delay wins if present, otherwise /params/timeout is used, and 100 seconds if
            // neither is set.
            if (t < 0) t = doc.getInt("/params/timeout", 100);
            timeout = t;
            
            mContext.sendBroadcast(new Intent("com.ixdavo.smarthome.UpdateSecurityState"));
            
            log.info("------> Security update，defence = " + defence);
        }
    }
    
    public static void sync() 
    {
        dxml doc = new dxml();
        doc.setInt("/params/defence", defence);
        talk.request("/talk/slave/security", doc.toString());
        log.info("------> Security sync ...");
    }

    public static void setDefence(int mode)
    {
    	if (mode == 0)
        {
            for (int index = 0; index < max_zone; index += 1)
            {
            	zone[index].defence = 0;
            }
        }
        else
        {
            for (int index = 0; index < max_zone; index += 1)
            {
            	zone[index].defence = zone[index].scene[mode-1];
            }
        }
        security.defence = mode;
        mTs = System.currentTimeMillis();
        sync();
    }
    
    public static void io(String xml)
    {
        if (xml == null) return;
        dxml doc = new dxml();
        doc.parse(xml);
        Boolean popup = false;
        // With timeout = 100, type 0 zones can trigger only once 100000 ms have passed since mTs.
        Boolean timeoutFlag = Math.abs(System.currentTimeMillis() - mTs) >= (timeout * 1000);
        for (int index = 0; index < max_zone; index += 1) {
            int state = doc.getInt("/params/io"+index, 0);
            
            
            // A 0x10 state is skipped and leaves that zone's io_st unchanged.
            if (state != 0x10)
            {
                // Type 2 zones alarm whatever the mode or timestamp, while type 0 zones also need
                // the global mode and the zone itself armed, and other types never alarm.
                if (zone[index].type == 2)
                {
                    io_st[index] = state;
                    popup = true;
                }
                else
                {
                    if (zone[index].type == 0)
                    {
                        if (timeoutFlag && defence != 0 && zone[index].defence != 0)
                        {
                            io_st[index] = state;
                            popup = true;
                        } 
                    }
                }
            }
            
            
            
        }
        // The activity is started only when no alarm is already shown, and FLAG_ACTIVITY_NEW_TASK
        // is required because mContext may not be an Activity.
        if (popup & AppContextHelper.alarmActive == false)
        {
            Intent it = new Intent(mContext, SecurityAlarmActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(it);
        }
    }
}
