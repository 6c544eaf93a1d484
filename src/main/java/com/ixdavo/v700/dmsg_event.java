/*
 * Routes incoming messages by URL path to handler objects. setup_event fills a static list with
 * subclass instances, each bound to one path. event() hands the posted body to the first handler
 * whose url equals the path. Each handler parses the body with dxml, updates shared static state
 * in talk, security, smart, AppContextHelper or TextLogger, and returns a reply from dmsg_ack with
 * code 200. Until setup_event runs, event() returns null for every path.
 */
package com.ixdavo.v700;

import android.content.Context;

import com.ixdavo.TalkActivity;
import com.ixdavo.smarthome.util.AppContextHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

/**
 * 消息事件，按url分发收到的post数据并返回回应
 */
public class dmsg_event {
	/**
	 * Compared by exact string equality in event().
	 */
	public String url;
	/**
	 * Stays null until setup_event runs, and each call to setup_event replaces it with a new list.
	 */
	static private List event_list = null;
	static Logger log = Logger.getLogger("dmsg_event");

	public dmsg_event(String url) {
		this.url = url;
	}

	/**
	 * Subclasses override this. A bare dmsg_event answers with the plain string "ok".
	 */
	public String process(String msg_data) {
		return "ok";
	}

	/**
	 * Empty, so calling it has no effect.
	 */
	public static void init(Context context) {
	}

	/**
	 * All fourteen paths are distinct, so the order of the adds never changes which handler a path
	 * reaches.
	 */
	public static void setup_event() {
		event_list = new LinkedList();

		// /ui/talk/start
		dmsg_event d = new TalkStartEvent("/ui/talk/start");
		event_list.add(d);

		// /ui/talk/stop
		d = new TalkStopEvent("/ui/talk/stop");
		event_list.add(d);

		// /ui/talk/play
		d = new TalkPlayEvent("/ui/talk/play");
		event_list.add(d);

		// /ui/slave/device
		d = new SlaveDeviceEvent("/ui/slave/device");
		event_list.add(d);

		// /ui/sip/register
		d = new SipRegisterEvent("/ui/sip/register");
		event_list.add(d);

		// /ui/sip/result
		d = new SipResultEvent("/ui/sip/result");
		event_list.add(d);

		d = new SecurityDataEvent("/ui/security/data");
		event_list.add(d);

		d = new McuIoEvent("/ui/mcu/io");
		event_list.add(d);

		d = new SipQueryEvent("/ui/sip/query");
		event_list.add(d);

		d = new DeviceQueryEvent("/ui/device/query");
		event_list.add(d);

		d = new SipRingingEvent("/ui/sip/ringing");
		event_list.add(d);
		
		d = new SmartConfEvent("/ui/smart/conf");
		event_list.add(d);

		d = new SmartDataEvent("/ui/smart/data");
		event_list.add(d);

		// /ui/center/text
		d = new CenterTextEvent("/ui/center/text");
		event_list.add(d);
	}

	/**
	 * Loads msg into a fresh document, sets /params/resultCode and serializes the result. Every
	 * handler here passes null for msg, so the reply is built only from what dxml produces for
	 * that.
	 */
	public static String dmsg_ack(int resultCode, String msg) {
		dxml xml = new dxml();
		xml.parse(msg);
		xml.setInt("/params/resultCode", resultCode);
		return xml.toString();
	}

	/**
	 * Linear scan. Once the list is set, a null url throws NullPointerException at the equals
	 * call.
	 */
	public static String event(String url, String post_data) {
		if (event_list != null) {
			Iterator it = event_list.iterator();

			while (it.hasNext()) {
				dmsg_event d = (dmsg_event) it.next();
				if (url.equals(d.url)) {
					return d.process(post_data);
				}
			}
		}

		// Returned both when no handler matches and when setup_event has not run.
		return null;
	}

	static final class TalkStartEvent extends dmsg_event {

		TalkStartEvent(String url) {
			super(url);
		}

		/**
		 * Marks a call in progress before the talk screen is started.
		 */
		public final String process(String post_data) {
			AppContextHelper.talkInProgress = true;
			talk.talk_mode = 0; // 0为呼叫别人发起对讲对应主叫方，1为别人呼叫自己发起对讲对应被叫方
			AppContextHelper.startTalkActivity();
			return dmsg_ack(200, null);
		}
	}

	static final class TalkStopEvent extends dmsg_event {

		TalkStopEvent(String url) {
			super(url);
		}

		/**
		 * Clears the call flag first, then waits 100 ms, and only then ends the talk screen.
		 */
		public final String process(String post_data) {
			AppContextHelper.talkInProgress = false;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			TalkActivity.endTalk();
			return dmsg_ack(200, null);
		}
	}

	static final class TalkPlayEvent extends dmsg_event {

		TalkPlayEvent(String url) {
			super(url);
		}

		public final String process(String post_data) {
			TalkActivity.startAudio();
			return dmsg_ack(200, null);
		}
	}

