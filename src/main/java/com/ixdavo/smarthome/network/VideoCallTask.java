/*
 * Runs once per timer tick to place an intercom call, sharing state with the activity (mode,
 * callStage) and the talk library (queryResult, sipResult). Stage 0 waits up to ten ticks for a
 * query answer and calls it; stage 1 waits up to fifty ticks for a final SIP code. On a search
 * timeout, mode 0 falls back to a direct SIP call through the configured proxy, while mode 1
 * queries the next center number. Status goes to the activity's handler as codes 0, 3 and 4.
 */
package com.ixdavo.smarthome.network;

import android.os.Message;

import com.ixdavo.smart.R;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.dxml;
import com.ixdavo.v700.talk;

import java.util.TimerTask;

// 可视对讲响应任务
public final class VideoCallTask extends TimerTask
{
	final VideoCallActivity activity;
	
	/**
	 * Counts runs since the current step began; reset whenever a new request is sent so each step
	 * gets its full wait.
	 */
	private int ticks = 0;
	
	// 搜索中心次数
	private int retryCount = 1;
	
	public VideoCallTask(VideoCallActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run()
	{
		// 呼叫计时
		ticks++;
		
		// 根据对讲模式执行任务
		if (activity.mode == 0)
		{
			// 发起呼叫
			if (activity.callStage == 0)
			{
				// 搜索室内机超时
				if (ticks > 10)
				{
					// VoIP功能打开
					if (Integer.parseInt(activity.preferences.getString("sip.switch", activity.getString(R.string.default_sip_switch))) == 1
							&& AppContextHelper.isSipRegistered())
					{
						// Clearing sipResult first keeps the previous call's final code from
						// counting as failure or ringing on the next tick.
						talk.sipResult = 0;
						
						// 使用代理服务器地址作为域完成呼叫
						String sipUrl = activity.preferences.getString("sip.proxy.ip", activity.getString(R.string.default_sip_proxy));
						// The domain is whatever follows "sip:" in the proxy setting, e.g.
						// "sip:host" with 801 dialed gives "sip:801@host".
						String[] parts = sipUrl.split("sip:");
						dxml xml = new dxml();
						xml.setText("/params/url", "sip:" + activity.dialedNumber + "@" + parts[1]);
						talk.request("/talk/sip/call", xml.toString());
						activity.callStage = 1;
						ticks = 0;
					}
					// 无法呼叫
					else
					{
						activity.cancelSearch();
						// 恢复搜索
						activity.callStage = 0;
						activity.handler.sendEmptyMessage(0);
					}
				}
				// 搜索到室内机
				else
				{
					// 室内机为SIP号码
					if (talk.queryResult.sip.url != null)
					{
						talk.sipResult = 0;
						
						dxml xml = new dxml();
						xml.setText("/params/url", talk.queryResult.sip.url);
						xml.setInt("/params/mode", talk.queryResult.sip.mode);
						talk.request("/talk/sip/call", xml.toString());
						activity.callStage = 1;
						ticks = 0;
					}
				}
			}
			// 等待接听
			else if (activity.callStage == 1)
			{
				// 超时仍无响应或呼叫失败
				if (ticks > 50 || talk.sipResult >= 400)
				{
					// 线路忙
					if (talk.sipResult == 486)
					{
						// 486 is the SIP Busy Here status; any other code of 400 or more, or fifty
						// ticks without one, reports failure.
						activity.handler.sendEmptyMessage(4);
					}
					else
					{
						activity.handler.sendEmptyMessage(0);
					}
					
					activity.cancelSearch();
				}
			}
		}
		// 用户拨打号码呼叫
		else if (activity.mode == 1)
		{
			// 发起呼叫
			if (activity.callStage == 0)
			{
				// 搜索中心超时
				if (ticks > 10)
				{
					// 达到最大搜索次数，搜索中心失败
					if (retryCount >= 5)
					{
						activity.cancelSearch();
						activity.handler.sendEmptyMessage(0);
					}
					// 继续搜索下一个中心号码
					else if (retryCount < 5)
					{
						// Old answers are cleared so the next tick's URL check only sees a reply
						// to this new query.
						talk.queryResult.sip.url = null;
						talk.queryResult.d600.name = null;
						talk.queryResult.d600.ip = null;
						
						// 以"1000"加序号作为中心号码进行搜索
						dxml xml = new dxml();
						// With retryCount 1 the id is "10002"; the last retry, at retryCount 4,
						// asks for "10005", after which retryCount is 5 and the next timeout
						// fails.
						xml.setText("/params/id", "1000" + (retryCount + 1));
						xml.setInt("/params/proxy", 0);
						ticks = 0;
						activity.callStage = 0;
						talk.request("/talk/sip/query", xml.toString());
						
						// 发送搜索中信息
						Message msg = new Message();
						msg.what = 3;
						msg.obj = retryCount + 1;
						activity.handler.sendMessage(msg);
						
						retryCount++;
					}
				}
				// 搜索到室内机
				else
				{
					// 室内机为SIP号码
					if (talk.queryResult.sip.url != null)
					{
						talk.sipResult = 0;
						ticks = 0;
						activity.callStage = 1;
						
						dxml xml = new dxml();
						xml.setText("/params/url", talk.queryResult.sip.url);
						xml.setInt("/params/mode", talk.queryResult.sip.mode);
						talk.request("/talk/sip/call", xml.toString());
					}
				}
			}
			// 等待接听
			else if (activity.callStage == 1)
			{
				// 超时仍无响应或呼叫失败
				if (ticks > 50 || talk.sipResult >= 400)
				{
					// The unanswered call is stopped before the next center is queried.
					talk.request("/talk/stop", null);
					
					// 达到最大搜索次数，搜索中心失败
					if (retryCount >= 5)
					{
						activity.cancelSearch();
						activity.handler.sendEmptyMessage(0);
					}
					// 继续搜索下一个中心号码
					else if (retryCount < 5)
					{
						talk.queryResult.sip.url = null;
						talk.queryResult.d600.name = null;
						talk.queryResult.d600.ip = null;
						ticks = 0;
						activity.callStage = 0;
						
						// 以"1000"加序号作为中心号码进行搜索
						dxml xml = new dxml();
						xml.setText("/params/id", "1000" + (retryCount + 1));
						xml.setInt("/params/proxy", 0);
						talk.request("/talk/sip/query", xml.toString());
						
						// 发送搜索中信息
						Message msg = new Message();
						msg.what = 3;
						msg.obj = retryCount + 1;
						activity.handler.sendMessage(msg);
						
						retryCount++;
					}
				}
			}
		}
		
		// 对方开始振铃（SIP 180）
		if (activity.callStage == 1 && talk.sipResult == 180)
		{
			// A 180 Ringing reply in stage 1 ends the timed task in either mode, so no timeout or
			// retry applies after that.
			activity.cancelSearch();
		}
	}

}
