/*
 * Caches the child views of one message row, so getView does not search for them on every bind.
 */
package com.ixdavo.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdavo.smart.R;

final class MessageViewHolder {
	/**
	 * This is the tap target whose listener reports the row's position to the delete callback.
	 */
	public ViewGroup holder;
    public ImageView icon;
    public TextView title;
    public TextView messageText;
    public RelativeLayout itemLayout;
    /**
     * Each cast must match the view type that the inflated row layout declares for that id.
     */
    MessageViewHolder(View view){
        itemLayout = (RelativeLayout)view.findViewById(R.id.xlist_item_relayout);
        icon = (ImageView)view.findViewById(R.id.icon);
        title = (TextView)view.findViewById(R.id.title);
        messageText = (TextView)view.findViewById(R.id.msg);
		holder = (ViewGroup)view.findViewById(R.id.holder);
    }
}
