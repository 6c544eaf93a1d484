/*
 * Makes the zone chosen in an adapter view the current one, asks for that zone's device state, and
 * then redraws the lights.
 */
package com.ixdavo.smarthome.control;

import android.view.View;
import android.widget.AdapterView;

import com.ixdavo.v700.smart;

final class RoomSelectListener implements AdapterView.OnItemSelectedListener {
    final ControlLightActivity activity;

    RoomSelectListener(ControlLightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The row id, not the position, becomes the zone index. The adapter's ids must therefore
        // be valid zone indexes.
        activity.zoneIndex = (int) id;
        smart.refreshDeviceState(activity.zoneIndex);
        ControlLightActivity.updateLights(activity);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
