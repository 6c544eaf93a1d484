package com.ixdavo.v700;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

/**
 * 消息事件，按url分发收到的post数据并返回回应
 */
public class dmsg_event {
	/**
	 * This is the exact path the handler answers. It is compared with equals, so case and trailing
	 * slashes matter.
	 */
	public String url;
	static private List event_list = null;
	static Logger log = Logger.getLogger("dmsg_event");

	public dmsg_event(String url) {
		this.url = url;
	}

	/**
	 * Default reply for handlers that do not override this; the subclasses here return an XML ack
	 * instead.
	 */
	public String process(String msg_data) {
		return "ok";
	}

	public static void init(Context context) {
	}

	/**
	 * Replaces the whole table on each call. Until this runs, event() finds no handler and returns
	 * null.
	 */
	public static void setup_event() {
		event_list = new LinkedList();

		// /ui/talk/start
		dmsg_event d = new dmsg_event$1("/ui/talk/start");
		event_list.add(d);

		// /ui/talk/stop
		d = new dmsg_event$2("/ui/talk/stop");
		event_list.add(d);

		// /ui/talk/play
		d = new dmsg_event$3("/ui/talk/play");
		event_list.add(d);

		// /ui/slave/device
		d = new dmsg_event$4("/ui/slave/device");
		event_list.add(d);

		// /ui/sip/register
		d = new dmsg_event$5("/ui/sip/register");
		event_list.add(d);

		// /ui/sip/result
		d = new dmsg_event$6("/ui/sip/result");
		event_list.add(d);

		d = new dmsg_event$7("/ui/security/data");
		event_list.add(d);

		d = new dmsg_event$8("/ui/mcu/io");
		event_list.add(d);

		d = new dmsg_event$9("/ui/sip/query");
		event_list.add(d);

		d = new dmsg_event$10("/ui/device/query");
		event_list.add(d);

		d = new dmsg_event$11("/ui/sip/ringing");
		event_list.add(d);
		
		d = new dmsg_event$12("/ui/smart/conf");
		event_list.add(d);

		d = new dmsg_event$13("/ui/smart/data");
		event_list.add(d);

		// /ui/center/text
		d = new dmsg_event$14("/ui/center/text");
		event_list.add(d);
	}

	/**
	 * Parses msg, sets /params/resultCode in it and returns the document as text.
	 */
	public static String dmsg_ack(int resultCode, String msg) {
		dxml xml = new dxml();
		xml.parse(msg);
		xml.setInt("/params/resultCode", resultCode);
		return xml.toString();
	}

	/**
	 * Linear search where the first handler whose path equals url answers. url must not be null.
	 * Returns null when nothing matches.
	 */
	public static String event(String url, String post_data) {
		if (event_list != null) {
			Iterator it = event_list.iterator();

			while (it.hasNext()) {
				dmsg_event d = (dmsg_event) it.next();
				if (url.equals(d.url)) {
					String result = d.process(post_data);
					return result;
				}
			}
		}

		return null;
	}
}
