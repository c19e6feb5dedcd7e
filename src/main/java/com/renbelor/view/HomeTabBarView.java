/*
 * Builds a horizontal bar of equal-width tabs from parallel arrays of title and icon resource ids.
 * Tab state is shown only through setSelected on the child views, so selector colors and drawables
 * mark the active tab. A click on a tab selects it first, then tells the optional
 * OnTabChangeListener its index.
 */
package com.renbelor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.util.ArrayUtils;

public class HomeTabBarView extends LinearLayout {

    /**
     * Public and also set through setOnTabChangeListener; while it is null, clicks still change
     * the selection.
     */
    public OnTabChangeListener onTabItemListener;

    public HomeTabBarView(Context context) {
        this(context, null);
    }

    public HomeTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.home_tabbkg_color));
        // Padding is in pixels, top and bottom only.
        setPadding(0, 12, 0, 12);
        setOrientation(HORIZONTAL);
    }

    /**
     * The arrays are read in parallel, so iconItemsId must be at least as long as titleItemsId.
     * Tabs are appended to any existing children, so a second call adds a second set. Titles
     * {a,b,c} give three tabs with index 0 selected. An empty or null title array leaves
     * selectItem(0) with nothing to change.
     */
    public void renderView(int[] titleItemsId, int[] iconItemsId) {
        if(!ArrayUtils.isEmpty(titleItemsId)) {
            for(int i=0; i<titleItemsId.length; i++) {
                createItem(i, titleItemsId[i], iconItemsId[i]);
            }
        }
        selectItem(0);
    }

    protected void createItem(final int index, int titleId, int iconId) {
        TextView itemView = new TextView(getContext());
        itemView.setText(titleId);
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextSize(14);
        itemView.setTextColor(getResources().getColor(R.color.home_tabtext_color));
        this.drawTop(itemView, iconId);

        // Width 0 with weight 1 splits the width evenly: three tabs in 1080 pixels get 360 each.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        // The index is captured per tab, so each listener reports its own position.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(index);
                if(onTabItemListener!=null) {
                    onTabItemListener.onTabItem(index);
                }
            }
        });
        addView(itemView, params);
    }

    protected void drawTop(TextView textView, int iconId) {
        Drawable drawable = getResources().getDrawable(iconId);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set here or
        // the icon has no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setCompoundDrawablePadding(7);
    }

    public void selectItem(int index) {
        for(int i=0; i<getChildCount(); i++) {
            // Exactly one tab is selected when index is in range; an out-of-range index clears
            // them all.
            getChildAt(i).setSelected(index==i);
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabItemListener) {
        this.onTabItemListener = onTabItemListener;

    }

    public interface OnTabChangeListener {
        void onTabItem(int index);
    }

}
