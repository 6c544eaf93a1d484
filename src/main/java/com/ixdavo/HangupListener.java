/*
 * On click, ends the talk through TalkActivity's static endTalk, then finishes the activity
 * instance given at construction.
 */
package com.ixdavo;

import android.view.View;

final class HangupListener implements View.OnClickListener {
	final TalkActivity talkActivity;
	HangupListener(TalkActivity activity) {
		this.talkActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		TalkActivity.endTalk();
		this.talkActivity.finish();		
	}
}
