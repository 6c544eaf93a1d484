/*
 * Pull-to-refresh header whose visible height is the height of an inflated inner container. That
 * height starts at 0, and the list sets it as the user drags. setState switches among normal,
 * ready and refreshing. It swaps the arrow for the progress bar while refreshing, turns the arrow
 * half a turn between normal and ready, updates the hint text, and ignores repeated states.
 */
package com.ixdavo.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdavo.smart.R;

public class XListViewHeader extends LinearLayout {
	/** 状态常量存储 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText;
	private LinearLayout container;

  private int state = STATE_NORMAL; //当前状态
	private final int rotationDuration = 180;

	private Animation rotateUp;
	private Animation rotateDown;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/** 初始化头部显示内容 */
	private void initView(Context context) {
		// A height of 0 keeps the header hidden until setVisibleHeight grows it.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.message_xlistview_header, null);
  	addView(container, lp);
		setGravity(Gravity.BOTTOM);

		arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		//箭头的动画
		rotateUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(rotationDuration);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(rotationDuration);
		rotateDown.setFillAfter(true);
	}
	
	/** 获取可见高度 */
	public final int getVisibleHeight() {
		// Returns the container's laid-out height, so a value just set by setVisibleHeight only
		// shows here after the next layout pass.
		return container.getHeight();
	}
	
	/** 切换当前的状态 */
	public final void setState(int newState) {
		// Repeated states return here, so the arrow animation does not restart on every move
		// event.
		if (newState == state) {
			return;
		}
		//切换状态时标志符号的显示切换
		if (newState == STATE_REFRESHING) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		switch (newState) {
			case STATE_NORMAL: //将头部内容顺时针旋转180度
				if (state == STATE_READY) {
					arrowImage.startAnimation(rotateDown);
				}
				// Coming from refreshing, the arrow reappears with no rotation applied.
				if (state == STATE_REFRESHING) {
					arrowImage.clearAnimation();
				}
				hintText.setText(R.string.message_header_normal);
				break;
			case STATE_READY: //将头部内容逆时针旋转180度
				if (state != STATE_READY) {
					arrowImage.clearAnimation();
					arrowImage.startAnimation(rotateUp);
					hintText.setText(R.string.message_header_ready);
				}
				break;
			case STATE_REFRESHING: //正在刷新状态
				hintText.setText(R.string.message_header_loading);
				break;
			default:
				break;
		}
		state = newState;
	}
	
	/** 设置可见高度 */
	public final void setVisibleHeight(int height) {
		// Negative heights from an upward drag are stored as 0. Example: 10 visible plus an offset
		// of -30 gives -20, which becomes 0.
		if (height < 0) { height = 0; }
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}
	
}
