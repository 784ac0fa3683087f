/*
 * NestedScrollView that reports vertical scroll changes to one optional listener, with a flag that
 * tells which way the view moved.
 */
package com.zenraria;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class ObservableScrollView extends NestedScrollView {
	private OnScrollListener scrollListener =null;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Replaces any earlier listener; passing null stops the callbacks.
	 */
	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			// Only t and oldt are compared, so horizontal-only moves and unchanged values report
			// nothing; scrolling from 100 to 140 gives onScroll(100, 140, false), and going back
			// to 90 gives onScroll(140, 90, true).
			if (oldt < t) {
				scrollListener.onScroll(oldt, t , false);
			}else if(oldt > t){
				scrollListener.onScroll(oldt, t , true);
			}
		}
	}


	public interface OnScrollListener {
		/**
		 * @param oldtop    上一次y坐标
		 * @param newtop 当前y坐标
		 * @param direction 滚动状态 true=上一次滚动位置大于当前位置,false=小于
		 */
		void onScroll(int oldtop, int newtop, boolean direction);
	}

}
