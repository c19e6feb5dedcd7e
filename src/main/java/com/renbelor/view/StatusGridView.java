/*
 * Shows a list of status rows inside a frame that inflates its own layout. The constructor
 * inflates the layout into this view and finds the list in it. setData then turns a map of names
 * to statuses into rows, placed behind a fixed header row, and hands them to a new adapter. A
 * separate builder pairs six drawables with six labels for a grid item layout. The two setContent
 * methods write a title and a size with a "kb" suffix into text views.
 */
package com.renbelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.ProtocolStatus;
import com.renbelor.bean.SingleStatus;
import com.renbelor.view.adapter.StatusAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 协议方状态显示九宫格
 */
public class StatusGridView extends FrameLayout {

	private View rootView;

	private MyListView listView;

	private OnRightClickListener onRightClickListener;

	private TextView attachTitle;
	private TextView attachSize;
	private ImageView attachImage;
	private ImageButton closeImageButton;

	private Context context;

	public StatusGridView(Context context) {
		this(context, null);
		this.context = context;
	}

	public StatusGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatusGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Because this view is passed as the root, the inflated layout is attached to this frame,
		// and the frame itself is returned, so the lookup below searches this view's children.
		rootView = View.inflate(getContext(), R.layout.listview_layout, this);
		// The cast needs the layout's status_gridview element to be a MyListView; any other type
		// throws ClassCastException here.
		listView = (MyListView) rootView.findViewById(R.id.status_gridview);
	}

	public void setData(Map<String, SingleStatus> singleMap){
		// Each call builds a fresh adapter, so the new rows replace the previous ones instead of
		// being merged into them.
		StatusAdapter adapter = new StatusAdapter(getContext(),getListByMap(singleMap));
		listView.setAdapter(adapter);
	}

	private List<ProtocolStatus> getListByMap(Map<String, SingleStatus> singleMap) {
		List<ProtocolStatus> protocolStatusList = new ArrayList<ProtocolStatus>();//用于返回的数据
		// The header row always comes first, so there is one more row than map entries; for
		// example, two entries give three rows, and an empty map gives only the header.
		protocolStatusList.add(new ProtocolStatus("协议方",new SingleStatus("新建","查看","修改","确认","公开")));

		// Rows after the header follow the map's own iteration order: insertion order for a
		// LinkedHashMap, and no fixed order for a HashMap.
		Set<Map.Entry<String, SingleStatus>> entrySet = singleMap.entrySet();
		for (Map.Entry<String, SingleStatus> entry : entrySet) {
			System.out.println("key == " + entry.getKey() + ", value == " + entry.getValue());
			protocolStatusList.add(new ProtocolStatus(entry.getKey(),entry.getValue()));
		}

		return protocolStatusList;
	}

	/**
	 * 得到Adapter
	 * @param context
	 * @return
	 */
	private ListAdapter getAdapter(Context context) {
		int[] images = new int[] {
				R.drawable.icon_register,
				R.drawable.icon_manager,
				R.drawable.icon_personinfo,
				R.drawable.icon_fund,
				R.drawable.icon_account_switch,
				R.drawable.icon_goodfriend
		};
		String[] texts = new String[] {"注册信息","管理员","个人信息","保证金","帐号切换","好友圈"};

		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// The loop is bounded by images, so texts needs at least as many elements; both hold six
		// here.
		for(int i = 0; i < images.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", images[i]);
			map.put("itemText", texts[i]);
			lstImageItem.add(map);
		}
		// SimpleAdapter binds by position: the "itemImage" value goes to R.id.itemImage and the
		// "itemText" value goes to R.id.itemText.
		SimpleAdapter adapter = new SimpleAdapter(context,
				lstImageItem,
				R.layout.fragment_we_gridview_item,
				new String[] {
						"itemImage",
						"itemText"
				},
				new int[] {
						R.id.itemImage,
						R.id.itemText
				});
		return adapter;
	}


	/************************* 对外提供的方法 **********************************************
	 * @param title
	 * @param size
	 * @param onRightClickListener       */
	public void setContent(String title, String size,
			OnRightClickListener onRightClickListener) {
		attachTitle.setText(title);
		// This is plain string concatenation, so "12" shows as "12kb" and null shows as "nullkb".
		attachSize.setText(size+"kb");
		this.onRightClickListener = onRightClickListener;
	}

	public void setContent(String title, String size) {
		attachTitle.setText(title);
		attachSize.setText(size+"kb");
		// Unlike the three-argument version, this one leaves the stored listener unchanged and
		// swaps the close button's background instead.
		closeImageButton.setBackgroundResource(R.drawable.right_arrow_text_select);
	}

	/************************* 监听接口 **********************************************/
	public interface OnRightClickListener {
		/** 右按钮点击监听 */
		void onRightClick();
	}

}
