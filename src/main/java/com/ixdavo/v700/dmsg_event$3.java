package com.ixdavo.v700;

import com.ixdavo.TalkActivity;

final class dmsg_event$3 extends dmsg_event {

	dmsg_event$3(String url) {
		super(url);
	}

	public final String process(String post_data) {
		// Post data is ignored, and the play event is always acknowledged with 200.
		TalkActivity.startAudio();
		return dmsg_ack(200, null);
	}
}
