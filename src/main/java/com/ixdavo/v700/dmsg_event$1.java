package com.ixdavo.v700;

import com.ixdavo.smarthome.util.AppContextHelper;

final class dmsg_event$1 extends dmsg_event {

	dmsg_event$1(String url) {
		super(url);
	}

	public final String process(String post_data) {
		// Sets the talking flag and caller mode before startTalk, so it sees both.
		AppContextHelper.talkInProgress = true;
		talk.talk_mode = 0; // 0为呼叫别人发起对讲对应主叫方，1为别人呼叫自己发起对讲对应被叫方
		AppContextHelper.startTalkActivity();
		return dmsg_ack(200, null);
	}
}
