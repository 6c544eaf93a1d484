package com.ixdavo.v700;

import com.ixdavo.smarthome.util.AppContextHelper;

final class dmsg_event$14 extends dmsg_event {

	dmsg_event$14(String url) {
		super(url);
	}

	public final String process(String post_data) {
		dxml xml = new dxml();
		xml.parse(post_data);
		int seq = xml.getInt("/params/seq", 0);
		int type = xml.getInt("/params/type", 0);
		String text = xml.getText("/params/data");
		// seq and type default to 0. Without /params/data nothing is logged or shown, yet the
		// reply is still 200.
		if (text != null) {
			TextLogger.insert(seq, type, text);
			AppContextHelper.showMessageNotification(text);
		}
		return dmsg_ack(200, null);
	}
}
