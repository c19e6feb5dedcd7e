/*
 * Base for screens that list plain strings and react to a tapped row. onCreate runs setLayout,
 * initView and initData in that order, and subclasses supply the title, the strings and the row
 * action.
 */
package com.renbelor.fatherclass;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renbelor.R;
import com.renbelor.protocol.adapter.ViewAdapter;
import com.renbelor.view.TopBarView;

import java.util.List;

public abstract  class CustomListActivity extends FatherActivity{
	private ListView listView;
	public TopBarView topBarView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initView looks up views in the layout that setLayout installed. initData
		// needs listView, which is null if an overriding layout lacks R.id.list_view.
		setLayout();
		initView();
		initData();
	}
	protected void setLayout() {
		setContentView(R.layout.listview_activity_layout);
	}
	
	protected void initView() {
		topBarView = (TopBarView) getView(R.id.topBarView);
		listView = (ListView) findViewById(R.id.list_view);
		
	}
	
	protected void initData() {
		setTitle();
		ViewAdapter adapter = new ViewAdapter(context,getListData());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Passes the zero-based row index into getListData's list, so the third string
				// gives 2.
				selectedItem(position);
			}

		});
	}
	/**
	 *  子类设置自己的标题 
	 */
	protected abstract void setTitle();
	/**
	 * 选择自己的功能
	 */
	protected abstract void selectedItem(int position);
	
	/**
	 * 提供数据源适配器
	 */
	protected abstract List<String> getListData();
}
