/*
 * Switches one light of the current zone on or off. The light index is the last character of the
 * clicked view's resource name, and the locally held on/off value picks whether 1 or 0 is sent.
 */
package com.ixdavo.smarthome.control;

import android.view.View;

import com.ixdavo.v700.smart;

final class LightToggleListener implements View.OnClickListener {
    final ControlLightActivity activity;

    LightToggleListener(ControlLightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String resName = activity.getResources().getResourceName(view.getId());
        String num = resName.substring(resName.length() - 1);
        int i = Integer.parseInt(num);
        // Only a cached value of exactly 0 counts as off. Any other value sends 0.
        if (smart.data.zone[activity.zoneIndex].light.onoff[i] == 0) {
            smart.lightControl(activity.zoneIndex, i, 1);
        } else {
            smart.lightControl(activity.zoneIndex, i, 0);
        }
    }
}
