/*
 * Receiver tied to one ControlSceneActivity that refreshes its scene selection when the app-wide
 * device-state update is broadcast; it acts only while registered by its creator.
 */
package com.ixdavo.smarthome.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SceneStateReceiver extends BroadcastReceiver {
    final ControlSceneActivity activity;

    SceneStateReceiver(ControlSceneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every other action delivered here is ignored.
        if (intent.getAction().equals("com.ixdavo.smarthome.UpdateDevicesState")) {
            activity.refreshSceneSelection();
        }
    }
}
