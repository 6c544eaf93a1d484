/*
 * Shows search status codes in the activity's message view: 0 shows the failure text, 1 the
 * searching text, and 2 clears the text.
 */
package com.ixdavo.smarthome.network;

import android.os.Handler;
import android.os.Message;

import com.ixdavo.smart.R;

final class FlatMonitorHandler extends Handler {
    final MonitorFlatActivity activity;

    FlatMonitorHandler(MonitorFlatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any other code leaves the message unchanged.
        switch (msg.what) {
            case 0:// 未找到
                activity.searchMessage.setText(R.string.search_failed);
                break;
            case 1:// 搜索中
                activity.searchMessage.setText(R.string.searching);
                break;
            case 2:// 搜索完成
                activity.searchMessage.setText("");
        }
    }
}
