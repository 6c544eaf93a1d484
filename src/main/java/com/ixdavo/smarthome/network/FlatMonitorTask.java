/*
 * Runs on each timer tick to check for answers to the queries sent by the start listener, and
 * turns the first answer into a call request. searchState drives it: 1 means waiting for an
 * answer, and 2 means a call was requested, after which a mute request is sent, code 2 is posted
 * and the timer is cancelled. The task runs on the Timer's thread, so it reports status only by
 * posting codes to the activity's handler.
 */
package com.ixdavo.smarthome.network;

import com.ixdavo.v700.dxml;
import com.ixdavo.v700.talk;

import java.util.TimerTask;

public final class FlatMonitorTask extends TimerTask {
    final MonitorFlatActivity activity;
    private int ticks = 0;

    public FlatMonitorTask(MonitorFlatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ticks++;
        // With the start listener's 200 ms delay and period, the eleventh run comes about 2.2 s
        // after the click. It posts code 0 (failure) and stops polling.
        if (ticks > 10) {
            activity.handler.sendEmptyMessage(0);
            activity.cancelSearch();
            return;
        }
        if (activity.searchState == 1) {
            // A SIP answer is used before a device answer when both are present.
            if (talk.queryResult.sip.url != null) {
                talk.talk_mode = 2;
                activity.searchState = 2;
                dxml request = new dxml();
                request.setText("/params/url", talk.queryResult.sip.url);
                talk.request("/talk/sip/call", request.toString());
            } else if (talk.queryResult.d600.name != null && talk.queryResult.d600.ip != null) {
                talk.talk_mode = 2;
                activity.searchState = 2;
                dxml request = new dxml();
                request.setText("/params/name", talk.queryResult.d600.name);
                request.setText("/params/ip", talk.queryResult.d600.ip);
                request.setInt("/params/mode", 1);
                talk.request("/talk/monitor", request.toString());
            }
        }
        // This is also reached in the same run that just set state 2, so the mute request comes
        // right after the call request, without waiting for the next tick.
        if (activity.searchState == 2) {
            dxml request = new dxml();
            request.setInt("/params/mode", 0);
            request.setInt("/params/enable", 1);
            talk.request("/talk/mute", request.toString());
            activity.handler.sendEmptyMessage(2);
            activity.cancelSearch();
        }
    }
}
