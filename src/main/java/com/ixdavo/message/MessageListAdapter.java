/*
 * Binds a list of MessageItem objects to rows. Each inflated row layout is wrapped in a
 * SlidingDeleteSlideView that reports slide state to a SlideActionListener. getView recycles those
 * wrappers through a MessageViewHolder stored as the view tag, and styles each row by its read
 * flag. It also attaches a click listener that sends the row's position to the ItemDeleteListener.
 * Row ids equal positions.
 */
package com.ixdavo.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixdavo.smart.R;

import java.util.HashMap;
import java.util.List;

public final class MessageListAdapter extends BaseAdapter {
    private List items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Keys are row positions. Only the presence of a key is checked, to choose the selected
     * background.
     */
    private HashMap<Integer, Object> selectedPositions;

    private Drawable selectedBackground;
    private boolean backgroundEnabled;
    private SlideActionListener slideListener;
    /**
     * Package-private so that MessageItemClickListener can call it when a row's holder view is
     * tapped.
     */
    ItemDeleteListener deleteListener;

    public MessageListAdapter(Context cx, List list, LayoutInflater layoutInflater, SlideActionListener slideActionListener, ItemDeleteListener itemdeletelistener){
        selectedPositions = new HashMap();
        context = cx;
        inflater = layoutInflater;
        items = list;
        slideListener = slideActionListener;
        deleteListener = itemdeletelistener;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return items.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

	
    public final View getView(int position, View view, ViewGroup parent) {
        // Views recycled here are the SlidingDeleteSlideView wrappers that this method returns, so
        // the cast holds for rows this adapter produced.
        SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) view;
        MessageViewHolder holder;
        if (slideView == null) {
            View v = inflater.inflate(R.layout.message_list_item, null);
            slideView = new SlidingDeleteSlideView(context);
            slideView.addContent(v);
            // The holder looks up child ids inside the wrapper, so addContent must run before it
            // is built.
            holder = new MessageViewHolder(slideView);
            slideView.setStateListener(slideListener);
            slideView.setTag(holder);
        } else {
            holder = (MessageViewHolder) slideView.getTag();
        }
        MessageItem msg = (MessageItem) items.get(position);
        // Each item keeps a reference to the wrapper that is currently showing it.
        msg.slideView = slideView;
        // A recycled wrapper may still be scrolled from an earlier slide, so it is reset to closed
        // before reuse.
        if (slideView.getScrollX() != 0) {
            slideView.scrollTo(0, 0);
        }
        // When backgroundEnabled is false, the background is left as the layout or an earlier bind
        // set it.
        if (backgroundEnabled) {
            if (selectedPositions.containsKey(position)){
                holder.itemLayout.setBackgroundDrawable(selectedBackground);
            }else{
				holder.itemLayout.setBackgroundColor(Color.WHITE);
			}
        }
        // A nonzero read value means gray text and the read icon background. Zero gives black text
        // and the unread background.
        if (msg.read != 0) {
            holder.title.setTextColor(Color.GRAY);
            holder.messageText.setTextColor(Color.GRAY);
			holder.icon.setBackgroundResource(R.drawable.message_read);
        } else {
            holder.title.setTextColor(Color.BLACK);
            holder.messageText.setTextColor(Color.BLACK);
			holder.icon.setBackgroundResource(R.drawable.message_noread);
        }
		// messageId is used as a drawable resource id for the icon image.
		holder.icon.setImageResource(msg.messageId);
        holder.title.setText(msg.dateText);
        holder.messageText.setText(msg.content);
        // A new listener per bind keeps the captured position equal to this row's current
        // position.
        holder.holder.setOnClickListener(new MessageItemClickListener(this,view,position));
        return slideView;
    }
}
