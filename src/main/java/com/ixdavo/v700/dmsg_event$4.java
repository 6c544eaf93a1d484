package com.ixdavo.v700;

import com.ixdavo.smarthome.util.AppContextHelper;

final class dmsg_event$4 extends dmsg_event {

	dmsg_event$4(String url) {
		super(url);
	}

	public final String process(String post_data) {
		dxml xml = new dxml();
		xml.parse(post_data);
		int resultCode = xml.getInt("/params/resultCode", 0);
		// Only resultCode 200 marks a slave device. A missing code reads as 0, giving false.
		if (resultCode == 200)
			AppContextHelper.setTalkActive(true);
		else
			AppContextHelper.setTalkActive(false);
		return dmsg_ack(200, null);
	}
}
