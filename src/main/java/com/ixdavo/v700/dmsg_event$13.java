package com.ixdavo.v700;

final class dmsg_event$13 extends dmsg_event {

	dmsg_event$13(String url) {
		super(url);
	}

	public final String process(String post_data) {
		dxml xml = new dxml();
		xml.parse(post_data);
		// The whole parsed document goes to smart.update_data; always acknowledged with 200.
		smart.update_data(xml);
		return dmsg_ack(200, null);
	}
}
