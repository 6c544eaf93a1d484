package com.ixdavo.v700;

final class dmsg_event$9 extends dmsg_event {

	dmsg_event$9(String url) {
		super(url);
	}

	public final String process(String post_data) {
		dxml xml = new dxml();
		xml.parse(post_data);
		// Keeps only the first reply after url is reset to null, as the elevator query thread
		// does.
		if (talk.queryResult.sip.url == null) {
			talk.queryResult.sip.url = new String(xml.getText("/params/url"));
			talk.queryResult.sip.mode = xml.getInt("/params/mode", 0);
		}
		log.info("/ui/sip/query " + talk.queryResult.sip.url);
		return dmsg_ack(200, null);
	}
}
