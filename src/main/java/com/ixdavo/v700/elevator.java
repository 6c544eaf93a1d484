/*
 * Sends elevator commands over the talk link from a background thread. appoint and permit each
 * start one ProcessThread unless one is already running. The thread builds a device id from the
 * building and unit settings, asks talk to look up that id's SIP url, and polls talk.queryResult
 * for the answer, which dmsg_event's query handler fills in. When a url arrives, the thread sends
 * the appoint or permit message to it through do_appoint or do_permit. mThread is a static busy
 * slot shared by all instances.
 */
package com.ixdavo.v700;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixdavo.smart.R;
import com.ixdavo.smarthome.util.AppContextHelper;

public class elevator {
	/**
	 * Non-null while a command thread runs. Being static, it blocks commands from every instance,
	 * not just this one.
	 */
	static Thread mThread = null;
	
	/**
	 * Returns false and does nothing while another command is in flight. direct is copied
	 * unchanged into the message.
	 */
	public Boolean appoint(int direct) {
		if(mThread != null)
			return false;
		
		ProcessThread process = new ProcessThread();
		process.elev = 0;
		process.direct = direct;
		process.cmd = "appoint";
		mThread = new Thread(process);
		mThread.start();
		
		return true;
	}
	
	public Boolean permit() {
		if(mThread != null)
			return false;
		
		ProcessThread process = new ProcessThread();
		process.elev = 0;
		process.cmd = "permit";
		mThread = new Thread(process);
		mThread.start();
		
		return true;
	}
	
	/**
	 * floor and family are stored as strings and parsed with Integer.parseInt, so a non-numeric
	 * setting throws NumberFormatException. The command's fields are nested under /params/data,
	 * and event_url names the remote path that should handle it.
	 */
	public void do_appoint(String url, int elev, int direct) {
		dxml xml = new dxml();
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(AppContextHelper.service);

		// 读取呼叫本地的设置
		int floor = Integer.parseInt(settings.getString(
				"talk.floor", AppContextHelper.service.getString(R.string.default_louchenghao)));
		int family = Integer.parseInt(settings.getString(
				"talk.family", AppContextHelper.service.getString(R.string.default_fangjianhao)));

		xml.setText("/params/to", url);
		xml.setInt("/params/data/params/elev", elev);
		xml.setInt("/params/data/params/direct", direct);
		xml.setInt("/params/data/params/floor", floor);
		xml.setInt("/params/data/params/family", family);
		xml.setText("/params/data/params/event_url", "/elev/appoint");
		talk.request("/talk/sip/sendto", xml.toString());
	}

	/**
	 * Same shape as do_appoint, but elev is fixed at 0 and no direct field is sent.
	 */
	public void do_permit(String url) {
		dxml xml = new dxml();
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(AppContextHelper.service);

		// 读取呼叫本地的设置
		int floor = Integer.parseInt(settings.getString(
				"talk.floor", AppContextHelper.service.getString(R.string.default_louchenghao)));
		int family = Integer.parseInt(settings.getString(
				"talk.family", AppContextHelper.service.getString(R.string.default_fangjianhao)));

		xml.setText("/params/to", url);
		xml.setInt("/params/data/params/elev", 0);
		xml.setInt("/params/data/params/floor", floor);
		xml.setInt("/params/data/params/family", family);
		xml.setText("/params/data/params/event_url", "/elev/permit");
		talk.request("/talk/sip/sendto", xml.toString());
	}

	class ProcessThread implements Runnable {
		public int elev;
		public int direct;
		public String cmd;

		ProcessThread() {
			super();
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

				// Building is not padded, while unit and the last part are padded to two digits.
				// For example, building 1 and unit 2 give "1" + "02" + "99" + "01" = "1029901".
				String id = building + String.format("%02d", unit) + "99"
						+ String.format("%02d", 1);
				dxml xml = new dxml();

				int i;
				// Must be reset before the request, because the query handler stores a url only
				// while this field is null.
				talk.queryResult.sip.url = null;
				xml.setText("/params/id", id);
				talk.request("/talk/sip/query", xml.toString());
				// Ten checks with 100 ms waits, so about one second in total. If no url has
				// arrived by then, no command is sent.
				for (i = 0; i < 10; i++) {
					if (talk.queryResult.sip.url == null) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException ex) {
						}
					} else {
						// A cmd other than "appoint" or "permit" sends nothing but still ends the
						// loop.
						if (this.cmd.equals("appoint"))
							do_appoint(talk.queryResult.sip.url, this.elev,
									this.direct);
						else if (this.cmd.equals("permit"))
							do_permit(talk.queryResult.sip.url);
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
}
