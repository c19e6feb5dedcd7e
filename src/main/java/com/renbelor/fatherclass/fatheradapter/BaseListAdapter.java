package com.renbelor.fatherclass.fatheradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter over a list of T: subclasses bind one row in getView with the inflater, the
 * image loader and the view helpers here.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected ImageLoader imageLoader;
	protected List<T> list;

	public BaseListAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public BaseListAdapter(Context context, List<T> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		this.list = list == null ? new ArrayList<T>() : list;
	}

	/**
	 * Shows the given list, which may be the same object grown since the last call.
	 */
	public void updateData(List<T> list) {
		this.list = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	protected <V extends View> V findView(View view, int id) {
		return (V) view.findViewById(id);
	}

	protected void setText(TextView view, String text) {
		view.setText(text);
	}

	/**
	 * Shows a count badge: hidden when there is nothing to show.
	 */
	protected void showNumber(int number, TextView view) {
		if (number > 0) {
			view.setVisibility(View.VISIBLE);
			view.setText(String.valueOf(number));
		} else {
			view.setVisibility(View.GONE);
		}
	}
}