	static final class SlaveDeviceEvent extends dmsg_event {

		SlaveDeviceEvent(String url) {
			super(url);
		}

		public final String process(String post_data) {
			dxml xml = new dxml();
			xml.parse(post_data);
			// A missing resultCode reads as 0, so only an explicit 200 marks the device online.
			int resultCode = xml.getInt("/params/resultCode", 0);
			if (resultCode == 200)
				AppContextHelper.setDeviceOnline(true);
			else
				AppContextHelper.setDeviceOnline(false);
			return dmsg_ack(200, null);
		}
	}

	static final class SipRegisterEvent extends dmsg_event {

		SipRegisterEvent(String url) {
			super(url);
		}

		public final String process(String post_data) {
			dxml xml = new dxml();
			xml.parse(post_data);
			// Any nonzero value counts as registered. A missing element reads as 0, which means
			// not registered.
			int register = xml.getInt("/params/register", 0);
			if (register == 0)
				AppContextHelper.setSipRegistered(false);
			else
				AppContextHelper.setSipRegistered(true);
			return dmsg_ack(200, null);
		}
	}

	static final class SipResultEvent extends dmsg_event {

		SipResultEvent(String url) {
			super(url);
		}

		public final String process(String post_data) {
			dxml xml = new dxml();
			xml.parse(post_data);
			// Stored for other code to read. A missing result element becomes 0.
			talk.sipResult = xml.getInt("/params/result", 0);
			return dmsg_ack(200, null);
		}
	}

	static final class SecurityDataEvent extends dmsg_event {

		SecurityDataEvent(String url) {
			super(url);
		}

		public final String process(String post_data) {
			security.update(post_data);
			return dmsg_ack(200, null);
		}
	}

	static final class McuIoEvent extends dmsg_event {

		McuIoEvent(String url) {
			super(url);
		}

		public final String process(String post_data) {
			security.io(post_data);
			return dmsg_ack(200, null);
		}
	}

	static final class SipQueryEvent extends dmsg_event {

		SipQueryEvent(String url) {
			super(url);
		}

		public final String process(String post_data) {
			dxml xml = new dxml();
			xml.parse(post_data);
			// Only the first answer after the url is reset to null is kept. elevator.ProcessThread
			// resets it just before sending its query and then polls for it.
			if (talk.queryResult.sip.url == null) {
				talk.queryResult.sip.url = new String(xml.getText("/params/url"));
				talk.queryResult.sip.mode = xml.getInt("/params/mode", 0);
			}
			log.info("/ui/sip/query " + talk.queryResult.sip.url);
			return dmsg_ack(200, null);
		}
	}

	static final class DeviceQueryEvent extends dmsg_event {

		DeviceQueryEvent(String url) {
			super(url);
		}

		public final String process(String post_data) {
			dxml xml = new dxml();
			xml.parse(post_data);
			// First answer wins, checked by name only. The ip is written together with the name.
			if (talk.queryResult.d600.name == null) {
				talk.queryResult.d600.name = new String(xml.getText("/params/name"));
				talk.queryResult.d600.ip = new String(xml.getText("/params/ip"));
			}
			return dmsg_ack(200, null);
		}
	}

	static final class SipRingingEvent extends dmsg_event {

		SipRingingEvent(String url) {
			super(url);
		}

		/**
		 * Same as the talk start handler, except that mode 1 marks this side as the called party.
		 */
		public final String process(String post_data) {
			AppContextHelper.talkInProgress = true;
			talk.talk_mode = 1; // 0为呼叫别人发起对讲对应主叫方，1为别人呼叫自己发起对讲对应被叫方
			AppContextHelper.startTalkActivity();
			return dmsg_ack(200, null);
		}
	}

	static final class SmartConfEvent extends dmsg_event {

		SmartConfEvent(String url) {
			super(url);
		}

		public final String process(String post_data) {
			dxml xml = new dxml();
			xml.parse(post_data);
			smart.update_conf(xml);
			return dmsg_ack(200, null);
		}
	}

	static final class SmartDataEvent extends dmsg_event {

		SmartDataEvent(String url) {
			super(url);
		}

		public final String process(String post_data) {
			dxml xml = new dxml();
			xml.parse(post_data);
			smart.update_data(xml);
			return dmsg_ack(200, null);
		}
	}

	static final class CenterTextEvent extends dmsg_event {

		CenterTextEvent(String url) {
			super(url);
		}

		public final String process(String post_data) {
			dxml xml = new dxml();
			xml.parse(post_data);
			int seq = xml.getInt("/params/seq", 0);
			int type = xml.getInt("/params/type", 0);
			String text = xml.getText("/params/data");
			// With no data element, nothing is logged or shown. seq and type default to 0.
			if (text != null) {
				TextLogger.insert(seq, type, text);
				AppContextHelper.showMessageNotification(text);
			}
			return dmsg_ack(200, null);
		}
	}
}
