/*
 * Base fragment for a paged, pull-to-refresh list screen with an optional search box, title bar
 * and empty view. onCreateView binds the views, and onActivityCreated wires listeners in initView,
 * sets the title, then starts the first load through customCreat and execute. Every load goes
 * through getXieyiListData, which posts the subclass's getUrls() only for a logged-in user. A
 * normal reply reaches the subclass's setData through correcttResponse, and a no-record reply
 * clears the rows and shows the empty view. Refresh puts page back to 1, load-more advances it,
 * and getUrls reads page and seachContent during that same synchronous call.
 */
package com.renbelor.fatherclass;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.fatheradapter.BaseListAdapter;
import com.renbelor.util.NetWorkConnect;
import com.renbelor.util.SystemUtils;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.TopBarView;
import com.renbelor.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public abstract class RefreshFragment extends FatherFragment implements
		XListView.IXListViewListener {

	/**
	 * 分页信息
	 */
	protected int page = 1, count = 10;
	/**
	 * XListView calling back into this fragment for pull-to-refresh and load-more; the adapter
	 * from setAdaper is set on it in initView.
	 */
	protected XListView mListView;
	protected TextView emptyView, titleText;
	protected ImageView searchButton;
	protected EditText searchEdit;
	protected BaseListAdapter<SingleXieBean> adapter;
	/**
	 * isRefresh is set true by onRefresh and is not cleared anywhere in this class.
	 */
	protected boolean isHaveData, isRefresh;
	private List<SingleXieBean> renbelorList = new LinkedList<SingleXieBean>();
	protected View seachLayout;
	protected String seachContent;
	/** True while onLoadMore asks for the next page. */
	private boolean loadingMore;
	protected TopBarView topBarView;
	private View tableTtileView;

	/**
	 * Empty override, so any toast routed through showToast shows nothing on these list screens.
	 */
	@Override
	protected void showToast(Activity context, String msg) {
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(getLayoutId(), container, false);
		mListView = (XListView) rootView.findViewById(R.id.list_view);
		emptyView = (TextView) rootView.findViewById(R.id.no_data_emptyview);
		topBarView = (TopBarView) rootView.findViewById(R.id.topBarView);
		searchButton = (ImageView) rootView
				.findViewById(R.id.search_imagebutton);
		searchEdit = (EditText) rootView.findViewById(R.id.search_edit);
		titleText = (TextView) rootView.findViewById(R.id.title_text);
		seachLayout = rootView.findViewById(R.id.seach_layout);
		tableTtileView = findView(rootView, R.id.table_title);
		return rootView;
	}

	protected int getLayoutId() {
		return R.layout.home_fragment_refresh;
	}

	protected void setTitle(String title) {
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(title);
	}

	protected abstract void setTitle();

	protected abstract void viewProrocolList(int position);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// initView runs before the first request, so the adapter and listeners exist when the
		// reply arrives; customCreat comes last so a subclass can override it to delay or skip the
		// load.
		setTitle();
		customCreat();
	}

	public void customCreat() {
		execute();
	}

	public void execute() {
		getXieyiListData();
	}

	protected void hideHead() {
		topBarView.setVisibility(View.GONE);
		seachLayout.setVisibility(View.GONE);
	}

	protected void hideSeachLayout() {
		seachLayout.setVisibility(View.GONE);
	}

	protected void shoTableTitle() {
		tableTtileView.setVisibility(View.VISIBLE);
	}

	/**
	 * The request is sent only when both login checks pass. Otherwise nothing is sent, the
	 * refresh indicators are stopped and load-more's step of the page is taken back.
	 */
	protected void getXieyiListData() {
		if (SaveUserInfoUtil.isLoginSid(context)
				&& SaveUserInfoUtil.isLogin(context)) {
			super.volley_postNoDialog(getUrls());
		} else {
			// Undoes onLoadMore's page++ when no request goes out, e.g. page 2 becomes 3 and drops
			// back to 2, so the next load-more asks for page 3 again.
			if (loadingMore) {
				page--;
			}
			onLoad();
		}
	}

	protected abstract void setData(String response);

	/**
	 * "107": nothing to list, so the rows shown go and the empty view shows; a tap on it refreshes.
	 */
	@Override
	protected void noRecord() {
		// The cast expects the list view to have wrapped the adapter from setAdaper in a
		// HeaderViewListAdapter; clearing goes to the wrapped adapter so the rows vanish.
		ListAdapter shown = ((HeaderViewListAdapter) mListView.getAdapter()).getWrappedAdapter();
		if (shown instanceof BaseListAdapter) {
			((BaseListAdapter<?>) shown).updateData(null);
		}
		emptyView.setVisibility(View.VISIBLE);
		mListView.setEmptyView(emptyView);
		// Stops the refresh and load-more indicators, since no setData call follows on this path.
		onLoad();
	}

	protected abstract ListAdapter setAdaper();

	@Override
	protected void correcttResponse(String response) {
		super.correcttResponse(response);
		// The parent's handling runs first, then the subclass parses the reply.
		setData(response);
	}

	protected void initView() {
		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
		seathMethod();

		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setAutoLoadEnable(true);
		mListView.setXListViewListener(this);
		// Stamps the pull header with the current time before any load has run.
		mListView.setRefreshTime(getTime());
		mListView.setAdapter(setAdaper());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the list's header row, so a tap on the first data row (position 1)
				// is passed as 0.
				int positions = position - 1;
				viewProrocolList(positions);
			}
		});
	}

	protected void seathMethod() {

		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String seachContent = searchEdit.getText().toString().trim();
				// A search is sent only when checkIsEmpty reports the trimmed text as not empty.
				if (!checkIsEmpty(seachContent, "请输入查找内容"))
					seachRequest(seachContent);

			}
		});
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action is handled and consumed; other actions return
				// false and keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String seachContent = searchEdit.getText().toString()
							.trim();
					if (!checkIsEmpty(seachContent, "请输入查找内容"))
						seachRequest(seachContent);

					return true;
				}
				return false;
			}
		});
	}

	/**
	 * getUrls() runs synchronously inside onRefresh, so it can read seachContent. The field is
	 * kept while the term stands in the search box, so later refreshes and page loads stay
	 * filtered by it; a refresh with the box emptied or changed lists everything again.
	 */
	protected void seachRequest(String seachContent) {
		this.seachContent = seachContent;
		SystemUtils.hiddenIME(searchEdit);
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// Offline: indicators are stopped and neither page nor the search term changes.
		if (!NetWorkConnect.isConnect(context)) {
			ToastUtils.show(context, getString(R.string.network_error_tips));
			onLoad();
			return;
		}
		// Drops the kept search term when the box no longer holds it; "abc" stays for a box
		// reading "abc " after trimming, but an emptied box lists everything.
		if (searchEdit != null && !searchEdit.getText().toString().trim().equals(seachContent)) {
			seachContent = null;
		}
		isRefresh = true;
		page = 1;
		getXieyiListData();

	}

	@Override
	public void onLoadMore() {
		if (!NetWorkConnect.isConnect(context)) {
			ToastUtils.show(context, getString(R.string.network_error_tips));
			onLoad();
			return;
		}
		// page advances before the request so getUrls asks for the next page.
		page++;
		loadingMore = true;
		getXieyiListData();
		// The flag is cleared right after the synchronous call, so only the not-logged-in branch
		// ever sees it set.
		loadingMore = false;

	}

	/**
	 * Month-day and hour:minute of the current time, shown as the last refresh time.
	 */
	private String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}

	/**
	 * Called on the offline, not-logged-in and no-record paths to end the list's indicators and
	 * stamp the time.
	 */
	protected void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getTime());
	}

	public abstract String getUrls();

}
