/*
 * Makes one button answer a ringing call or hang up, choosing by the shared static talk.mStatus.
 */
package com.ixdavo;

import android.view.View;

import com.ixdavo.smart.R;
import com.ixdavo.v700.audio;
import com.ixdavo.v700.talk;

final class TalkToggleListener implements View.OnClickListener {
	final TalkActivity talkActivity;
	TalkToggleListener(TalkActivity activity) {
		this.talkActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (talk.mStatus == talk.sRinging) {
			//在响铃状态单击则为接听
			talk.mStatus = talk.sTalking;
			TalkActivity.stopRingtone();
			talk.request("/talk/start", null);
			audio.start();
			// The same button now acts as the hang-up control, since the next click takes the else
			// branch.
			this.talkActivity.answerButton.setText(R.string.talk_hangup);
		} else {
			//在通话状态单击为挂断
			talk.request("/talk/stop", null);
			TalkActivity.endTalk();
			this.talkActivity.finish();
		}		
	}
}
