/*
 * Shows TextLogger's messages in a list with swipe-to-delete and pull-to-refresh. loadMessages
 * turns each logger entry into a MessageItem and appends it to messages, the list the adapter
 * displays. When a pull passes the threshold, the list view calls onDone, and two seconds later
 * RefreshRunnable reloads from the logger on this thread. The read-all, delete-all, single-delete
 * and slide listeners hold this activity and change messages, adapter, listView and openSlideView
 * directly. They assume messages and TextLogger.logger share the same order and indices.
 */
package com.ixdavo.message;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.ixdavo.smart.R;
import com.ixdavo.v700.TextLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageActivity extends Activity implements AdapterView.OnItemLongClickListener, SimpleCallback {
	private Handler handler;
	private LayoutInflater inflater;

	SlidingDeleteListView listView;
	SlidingDeleteSlideView openSlideView;
  MessageListAdapter adapter;
	List messages = new ArrayList();

  //将 TextLogger.logger 的消息加载至 messages
	final void loadMessages() {
		// Appends without clearing, so any reload must clear messages first, as RefreshRunnable
		// does.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (int index = 0; index < TextLogger.logger.size(); index++) {
			TextLogger.data data = (TextLogger.data)TextLogger.logger.get(index);

			MessageItem item = new MessageItem();
			// data.date is treated as epoch milliseconds by the Date constructor.
			item.dateText = dateFormat.format(new Date(data.date));
			item.content = data.text;
			item.read = data.iRead;
			messages.add(item);
		}
	}

	@Override
	public final void onDone() {
		// Posts to the handler created in onCreate, so the reload runs on the UI thread after a
		// fixed 2000 ms. Its finishRefresh call ends the header's refreshing state.
		handler.postDelayed(new RefreshRunnable(this), 2000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.message_layout);

		ActionBar ab = getActionBar();
		ab.setTitle(getResources().getString(R.string.message));

		// Created in onCreate so it binds to the main thread's looper.
		handler = new Handler();

		//将 TextLogger.logger 的消息加载至 messages
		loadMessages();

		// The adapter gets this same messages list object, so later edits show once
		// notifyDataSetChanged is called.
		listView = (SlidingDeleteListView) findViewById(R.id.xListView);
		inflater = getLayoutInflater();
		//对消息列表设置适配器并设置滑动监听器和删除监听器
		adapter = new MessageListAdapter(this, messages, inflater, new MessageSlideListener(this), new RemoveItemListener(this));
		
		// Sliding is already on by default in SlidingDeleteListView. setRefreshListener makes
		// onDone the pull-to-refresh callback.
		listView.enableSliding();
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		listView.setRefreshListener(this);

	}

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);

    // Both items use Menu.NONE as their id, so each is handled by its own click listener; that id
    // matches no case in onOptionsItemSelected.
    MenuItem readAllItem = menu.add(Menu.NONE, Menu.NONE, 0, R.string.message_readall);
    MenuItem delAllItem = menu.add(Menu.NONE, Menu.NONE, 0, R.string.message_delall);
    readAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    delAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

    readAllItem.setOnMenuItemClickListener(new ReadAllListener(this));

    delAllItem.setOnMenuItemClickListener(new DeleteAllListener(this));

    return true;
  }

  /**
   * 长按时标记为已读
   */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Position 0 is the refresh header that SlidingDeleteListView adds, so data rows start at
		// 1. They are shifted down by one for both messages and TextLogger.
		if (position == 0) return false;
		MessageItem item = (MessageItem)messages.get(position - 1);
		item.read = 1;
		TextLogger.setRead(position - 1);
		adapter.notifyDataSetChanged();

		// The dialog shows the full message text, and its OK button only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(item.content);
		builder.setTitle(R.string.message_details);
		builder.setPositiveButton(R.string.message_ok, new DismissClickListener(this));
		builder.create().show();
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Home closes the screen; other items fall through to the superclass.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
