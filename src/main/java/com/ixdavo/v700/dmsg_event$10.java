package com.ixdavo.v700;

final class dmsg_event$10 extends dmsg_event {

	dmsg_event$10(String url) {
		super(url);
	}

	public final String process(String post_data) {
		dxml xml = new dxml();
		xml.parse(post_data);
		// Keeps only the first reply; name must be reset to null before a new answer is stored.
		if (talk.queryResult.d600.name == null) {
			talk.queryResult.d600.name = new String(xml.getText("/params/name"));
			talk.queryResult.d600.ip = new String(xml.getText("/params/ip"));
		}
		return dmsg_ack(200, null);
	}
}
