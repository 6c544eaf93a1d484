/*
 * Extends ListView with a pull-to-refresh header and passes touch events to the pressed row's
 * slide view for swipe-to-delete. onTouchEvent tracks raw Y between events. A mostly vertical drag
 * at the top grows the header with resistance and switches its arrow state around headerHeight.
 * Releasing past that height starts refreshing and calls the SimpleCallback; animateHeaderBack
 * then runs a Scroller whose values computeScroll writes back as the header height. finishRefresh
 * ends refreshing and retracts the header.
 */
package com.ixdavo.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ixdavo.smart.R;

public class SlidingDeleteListView extends ListView implements AbsListView.OnScrollListener {
	
	/**
	 * The pressed row's slide view, chosen on ACTION_DOWN; the rest of the gesture's events go to
	 * it.
	 */
	private SlidingDeleteSlideView openSlideView;
	private MessageMarker swipeListener = null;

	private SimpleCallback refreshListener;
	private OnScrollListener scrollListener;
	
	private MotionEvent lastEvent;
	
	/** 头部相关*/
	private float lastRawY = -1;
	private XListViewHeader header;
	private TextView headerTime;
	RelativeLayout headerContent;
	/**
	 * Not assigned in this class. It is the drag height that arms a refresh and the height the
	 * header keeps while refreshing.
	 */
	int headerHeight;
	
	/** 滚动状态 */
	private int pendingScrollY;
	private int firstChildTop;
	private int firstVisiblePos;
	private int totalItemCount;
	/**
	 * Drives the header spring-back; only its Y values are read.
	 */
	private Scroller scroller;
	private boolean refreshEnabled = true;
	private boolean refreshing = false;
	private boolean adapterSet = false;
	/**
	 * When false, touches neither pick a row slide view nor feed one. It starts true.
	 */
	private boolean slidingEnabled = true;

	public SlidingDeleteListView(Context context) {
		super(context);
		initView(context);
	}

	public SlidingDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SlidingDeleteListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/** 设置列表的参数 */
	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// This view is the superclass's scroll listener. The overridden setOnScrollListener only
		// stores outside listeners, which are then called from onScroll and onScrollStateChanged.
		super.setOnScrollListener(this);
		
		/** 添加头部的布局 */
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Added as the first list item, so adapter rows sit at positions from 1 on.
		addHeaderView(header);
		
