/*
 * Extends ViewPager so it takes every touch from its pages and tells taps from swipes. It records
 * where the finger went down and asks the parent not to intercept. When the finger lifts within 20
 * pixels of that point on both axes, it calls the nested OnClickListener's onSingleTouch instead
 * of passing the up event to ViewPager. Other events go to ViewPager's own handling, so paging
 * still works.
 */
package com.renbelor.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 这个viewpager 解决了 触摸点击事件 使用是设置onclicklisten
 */
public class ChildViewPager extends ViewPager {

    /**
     * Set only on ACTION_DOWN, while curP is updated on every event; the up check compares the
     * two.
     */
    private PointF downP = new PointF();
    private PointF curP = new PointF();
    private OnClickListener onClickListener;
    /**
     * Compared with raw event coordinates, so it is in pixels and does not scale with screen
     * density.
     */
    private static final int TOUCH_SLOP = 20;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepts, so page views never receive touches and all clicks go through
        // onSingleTouch.
        return true;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        boolean onTouchEvent=true;
        curP.x = event.getX();
        curP.y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downP.x = event.getX();
            downP.y = event.getY();
            // 请求父控件不要拦截事件
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        float disx = Math.abs(curP.x - downP.x);
        float disy = Math.abs(curP.y - downP.y);

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Repeats the request whenever the movement so far is more horizontal than vertical.
            if (  disx>disy) {
                // 请求父控件不要拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // 手指抬起反弹图片的处理 和 处理点击事件(up事件包含在其中)
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Down at (100,50) and up at (110,60) gives 10 and 10, both under 20, so it is a tap
            // and ViewPager never sees the up event. Up at (100,80) gives a dy of 30, so ViewPager
            // gets the event and settles the page.
            if (Math.abs(downP.x - curP.x) < TOUCH_SLOP && Math.abs(downP.y - curP.y) < TOUCH_SLOP) {
                // 单次点击事件
                if (onClickListener != null) {
                    onClickListener.onSingleTouch();
                }
            } else
                onTouchEvent = super.onTouchEvent(event);
            return onTouchEvent;
        }
        onTouchEvent = super.onTouchEvent(event);
        return onTouchEvent;
    }

    /**
     * Overloads View.setOnClickListener with the nested interface; only this listener is called on
     * a tap.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 单击事件的监听器
     */
    public interface OnClickListener {
        void onSingleTouch();
    }


}
