/*
 * Small working replacement of the pull-to-refresh view of a library that no registry serves: a
 * vertical layout around one list. A drag down while the list shows its top calls onHeaderRefresh,
 * a drag up while it shows its bottom calls onFooterLoad; onHeaderRefreshFinish and
 * onFooterLoadFinish end that state, and no new pull starts before.
 */
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;

public class AbPullToRefreshView extends LinearLayout {
    private OnHeaderRefreshListener headerListener;
    private OnFooterLoadListener footerListener;
    private int touchSlop;
    private float downY;
    private boolean loading;

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        footerListener = listener;
    }

    public void onHeaderRefreshFinish() {
        loading = false;
    }

    public void onFooterLoadFinish() {
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return pull(event.getY() - downY) != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int pull = pull(event.getY() - downY);
            if (pull > 0 && headerListener != null) {
                loading = true;
                headerListener.onHeaderRefresh(this);
            } else if (pull < 0 && footerListener != null) {
                loading = true;
                footerListener.onFooterLoad(this);
            }
        }
        return true;
    }

    /**
     * 1 for a drag down by more than the touch slop while the list shows its top, -1 for a drag up
     * while it shows its bottom, 0 otherwise or while a pull is still loading.
     */
    private int pull(float dy) {
        AdapterView<?> list = (AdapterView<?>) getChildAt(0);
        int last = list.getChildCount() - 1;
        if (loading || Math.abs(dy) <= touchSlop) {
            return 0;
        }
        if (dy > 0 && list.getFirstVisiblePosition() == 0
                && (last < 0 || list.getChildAt(0).getTop() >= list.getPaddingTop())) {
            return 1;
        }
        if (dy < 0 && list.getLastVisiblePosition() == list.getCount() - 1
                && (last < 0 || list.getChildAt(last).getBottom() <= list.getHeight() - list.getPaddingBottom())) {
            return -1;
        }
        return 0;
    }
}