		ViewTreeObserver treeObserver = header.getViewTreeObserver();
		treeObserver.addOnGlobalLayoutListener(new ListHeightListener(this));
	}

	/** 头部回弹 */
	private void animateHeaderBack() {
		// Example with headerHeight 100: not refreshing with 150 visible scrolls from 150 to 0
		// over 400 ms. Refreshing with 150 visible scrolls back to 100. Refreshing with 80 visible
		// returns early and leaves the header at 80.
		int headerVisibleH = header.getVisibleHeight();
		/** 如果头部为隐藏状态时,直接返回 */
		if (headerVisibleH == 0)
			return;
		/** 正在刷新且头部未超过完整高度时,保持不动 */
		if (refreshing && headerVisibleH <= headerHeight)
			return;

		int finalH = 0;
		if (refreshing && headerVisibleH > headerHeight) {
			finalH = headerHeight;
		}

		// Zero tells computeScroll that the scroller's motion belongs to the header height.
		pendingScrollY = 0;
		// Starts at the visible height with a negative Y delta; X stays 0 throughout.
		scroller.startScroll(0, headerVisibleH, 0, finalH - headerVisibleH, 400);
		invalidate();
	}
	
	/** 结束刷新状态 */
	public final void finishRefresh() {
		// Does nothing when no refresh is active, so a repeated call starts no new animation.
		if (refreshing) {
			refreshing = false;
			animateHeaderBack();
		}
	}

	/** 设置ListView列表的刷新监听 */
	public final void setRefreshListener(SimpleCallback refreshListener) {
		this.refreshListener = refreshListener;
	}
	
	/** 设置刷新时间文字内容 */
	public final void setHeaderText(String str) {
		headerTime.setText(str);
	}
	
	/** 启用滑动删除 */
	public final void enableSliding() {
		this.slidingEnabled = true;
	}

	/** 处理回弹滚动 */
	@Override
	public void computeScroll() {
		// Each frame writes the scroller's current Y into the header height and asks for another
		// frame until the scroller finishes.
		if (scroller.computeScrollOffset()) {
			/** 在头部时 */
			if (pendingScrollY == 0) {
				header.setVisibleHeight(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	/** 滑动标志 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
		  scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/** 滚动状态变化时 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			firstVisiblePos = getFirstVisiblePosition();
			if (getChildAt(0) != null) {
				firstChildTop = (getChildAt(0) != null) ? getChildAt(0).getTop() : 0;
			}
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/** 直接调用滚动下拉更新内容 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// -1 means no reference point. The first event of a gesture, whatever its action, sets it
		// from the current raw Y.
		if (lastRawY == -1) {
			lastRawY = e.getRawY();
		}

		float offsetY = 0;
		float offsetX = 0;
		MessageItem item;
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (slidingEnabled) {
				/** 取得按下位置对应条目的滑动视图 */
					int pos = pointToPosition((int)e.getX(), (int)e.getY());
					// When the touch misses every row, no row follows this gesture.
					openSlideView = null;
					// For the header row, getItemAtPosition yields null. The NullPointerException
					// from reading slideView is caught and leaves openSlideView null.
					if (pos != INVALID_POSITION) {
						item = (MessageItem)getItemAtPosition(pos);
						try {
							openSlideView = item.slideView;
						} catch (Exception ex) {
							openSlideView = null;
							ex.printStackTrace();
						}
					}
				}
				lastRawY = e.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
			  // Raw vertical movement since the previous event; a positive value means dragging
			  // down.
			  offsetY = e.getRawY() - lastRawY;
				if (offsetY > 0) {
					if (swipeListener != null) {
						offsetX = Math.abs(offsetY);
					}
				} else {
					if (swipeListener != null) {
						offsetX = Math.abs(offsetY);
					}
				}
				lastRawY = e.getRawY();
				// A move counts as horizontal when its X change from the last saved event is
				// larger than its Y change. The header is then left alone so the row swipe can
				// act.
				boolean horizontalScroll = (lastEvent != null && e != null) ? (Math.abs(e.getX() - lastEvent.getX()) > Math.abs(e.getY() - lastEvent.getY())) : false;
				if (horizontalScroll == false) {
					// The header changes only at the top of the list, and only when it is already
					// showing or the finger moves down; upward moves shrink a header that is
					// showing.
					if (getFirstVisiblePosition() == 0 && (header.getVisibleHeight() > 0 || offsetY > 0)) {
				  	// Example: a 90 px downward move adds 50 px of header height.
				  	offsetY = offsetY / 1.8f; //下拉阻力
				  	header.setVisibleHeight((int) offsetY + header.getVisibleHeight());
          	if (refreshEnabled && refreshing == false) {
          		// Passing headerHeight switches the arrow to the release state, and dropping back
          		// below switches it back. setState ignores repeats, so calling it on every move is
          		// harmless.
          		if (header.getVisibleHeight() > headerHeight) {
                header.setState(XListViewHeader.STATE_READY); //切换箭头向上的状态
              } else {
          			header.setState(XListViewHeader.STATE_NORMAL); //切换箭头向下的状态
          		}
          	}
				  	// Keeps the list pinned at the top while the header is resized.
				  	setSelection(0); //滚动至顶部
          }
				}
				break;
			case MotionEvent.ACTION_UP:
				// Clears the reference point so the next gesture starts fresh.
				lastRawY = -1;
				if (getFirstVisiblePosition() == 0) {
          // A release beyond the full header height starts a refresh and calls onDone once.
          // animateHeaderBack then trims the header to headerHeight, or hides it when no refresh
          // started.
          if (refreshEnabled && header.getVisibleHeight() > headerHeight) {
            refreshing = true;
            header.setState(XListViewHeader.STATE_REFRESHING);
            if (refreshListener != null) {
            	refreshListener.onDone();
            }
          }
          animateHeaderBack(); //方法中可以处理回弹
        }
				break;
			// Any other action, including cancel, is handled like a release.
			default:
				lastRawY = -1;
				if (getFirstVisiblePosition() == 0) {
				  if (refreshEnabled && header.getVisibleHeight() > headerHeight) {
						refreshing = true;
		        header.setState(XListViewHeader.STATE_REFRESHING);
		        if (refreshListener != null) {
		        	refreshListener.onDone();
		        }
					}
				  animateHeaderBack(); //方法中可以处理回弹
				}
			break;
    }

		// Every event of the gesture goes to the chosen row, including the down that chose it; the
		// slide view does its own horizontal tracking.
		if (slidingEnabled) {
			if (openSlideView != null) {
				openSlideView.handleTouch(e);
			}
		}
		
		// Keeps a copy for the next horizontal test, because the framework may reuse the event
		// object it passed in.
		lastEvent = MotionEvent.obtain(e);
		return super.onTouchEvent(e);
	}
	
	/** 设置Adapter */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapterSet == false) {
			adapterSet = true;
		}
		super.setAdapter(adapter);
	}
	
	/** 保存外部滚动监听,由本对象的滚动回调转发 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stores the listener; the calls reach it through this view's own scroll callbacks.
		this.scrollListener = l;
	}

}
