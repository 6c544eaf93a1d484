package com.ixdavo.v700;

final class dmsg_event$6 extends dmsg_event {

	dmsg_event$6(String url) {
		super(url);
	}

	public final String process(String post_data) {
		dxml xml = new dxml();
		xml.parse(post_data);
		// A missing result reads as 0, and every message overwrites the previous value.
		talk.sipResult = xml.getInt("/params/result", 0);
		return dmsg_ack(200, null);
	}
}
