/*
 * Receiver tied to one ControlCurtainActivity that redraws its logo when the app-wide device-state
 * update is broadcast; it acts only while registered, which is left to whoever creates it.
 */
package com.ixdavo.smarthome.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CurtainStateReceiver extends BroadcastReceiver {
    final ControlCurtainActivity activity;

    CurtainStateReceiver(ControlCurtainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every other action delivered here is ignored.
        if (intent.getAction().equals("com.ixdavo.smarthome.UpdateDevicesState")) {
            activity.updateLogo();
        }
    }
}
