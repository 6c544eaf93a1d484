/*
 * Click handler bound to one row that forwards that row's position to the adapter's
 * ItemDeleteListener.
 */
package com.ixdavo.message;

import android.view.View;

final class MessageItemClickListener implements View.OnClickListener {
	
	final MessageListAdapter adapter;
	final View itemView;
	final int position;

    MessageItemClickListener(MessageListAdapter adapter,View itemView,int position){
		super();
		this.adapter = adapter;
		this.itemView = itemView;
		this.position = position;
    }

	@Override
    public final void onClick(View v){
        // The position is fixed when getView binds the row, so each rebind creates a fresh
        // listener.
        adapter.deleteListener.onDelete(position);
    }
}
