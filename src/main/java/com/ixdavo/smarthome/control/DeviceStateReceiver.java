/*
 * Redraws the light controls of the activity it was built with whenever a broadcast arrives whose
 * action is the device-state update string. Broadcasts with any other action are ignored.
 */
package com.ixdavo.smarthome.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DeviceStateReceiver extends BroadcastReceiver {
    final ControlLightActivity activity;

    DeviceStateReceiver(ControlLightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.ixdavo.smarthome.UpdateDevicesState") == true) {
            ControlLightActivity.updateLights(activity);
        }
    }
}
