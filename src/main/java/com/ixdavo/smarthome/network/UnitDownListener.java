/*
 * Lowers the chosen unit number by one per click, stopping at 1. The label is updated to the unit
 * text followed by the number.
 */
package com.ixdavo.smarthome.network;

import android.view.View;

import com.ixdavo.smart.R;

final class UnitDownListener implements View.OnClickListener {
    final MonitorUnitActivity activity;

    UnitDownListener(MonitorUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.unitNumber > 1) {
            activity.unitNumber--;
            activity.unitLabel.setText(activity.getString(R.string.unit) + activity.unitNumber);
        }
    }
}
