/*
 * Drives a monitor call to an indoor unit from a timer. Each run counts a tick and, once the query
 * has returned a SIP URL or a D600 name and IP while searchState is 1, sends the call or monitor
 * request. In the same run it sends a mute request and ends the search. The activity's handler
 * gets message 0 on timeout and 2 on success.
 */
package com.ixdavo.smarthome.network;

import com.ixdavo.v700.dxml;
import com.ixdavo.v700.talk;

import java.util.TimerTask;

// 通讯单元监听呼叫任务
public final class MonitorUnitCallTask extends TimerTask
{
	final MonitorUnitActivity activity;
	
	private int ticks = 0;	
	
	public MonitorUnitCallTask(MonitorUnitActivity activity)
	{
		this.activity = activity;
	}
	
	public void run()
	{
		ticks++;
		
		// 超过10次仍未完成则搜索超时
		if (ticks > 10)
		{
			// ticks > 10 first holds on the eleventh run, so the search gets ten runs to find a
			// result.
			activity.handler.sendEmptyMessage(0);
			activity.cancelSearch();
		}
		else
		{
			// 向室内机发送呼叫请求
			if (activity.searchState == 1)
			{
				// 室内机为SIP号码，优先使用SIP号码
				if (talk.queryResult.sip.url != null)
				{
					talk.talk_mode = 2;
					// Moving to 2 here lets the block below send mute in this same run.
					activity.searchState = 2;
					
					dxml xml = new dxml();
					xml.setText("/params/url", talk.queryResult.sip.url);
					talk.request("/talk/sip/call", xml.toString());
				}
				// 室内机为D600号码
				else if (talk.queryResult.d600.name != null && talk.queryResult.d600.ip != null)
				{
					talk.talk_mode = 2;
					activity.searchState = 2;
					
					dxml xml = new dxml();
					xml.setText("/params/name", talk.queryResult.d600.name);
					xml.setText("/params/ip", talk.queryResult.d600.ip);
					xml.setInt("/params/mode", 1);
					talk.request("/talk/monitor", xml.toString());
				}
			}
			
			// 呼叫已发起，发送静音请求
			if (activity.searchState == 2)
			{
				dxml xml = new dxml();
				xml.setInt("/params/mode", 0);
				xml.setInt("/params/enable", 1);
				talk.request("/talk/mute", xml.toString());
				activity.handler.sendEmptyMessage(2);
				activity.cancelSearch();
			}
		}
	}
}
