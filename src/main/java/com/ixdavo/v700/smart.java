/*
 * Holds the smart-home configuration (conf) and the live device state (data) as static objects. It
 * fills them from XML documents in update_conf and update_data, and sends commands to the peer
 * through talk.request. init must run before any other method, because every method dereferences
 * conf, data or mContext. update_data uses conf.zone[zone].light.max and curtain.max to decide how
 * many light and curtain states to read, so a zone's configuration should arrive before its data.
 * All control commands go to one endpoint, told apart by /params/cmd.
 */
package com.ixdavo.v700;

import android.content.Context;
import android.content.Intent;

import java.util.logging.Logger;

public class smart {
    private static Logger log = Logger.getLogger("smart");
    public static smart_conf conf;
    public static smart_data data;
    private static Context mContext = null;
    
    public static void init(Context context) {
        conf = new smart_conf(context);
        data = new smart_data();
        mContext = context;
    }
    
    /**
     * /params/index falls back to the current conf.index, so a message without it keeps the zone
     * count, and an out-of-range zone returns after index has been updated.
     */
    public static void update_conf(dxml doc) {
        int index;
        int zone;
        conf.index = doc.getInt("/params/index", conf.index);
        zone = doc.getInt("/params/zone", 0);
        if (zone < 0 || zone >= conf.zone.length) return;
        conf.zone[zone].type = doc.getInt("/params/type", 0);
        conf.zone[zone].light.max = doc.getInt("/params/light/max", 0);
        // The count is capped by the array length, so a max of 10 with 8 type slots reads only t0
        // to t7, although max itself is stored as 10.
        for (index = 0; index < conf.zone[zone].light.max && index < conf.zone[zone].light.type.length; index += 1) {
            conf.zone[zone].light.type[index] = doc.getInt("/params/light/t"+index, 0);
        }
        conf.zone[zone].curtain.max = doc.getInt("/params/curtain/max", 0);
    }
    
    public static void sync_conf() 
    {
        int zone, index;
        // One request is sent per zone, for zones 0 up to conf.index - 1 and never past the 20
        // allocated zones.
        for (zone = 0; zone < conf.index && zone < conf.zone.length; zone += 1) {
            dxml doc = new dxml();
            // Only the first message carries the zone count, mirroring update_conf, which keeps
            // the current index when the key is missing.
            if (zone == 0) doc.setInt("/params/index", conf.index);
            doc.setInt("/params/zone", zone);
            doc.setInt("/params/type", conf.zone[zone].type);
            
            doc.setInt("/params/light/max", conf.zone[zone].light.max);
            for (index = 0; index < conf.zone[zone].light.max && index < conf.zone[zone].light.type.length; index += 1) {
                doc.setInt("/params/light/t"+index, conf.zone[zone].light.type[index]);
            }
            doc.setInt("/params/curtain/max", conf.zone[zone].curtain.max);
            talk.request("/talk/slave/smart/conf", doc.toString());
        }
    }
    
    /**
     * Bounds are checked against both data and conf, because the loop limits come from conf while
     * the values go into data.
     */
    public static void update_data(dxml doc) 
    {
        int index;
        int zone = doc.getInt("/params/zone", 0);
        if (zone < 0 || zone >= data.zone.length || zone >= conf.zone.length) return;
        // The scene defaults to its current value, so it survives messages that omit it.
        data.scene = doc.getInt("/params/scene", data.scene);
        data.zone[zone].air.onoff = doc.getInt("/params/air/s0", 0);
        data.zone[zone].air.index = doc.getInt("/params/air/index", 0);
        data.zone[zone].air.mode = doc.getInt("/params/air/m0", 0);
        for (index = 0; index < conf.zone[zone].light.max && index < data.zone[zone].light.onoff.length; index += 1) {
            data.zone[zone].light.onoff[index] = doc.getInt("/params/light/s"+index, 0);
        }
        // Curtain states are limited by both the configured max and the two slots in data, so a
        // max of 3 reads only s0 and s1.
        for (index = 0; index < conf.zone[zone].curtain.max && index < data.zone[zone].curtain.onoff.length; index += 1) {
            data.zone[zone].curtain.onoff[index] = doc.getInt("/params/curtain/s"+index, 0);
        }
        data.zone[zone].fHeater.onoff = doc.getInt("/params/fHeater/s", 0);  // 地暖
        
        // Kitchen readings and device states are overwritten on every call whatever the zone, and
        // they become 0 when the keys are absent.
        data.kitchen.temperature = doc.getInt("/params/t0", 0);
        data.kitchen.humidity = doc.getInt("/params/h0", 0);
        for (index = 0; index < data.kitchen.devices.length; index += 1) {
            data.kitchen.devices[index] = doc.getInt("/params/kitchen/s"+index, 0);
        }
        mContext.sendBroadcast(new Intent("com.ixdavo.smarthome.UpdateDevicesState"));
    }
    
