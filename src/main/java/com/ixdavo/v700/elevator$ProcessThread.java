package com.ixdavo.v700;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixdavo.smart.R;
import com.ixdavo.smarthome.util.AppContextHelper;

class elevator$ProcessThread implements Runnable {
	/* synthetic */ final elevator this$0;

	public int elev;
	public int direct;
	public String cmd;

	elevator$ProcessThread(final elevator this$0) {
		super();
		this.this$0 = this$0;
		this.elev = 0;
		this.direct = 0;
		this.cmd = null;
	}

	public void run() {
		try {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(AppContextHelper.service);

			// 读取呼叫本地的设置
			int building = Integer.parseInt(settings.getString("talk.building",
					AppContextHelper.service.getString(R.string.default_loudonghao)));
			int unit = Integer.parseInt(settings.getString("talk.unit",
					AppContextHelper.service.getString(R.string.default_danyuanhao)));

			// The target id is building, two-digit unit, then 9901; building 1 with unit 2 gives
			// 1029901.
			String id = building + String.format("%02d", unit) + "99"
					+ String.format("%02d", 1);
			dxml xml = new dxml();

			int i;
			// Cleared first so the /ui/sip/query handler stores the new reply.
			talk.queryResult.sip.url = null;
			xml.setText("/params/id", id);
			talk.request("/talk/sip/query", xml.toString());
			// Waits up to ten 100 ms polls, about one second. With no reply nothing is sent.
			for (i = 0; i < 10; i++) {
				if (talk.queryResult.sip.url == null) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException ex) {
					}
				} else {
					// Any cmd other than appoint or permit sends nothing.
					if (this.cmd.equals("appoint"))
						this$0.do_appoint(talk.queryResult.sip.url, this.elev,
								this.direct);
					else if (this.cmd.equals("permit"))
						this$0.do_permit(talk.queryResult.sip.url);
					break;
				}
			}
		} finally {
			// Frees the busy slot so the next appoint or permit can start, even after a
			// setting failed to parse.
			elevator.mThread = null;
		}
	}
}
