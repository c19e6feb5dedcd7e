package com.renbelor.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbelor.R;

/**
 * A ListView with pull-down refresh (header R.layout.vw_header) and load-more at the end (footer
 * R.layout.vw_footer: pulling up, tapping it, or scrolling to the end when auto load is on).
 * The header is list position 0, so data rows start at position 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Finger travel is divided by this, so the header follows at a slower pace. */
	private static final float OFFSET_RADIO = 1.8f;
	/** Footer pull, in pixels, past which releasing loads more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_WORKING = 2;

	private IXListViewListener mListener;
	private float mLastY = -1;

	private LinearLayout mHeader;
	private int mHeaderHeight;
	private View mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;

	private LinearLayout mFooter;
	private View mFooterContent;
	private View mFooterProgress;
	private TextView mFooterHint;
	private int mFooterState = STATE_NORMAL;
	/** How far the list has been pulled up past its end during this touch. */
	private float mFooterPull;
	private boolean mFooterAdded;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad = true;
	private boolean mEnableAutoLoad;
	private boolean mPullLoading;
	/** Set when the last page has come; cleared when the list is loaded again. */
	private boolean mLoadFinished;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		// The header content keeps its full height at the bottom of a wrapper whose height is the
		// pulled distance.
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
		mHeader = new LinearLayout(context);
		mHeader.setGravity(Gravity.BOTTOM);
		View header = inflater.inflate(R.layout.vw_header, mHeader, false);
		header.getLayoutParams().height = mHeaderHeight;
		mHeader.addView(header);
		mHeader.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderArrow = header.findViewById(R.id.header_arrow);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.header_hint_text);
		mHeaderTime = (TextView) header.findViewById(R.id.header_hint_time);
		// Header and footer are not selectable, so a tap on them is no item click.
		addHeaderView(mHeader, null, false);

		// The footer content is hidden inside its wrapper, which then takes no height.
		mFooter = new LinearLayout(context);
		mFooterContent = inflater.inflate(R.layout.vw_footer, mFooter, false);
		mFooter.addView(mFooterContent);
		mFooterProgress = mFooterContent.findViewById(R.id.footer_progressbar);
		mFooterHint = (TextView) mFooterContent.findViewById(R.id.footer_hint_text);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setHeaderState(STATE_NORMAL);
		setFooterState(STATE_NORMAL);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, before the adapter, so it stays the last row.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooter, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
		showFooter();
	}

	/**
	 * The last page has come: the footer hides and no more pages are asked for until the list
	 * is loaded again (the next stopRefresh).
	 */
	public void loadFinish() {
		mLoadFinished = true;
		showFooter();
	}

	public void loadFooterVisible() {
		loadFinish();
	}

	private void showFooter() {
		mFooterContent.setVisibility(mEnablePullLoad && !mLoadFinished ? View.VISIBLE : View.GONE);
	}

	public void setAutoLoadEnable(boolean enable) {
		mEnableAutoLoad = enable;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void stopRefresh() {
		mLoadFinished = false;
		showFooter();
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int pulled = mHeader.getLayoutParams().height;
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (pulled > 0 || deltaY > 0)) {
				setHeaderHeight((int) (pulled + deltaY / OFFSET_RADIO));
				setHeaderState(mHeader.getLayoutParams().height > mHeaderHeight
						? STATE_READY : STATE_NORMAL);
				setSelection(0);
			} else if (mEnablePullLoad && !mLoadFinished && !mPullLoading
					&& getLastVisiblePosition() == getCount() - 1 && (mFooterPull > 0 || deltaY < 0)) {
				mFooterPull = Math.max(0, mFooterPull - deltaY / OFFSET_RADIO);
				setFooterState(mFooterPull > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
			}
			break;
		default:
			mLastY = -1;
			mFooterPull = 0;
			if (mEnablePullRefresh && !mPullRefreshing) {
				if (getFirstVisiblePosition() == 0 && mHeader.getLayoutParams().height > mHeaderHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (mFooterState == STATE_READY) {
				startLoadMore();
				if (mFooterState == STATE_READY) {
					setFooterState(STATE_NORMAL);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mEnableAutoLoad && scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderState(STATE_WORKING);
		setHeaderHeight(mHeaderHeight);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mLoadFinished || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_WORKING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = mHeader.getLayoutParams();
		params.height = Math.max(height, 0);
		mHeader.setLayoutParams(params);
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_WORKING ? View.INVISIBLE : View.VISIBLE);
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderProgress.setVisibility(state == STATE_WORKING ? View.VISIBLE : View.INVISIBLE);
		if (state == STATE_READY) {
			mHeaderHint.setText(R.string.header_hint_refresh_ready);
		} else if (state == STATE_WORKING) {
			mHeaderHint.setText(R.string.header_hint_refresh_loading);
		} else {
			mHeaderHint.setText(R.string.header_hint_refresh_normal);
		}
	}

	private void setFooterState(int state) {
		mFooterState = state;
		mFooterProgress.setVisibility(state == STATE_WORKING ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(state == STATE_WORKING ? View.GONE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.footer_hint_load_ready
				: R.string.footer_hint_load_normal);
	}

	/**
	 * Called when the user pulls down to refresh, or asks for the next page.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
