/*
 * Raises the chosen flat number by one on click, never above 10. The label is rewritten as the
 * flat text followed by the number.
 */
package com.ixdavo.smarthome.network;

import android.view.View;

import com.ixdavo.smart.R;

final class FlatUpListener implements View.OnClickListener {
    final MonitorFlatActivity activity;

    FlatUpListener(MonitorFlatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.flatNumber < 10) {
            activity.flatNumber++;
            activity.flatLabel.setText(activity.getString(R.string.flat) + activity.flatNumber);
        }
    }
}
