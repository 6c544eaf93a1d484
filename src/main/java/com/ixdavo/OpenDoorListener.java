/*
 * Sends the "/talk/open" request with a null second argument through talk.request whenever the
 * bound view is clicked.
 */
package com.ixdavo;

import android.view.View;

import com.ixdavo.v700.talk;

final class OpenDoorListener implements View.OnClickListener {
	final TalkActivity talkActivity;
	OpenDoorListener(TalkActivity activity) {
		this.talkActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		//开锁单击
		talk.request("/talk/open", null);
	}
}
