/*
 * Starts a search for the chosen flat. It builds a SIP id and a device name from the flat number
 * and the stored building and unit settings, clears the shared query results, sends both queries,
 * and schedules a FlatMonitorTask to poll for answers. The results are cleared before the queries
 * go out, so the task can treat any non-null value as an answer to this search.
 */
package com.ixdavo.smarthome.network;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.ixdavo.smart.R;
import com.ixdavo.v700.dxml;
import com.ixdavo.v700.talk;

import java.util.Timer;

final class FlatStartListener implements View.OnClickListener {
    final MonitorFlatActivity activity;

    FlatStartListener(MonitorFlatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchMessage.setText(R.string.searching);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        // The SIP id is the flat number, then building (3 digits), then unit, floor and family (2
        // digits each). For example, flat 3, building 12, unit 1, floor 5, family 2 gives
        // 3012010502. Each setting must parse as an int, or NumberFormatException is thrown.
        String sipNo = Integer.toString(activity.flatNumber)
                + String.format("%03d", Integer.parseInt(settings.getString("talk.building", activity.getString(R.string.default_loudonghao))))
                + String.format("%02d", Integer.parseInt(settings.getString("talk.unit", activity.getString(R.string.default_danyuanhao))))
                + String.format("%02d", Integer.parseInt(settings.getString("talk.floor", activity.getString(R.string.default_louchenghao))))
                + String.format("%02d", Integer.parseInt(settings.getString("talk.family", activity.getString(R.string.default_fangjianhao))));

        // The device name is B, building (4 digits), unit (2 digits), flat number minus one, then
        // 0000. For example, building 12, unit 1, flat 3 gives B00120120000.
        String d600No = "B" + String.format("%04d", Integer.parseInt(settings.getString("talk.building", activity.getString(R.string.default_loudonghao))))
                + String.format("%02d", Integer.parseInt(settings.getString("talk.unit", activity.getString(R.string.default_danyuanhao)))) + Integer.toString(activity.flatNumber - 1) + "0000";

        talk.queryResult.sip.url = null;
        talk.queryResult.d600.name = null;
        talk.queryResult.d600.ip = null;

        dxml request = new dxml();
        dxml deviceQuery = new dxml();
        request.setText("/params/id", sipNo);
        talk.request("/talk/sip/query", request.toString());

        deviceQuery.setText("/params/name", d600No);
        talk.request("/talk/device/query", deviceQuery.toString());
        // Any earlier timer is stopped before the state becomes 1 and a new timer starts, so an
        // older task cannot keep polling beside the new one.
        activity.cancelSearch();
        activity.searchState = 1;
        activity.searchTimer = new Timer();
        // The first run comes after 200 ms, then one every 200 ms until the task cancels itself.
        activity.searchTimer.schedule(new FlatMonitorTask(activity), 200, 200);
    }
}
