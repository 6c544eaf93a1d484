/*
 * Shows call progress posted to it as text in the activity's number view, one status per message
 * code: 0 failed, 1 ringing with the dialed number, 2 answered, 3 searching a center, 4 busy. Any
 * other code leaves the text unchanged.
 */
package com.ixdavo.smarthome.network;

import android.os.Handler;
import android.os.Message;

import com.ixdavo.smart.R;

// 可视对讲消息处理器
final class VideoCallHandler extends Handler
{
	final VideoCallActivity activity;
	
	VideoCallHandler(VideoCallActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// 搜索失败
		case 0:
			activity.numberView.setText(activity.getString(R.string.search_failed));
			break;
		// 等待用户接听
		case 1:
			activity.numberView.setText(activity.dialBuffer.toString() + " " + activity.getString(R.string.ring));
			break;
		// 接听成功
		case 2:
			activity.numberView.setText(activity.getString(R.string.success));
			break;
		// 搜索中心
		case 3:
			// msg.obj holds the center index, e.g. 3, placed between the center and searching
			// strings.
			String number = activity.getString(R.string.center) + msg.obj.toString() + activity.getString(R.string.searching);
			activity.numberView.setText(number);
			break;
		// 线路忙
		case 4:
			activity.numberView.setText(activity.getString(R.string.busy));
			break;
		}
	}
}
