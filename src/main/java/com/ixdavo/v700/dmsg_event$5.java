package com.ixdavo.v700;

import com.ixdavo.smarthome.util.AppContextHelper;

final class dmsg_event$5 extends dmsg_event {

	dmsg_event$5(String url) {
		super(url);
	}

	public final String process(String post_data) {
		dxml xml = new dxml();
		xml.parse(post_data);
		int register = xml.getInt("/params/register", 0);
		// Any nonzero value counts as registered. A missing field reads as 0, which means
		// unregistered.
		if (register == 0)
			AppContextHelper.setInCall(false);
		else
			AppContextHelper.setInCall(true);
		return dmsg_ack(200, null);
	}
}
