/*
 * Receives a row view and an integer status from SlidingDeleteSlideView, registered through
 * setStateListener.
 */
package com.ixdavo.message;

import android.view.View;

public interface SlideActionListener {
	
    void onSlide(View view, int status);
}