    public static void sceneControl(int onOffState) {
        dxml doc = new dxml();
        doc.setText("/params/cmd", "scene");
        doc.setInt("/params/mode", onOffState);
        talk.request("/talk/slave/smart/control", doc.toString());
    }
    public static void lightControl(int zone, int index, int onOffState) {
        dxml doc = new dxml();
        doc.setText("/params/cmd", "light");
        doc.setInt("/params/module", zone);
        doc.setInt("/params/light", index);
        doc.setInt("/params/onoff", onOffState);
        talk.request("/talk/slave/smart/control", doc.toString());
    }
    /**
     * zone must be below 20 and curtain below 2, because the local state is indexed directly
     * without a bounds check.
     */
    public static void curtainControl(int zone, int curtain, int onOffState) {
        dxml doc = new dxml();
        doc.setText("/params/cmd", "curtain");
        doc.setInt("/params/module", zone);
        doc.setInt("/params/index", curtain);
        doc.setInt("/params/onoff", onOffState);
        // The local state is written before the request is sent, so readers see the commanded
        // state until the next update_data overwrites it.
        data.zone[zone].curtain.onoff[curtain] = onOffState;
        data.zone[zone].curtain.index[0] = curtain;
        talk.request("/talk/slave/smart/control", doc.toString());
    }
    /**地暖*/
    public static void fHeaterControl(int zone, int onOffState) {
        dxml doc = new dxml();
        doc.setText("/params/cmd", "fHeater");
        doc.setInt("/params/module", zone);
        doc.setInt("/params/onoff", onOffState);
        talk.request("/talk/slave/smart/control", doc.toString());
    }
    public static void airControl(int zone, int onOffState, int num) {
        dxml doc = new dxml();
        doc.setText("/params/cmd", "air"); 
        doc.setInt("/params/module", zone);
        doc.setInt("/params/onoff", onOffState);
        doc.setInt("/params/index", num);
        talk.request("/talk/slave/smart/control", doc.toString());
    }
    
    public static void smartKitchenControl(int zone, int index, int onoff)
    {
    	dxml doc = new dxml();
    	doc.setText("/params/cmd", "kitchen");
    	doc.setInt("/params/module", zone);
    	doc.setInt("/params/index", index);
    	doc.setInt("/params/onoff", onoff);
    	log.info("module: " + zone + " index: " + index + " onoff: " + onoff);
    	talk.request("/talk/slave/smart/control", doc.toString());
    }
    public static void assistControl(int zone, int index, int onoff) {
        dxml doc = new dxml();
        doc.setText("/params/cmd", "assistant");
        doc.setInt("/params/module", zone);
        doc.setInt("/params/index", index);
        doc.setInt("/params/onoff", onoff);
        talk.request("/talk/slave/smart/control", doc.toString());
    }
    
    
    /**
     * Asks the peer for kitchen temperature and humidity, which come back through update_data as
     * t0 and h0.
     */
    public static void refreshSmtKitchenTmpAndHumiState() {
        //  refresh Smart kitchen temperature and humidity
        dxml doc = new dxml();
        doc.setText("/params/cmd", "env");
        talk.request("/talk/slave/smart/control", doc.toString());
    }
    
    /**
     * Unlike the control commands, this query names the zone with /params/zone rather than
     * /params/module.
     */
    public static void refreshDeviceState(int zone) {
        dxml doc = new dxml();
        doc.setText("/params/cmd", "query");
        doc.setInt("/params/zone", zone);
        talk.request("/talk/slave/smart/control", doc.toString());
    }
}
