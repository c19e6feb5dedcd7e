/*
 * Builds a horizontal tab bar from a string array resource. renderView adds one centred text view
 * per entry, gives each an equal share of the width, and then selects the first. Tapping a tab
 * marks only that child as selected and then tells the optional listener its zero-based position.
 * selectItem can also be called directly, which changes the selection without notifying anyone.
 */
package com.renbelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.util.ArrayUtils;

/**
 * 底部的菜单栏
 *
 */
public class TabBarView extends LinearLayout {
	private OnTabItemListener onTabItemListener; //Tab 项点击监听

	public TabBarView(Context context) {
		this(context, null);
	}

	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(getResources().getColor(R.color.white));
		setOrientation(HORIZONTAL);
	}

	/************************* 对外提供的方法 **********************************************/
	/**
	 * 渲染视图
	 * @param tabItemsResId
	 */
	public void renderView(int tabItemsResId) {
		String[] items = getResources().getStringArray(tabItemsResId);
		// An empty array creates no tabs, and selectItem(0) then loops over no children. Existing
		// children are not removed, so a second call appends its tabs after the first set.
		if (!ArrayUtils.isEmpty(items)) {
			for (int i = 0; i < items.length; i++) {
				createItem(i, items[i]);
			}
		}

		// 默认选中第一个
		selectItem(0);
	}

	/**
	 * 创建一个tab的Item
	 * @param position
	 * @param title
	 */
	private void createItem(final int position, String title) {

		TextView itemView = new TextView(getContext());
		itemView.setText(title);
		itemView.setGravity(Gravity.CENTER);
		itemView.setTextSize(14);
		itemView.setTextColor(getResources().getColor(R.color.black));
		itemView.setBackgroundResource(R.drawable.common_tab_item_selector);

		// A width of 0 with weight 1 splits the bar equally; for example, four tabs get a quarter
		// each.
		LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);

		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is updated before the listener runs, so the listener already sees
				// the new tab as selected.
				selectItem(position);

				if (onTabItemListener != null) {
					onTabItemListener.onTabItem(position);
				}
			}
		});

		addView(itemView, params);
	}

	/**
	 * 选中那个子view
	 * @param position
	 */
	public void selectItem(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			// A position outside 0 to childCount-1 (for example -1) leaves every tab deselected.
			getChildAt(i).setSelected(position == i);
		}
	}

	/**
	 * 设置TabItem监听
	 *
	 * @param onTabItemListener
	 */
	public void setOnTabItemListener(OnTabItemListener onTabItemListener) {
		this.onTabItemListener = onTabItemListener;
	}



	/************************* 监听接口 **********************************************/

	/**
	 * 切换tab中的item的监听
	 *
	 */
	public interface OnTabItemListener {
		public void onTabItem(int type);
	}
}
