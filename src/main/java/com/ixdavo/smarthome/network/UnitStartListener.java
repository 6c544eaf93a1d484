/*
 * Starts a search for the chosen unit. It derives a SIP id and a device name from the unit number
 * and the stored building and unit settings, clears the shared query results, sends a SIP query
 * and a device query, and starts a polling task on a fresh timer. Clearing first means only
 * answers to these queries are seen as results.
 */
package com.ixdavo.smarthome.network;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.ixdavo.smart.R;
import com.ixdavo.v700.dxml;
import com.ixdavo.v700.talk;

import java.util.Timer;

final class UnitStartListener implements View.OnClickListener {
    final MonitorUnitActivity activity;

    UnitStartListener(MonitorUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchMessage.setText(R.string.searching);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        // The building is added without padding, then the unit (2 digits), 99, and the chosen unit
        // number (2 digits). For example, building 12, unit 1, number 3 gives 12019903. A setting
        // that is not an integer throws NumberFormatException.
        String sipNo = Integer.parseInt(settings.getString("talk.building", activity.getString(R.string.default_loudonghao)))
                + String.format("%02d", Integer.parseInt(settings.getString("talk.unit", activity.getString(R.string.default_danyuanhao)))) + "99"
                + String.format("%02d", activity.unitNumber);
        // M, building (4 digits), unit (2 digits), unit number minus one, then 0000. For example,
        // building 12, unit 1, number 3 gives M00120120000.
        String m600No = "M" + String.format("%04d", Integer.parseInt(settings.getString("talk.building", activity.getString(R.string.default_loudonghao))))
                + String.format("%02d", Integer.parseInt(settings.getString("talk.unit", activity.getString(R.string.default_danyuanhao)))) + Integer.toString(activity.unitNumber - 1) + "0000";
        talk.queryResult.sip.url = null;
        talk.queryResult.d600.name = null;
        talk.queryResult.d600.ip = null;
        dxml request = new dxml();
        dxml deviceQuery = new dxml();
        request.setText("/params/id", sipNo);
        talk.request("/talk/sip/query", request.toString());
        deviceQuery.setText("/params/name", m600No);
        talk.request("/talk/device/query", deviceQuery.toString());
        // The old timer is cancelled before the state is set and the new timer begins.
        activity.cancelSearch();
        activity.searchState = 1;
        activity.searchTimer = new Timer();
        // Polls with the same 200 ms delay and period as the flat search.
        activity.searchTimer.schedule(new MonitorUnitCallTask(activity), 200, 200);
    }
}
