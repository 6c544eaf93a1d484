/*
 * One-shot layout callback that copies the header's measured height into the list view after
 * layout has run.
 */
package com.ixdavo.message;

import android.view.ViewTreeObserver;

final class ListHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final SlidingDeleteListView listView;

	ListHeightListener(SlidingDeleteListView listView){
		super();
		this.listView = listView;
	}

	@Override
    public final void onGlobalLayout(){
        // This is read here and not at construction because getHeight is zero until the view has
        // been laid out.
        listView.headerHeight = listView.headerContent.getHeight();
        // Unregistering means later layout passes don't run this again.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
