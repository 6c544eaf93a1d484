package com.ixdavo.v700;

final class dmsg_event$7 extends dmsg_event {

	dmsg_event$7(String url) {
		super(url);
	}

	public final String process(String post_data) {
		// The raw post text goes to security.update unparsed; always acknowledged with 200.
		security.update(post_data);
		return dmsg_ack(200, null);
	}
}
