/*
 * Inflates a fixed menu of six text entries and makes a tap on any of them start the same list
 * screen. Only the two-argument constructor, which Android uses when inflating from XML, builds
 * the content and sets context. The other constructors inflate nothing and leave context null.
 */
package com.renbelor.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renbelor.R;
import com.renbelor.bao.activity.RenbeLorListActivity;

/**
 * All six entries open RenbeLorListActivity.
 */
public class BorrowView extends FrameLayout{

    /**
     * Set only by the two-argument constructor and read by every click handler.
     */
    private Context context;

    public BorrowView(Context context) {
        super(context);
    }

    /**
     * 构造函数
      * @param context
     * @param attrs
     */
    public BorrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View main = View.inflate(getContext(), R.layout.borrow_view_layout, this);
        View jiejie = findView(main,R.id.jiejieyusan_text);
        View zhuanjie = findView(main,R.id.zhuanjieyusan_text);
        View guihuan = findView(main,R.id.guihuanyusan_text);
        View yusan = findView(main,R.id.yusanwenda_text);
        View shiti = findView(main,R.id.shiti_text);
        View shiming = findView(main,R.id.shiming_text);
        setListener(jiejie);
        setListener(zhuanjie);
        setListener(guihuan);
        setListener(yusan);
        setListener(shiti);
        setListener(shiming);
    }

    /**
     * Each tap starts a new activity with no extras, so the target cannot tell which entry was
     * pressed.
     */
    private void setListener(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context , RenbeLorListActivity.class));
            }
        });
    }

    /**
     * Returns the child with this id inside view, or null when none exists; the calls above then
     * throw when they set a listener on it.
     */
    public View findView(View view , int id){
        return view.findViewById(id);
    }

    public BorrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
