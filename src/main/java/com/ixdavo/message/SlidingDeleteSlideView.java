/*
 * A horizontal row container whose content can be dragged left to reveal a panel up to maxScrollX
 * pixels wide. The list view passes touch events to handleTouch. A move scrolls the row by the
 * horizontal delta when that delta is at least twice the vertical one. Release or cancel snaps
 * fully open past three quarters of the width, and closed otherwise. It reports states 1
 * (pressed), 0 (closed) and 2 (open) to the SlideActionListener, and computeScroll advances the
 * snap with a Scroller each frame.
 */
package com.ixdavo.message;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ixdavo.smart.R;

public class SlidingDeleteSlideView extends LinearLayout {
	
	private Context context;
	private Scroller scroller;

	private SlideActionListener stateListener;
	private LinearLayout contentView;

	/**
	 * Given as 120 dp and converted in init, so after construction it holds pixels.
	 */
	private int maxScrollX = 120;
	private int lastX = 0;
	private int lastY = 0;

	public SlidingDeleteSlideView(Context context) {
		super(context);
		init();
	}

	public SlidingDeleteSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 平滑滚动到指定的X位置
	 */
	private void scrollToX(int destScrollX) {
		int startScrollX = getScrollX();
		int distance = destScrollX - startScrollX;
		// Duration is three milliseconds per pixel: a 120 px snap takes 360 ms.
		scroller.startScroll(startScrollX, 0, distance, 0, Math.abs(distance) * 3);
		invalidate();
	}

	private void init() {
		context = getContext();
		scroller = new Scroller(context);
		setOrientation(HORIZONTAL);

		// Inflates the merge layout into this view; addContent adds views inside view_content.
		View.inflate(context, R.layout.message_slide_view_merge, this);
		contentView = (LinearLayout) findViewById(R.id.view_content);
		maxScrollX = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxScrollX, getResources().getDisplayMetrics()));
	}
	
	public final void close() {
		// A row that is already closed skips the animation.
		if (getScrollX() != 0)
			scrollToX(0);
	}

	/**
	 * 菜单展示的滑动监听
	 */
	public final void handleTouch(MotionEvent e) {
		int x = (int) e.getX();
    int y = (int) e.getY();
    int currentScrollX = getScrollX();
    Log.d("SlideView", "x="+x+"  y="+y);
    switch (e.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // A new press stops any running snap, so the finger takes over from the current position.
        if (scroller.isFinished() == false) {
        	scroller.abortAnimation();
        }
        if (stateListener != null) {
        	stateListener.onSlide(this, 1); //1 按下
        }
        break;
      case MotionEvent.ACTION_MOVE:
        int deltaX = x - lastX;
        int deltaY = y - lastY;
        // Example: dx -10 with dy 4 passes (10 >= 8) and opens the row 10 px further. dx -10 with
        // dy 6 fails and leaves it still. The new scroll X is clamped to the range 0 to
        // maxScrollX.
        if (Math.abs(deltaX) >= 2 * Math.abs(deltaY)) {
        	int newScrollX = currentScrollX - deltaX;
          if (deltaX != 0) {
        	  if (newScrollX < 0) {
    	        newScrollX = 0;
    	      } else if (newScrollX > maxScrollX) {
    	        newScrollX = maxScrollX;
    	      }
        	  scrollTo(newScrollX, 0);
          }
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        int dest = 0;
        // Example with maxScrollX 300: a release at scroll X 226 opens fully because it is above
        // 225, and a release at 225 closes.
        if (currentScrollX - maxScrollX * 0.75 > 0) {
          dest = maxScrollX;
        }
        scrollToX(dest);
		    if (stateListener != null) {
		    	stateListener.onSlide(this, 0 == dest ? 0 : 2); //0 收起 2 展开
		    }
        break;
      default:
        break;
	  }
		lastX = x;
		lastY = y;
	}
	
	/** 填充View */
	public final void addContent(View view) {
		contentView.addView(view);
	}
	
	/** 设置滑动监听器 */
	public final void setStateListener(SlideActionListener listener) {
		stateListener = listener;
	}
	
	/** 处理滑动的方法 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Applies the scroller's interpolated position each frame and schedules the next frame
			// until the scroll finishes.
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

}
