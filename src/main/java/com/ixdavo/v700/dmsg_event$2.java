package com.ixdavo.v700;

import com.ixdavo.TalkActivity;
import com.ixdavo.smarthome.util.AppContextHelper;

final class dmsg_event$2 extends dmsg_event {

	dmsg_event$2(String url) {
		super(url);
	}

	public final String process(String post_data) {
		AppContextHelper.talkInProgress = false;
		// The talking flag is cleared 100 ms before the activity is told to stop.
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		TalkActivity.endTalk();
		return dmsg_ack(200, null);
	}
}
