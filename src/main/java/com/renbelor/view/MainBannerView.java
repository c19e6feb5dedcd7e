/*
 * Shows a banner that pages through images in a ChildViewPager with one dot per page, and advances
 * it automatically. setDataList loads each item's "imageUrl" as a web address through ImageLoader,
 * while setinsideDataList reads the same key as a drawable resource id. Either call rebuilds the
 * pages and dots, resets the index to 0 and replaces the timer task. The Timer fires on a
 * background thread and only posts a message; mHandler moves to the next page on the thread that
 * built the view. onPageSelected keeps mPreSelectIndex and the active dot in step; a tap reports
 * that index and its item. onDetachedFromWindow stops the timer and drops queued messages.
 */
package com.renbelor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbelor.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页banner
 */
public class MainBannerView extends LinearLayout {

    private static final int MESSAGE_CHANGE_IMAGE = 1;
    private LinearLayout mBannerIndicator;
    private ChildViewPager mBannerGallery;

    /**
     * The current page, and also the id of the matching dot view. It is written by onPageSelected
     * and reset to 0 by initIndicatorItem.
     */
    private int mPreSelectIndex = 0;
    private ImageAdapter mImageAdapter;
    private Context mContext;
    /**
     * Milliseconds, used as both the first delay and the period of the auto-advance.
     */
    private int mChangeMillis = 9000; // 九秒换一次
    private OnBannerItemClickListener onBannerItemClickListener;
    private OnBannerItemSelectedListener onBannerItemSelectedListener;
    /**
     * Only one task is scheduled at a time; each data call cancels the old one before making a new
     * one.
     */
    private TimerTask task;
    private ImageLoader imageLoader;

    public MainBannerView(Context context) {
        super(context);
        init(context);
    }

    public MainBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        imageLoader= ImageLoader.getInstance();
        // Inflates into this view, so the layout must provide bannerIndicator as a LinearLayout
        // and bannerGallery as a ChildViewPager.
        LayoutInflater.from(this.mContext).inflate(R.layout.home_view_banner, this, true);
        mBannerIndicator = (LinearLayout) findViewById(R.id.bannerIndicator);
        mBannerGallery = (ChildViewPager) findViewById(R.id.bannerGallery);
        mImageAdapter = new ImageAdapter(mContext);
        mBannerGallery.setAdapter(mImageAdapter);
        mBannerGallery.setFocusable(true);
        mBannerGallery.setOnClickListener(new ChildViewPager.OnClickListener() {
            @Override
            public void onSingleTouch() {
                if (mPreSelectIndex >= 0 && onBannerItemClickListener != null) {
                    // Passes the current page and its JSON item; getItemData returns null for an
                    // item that is not a JSON object.
                    onBannerItemClickListener.onItemClick(mPreSelectIndex, mImageAdapter.getItemData(mPreSelectIndex));
                }
            }
        });
        mBannerGallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {}

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            public void onPageSelected(int index) {
                if (onBannerItemSelectedListener != null) {
                    onBannerItemSelectedListener.onItemSelected(index);
                }
                ((ImageView) mBannerIndicator.findViewById(mPreSelectIndex)).setImageResource(R.drawable.common_banner_dot_normal);
                ((ImageView) mBannerIndicator.findViewById(index)).setImageResource(R.drawable.common_banner_dot_active);
                mPreSelectIndex = index;
            }
        });
    }

    public void setOnBannerItemSelectedListener(OnBannerItemSelectedListener onBannerItemSelectedListener) {
        this.onBannerItemSelectedListener = onBannerItemSelectedListener;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }


    private void initIndicatorItem(int size) {

        // Drops an advance that was queued for the old list, so it cannot move the new list.
        mHandler.removeMessages(MESSAGE_CHANGE_IMAGE);
        mPreSelectIndex = 0;
        mBannerIndicator.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView localImageView = new ImageView(mContext);
            // Gives dot i the id i; onPageSelected looks dots up by page index only inside
            // mBannerIndicator.
            localImageView.setId(i);
            ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
            localImageView.setScaleType(localScaleType);
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            localImageView.setLayoutParams(localLayoutParams);
            localImageView.setPadding(5, 5, 5, 5);

            if (i == 0) {
                localImageView.setImageResource(R.drawable.common_banner_dot_active);
            } else {
                localImageView.setImageResource(R.drawable.common_banner_dot_normal);
            }
            mBannerIndicator.addView(localImageView);
        }
    }

    /**
     *
     * @param dataList 每项含 "imageUrl"
     */
    public void setDataList(JSONArray dataList) {
        // Null or empty input keeps the current pages, dots and timer.
        if (dataList == null || dataList.length() == 0) {
            return;
        }

        mImageAdapter.setDataList(dataList);

        initIndicatorItem(dataList.length());

        // A cancelled TimerTask cannot be scheduled again, so a new task is built below while the
        // Timer itself is reused.
        if (task != null) {
            task.cancel();
        }

        task = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread, so it only posts a message and leaves view changes to
                // mHandler.
                mHandler.sendEmptyMessage(MESSAGE_CHANGE_IMAGE);
            }
        };

        // Null on the first call and after onDetachedFromWindow.
        if (timer == null) {
            timer = new Timer();
        }
        // The first advance comes after 9000 ms, then one every 9000 ms.
        timer.schedule(task, mChangeMillis, mChangeMillis);

    }

    /**
     * Same steps as setDataList; only the adapter method differs, reading "imageUrl" as a resource
     * id.
     */
    public void setinsideDataList(JSONArray dataList) {
        if (dataList == null || dataList.length() == 0) {
            return;
        }

        mImageAdapter.setinnerDataList(dataList);

        initIndicatorItem(dataList.length());

        if (task != null) {
            task.cancel();
        }

        task = new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(MESSAGE_CHANGE_IMAGE);
            }
        };

        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(task, mChangeMillis, mChangeMillis);

    }

    /**
     * Field initializers run before the constructor body calls init, so mHandler already exists
     * when the set methods run; timer is created when first needed.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CHANGE_IMAGE:
                    // The next index wraps around: with 3 pages, index 2 becomes 3, which is not
                    // below 3, so the banner goes back to 0.
                    int prev = mPreSelectIndex + 1;
                    if (prev >= mImageAdapter.getCount()) {
                        prev = 0;
                    }
                    mBannerGallery.setCurrentItem(prev);
                    break;
            }
            // Returning true marks the message as handled.
            return true;
        }
    });

    /**
     * Made lazily by the set methods and dropped on detach. After the view is attached again,
     * auto-advance resumes only on the next set call.
     */
    private Timer timer;

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        // Clears queued advances first, then cancels the task and the Timer so no new messages
        // arrive.
        mHandler.removeMessages(MESSAGE_CHANGE_IMAGE);
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Builds one ImageView per item ahead of time and hands out those same instances as pages.
     * isViewFromObject can therefore compare by identity. getItemPosition returns POSITION_NONE,
     * so after notifyDataSetChanged every page is rebuilt from the new list.
     */
    public class ImageAdapter extends PagerAdapter {

        private Context mContext;
        private ArrayList<ImageView> mViewList = new ArrayList<ImageView>();
        private JSONArray mDataList;

        public ImageAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // The page count is the number of prebuilt views, not the length of the JSON array;
            // both are equal after either set call.
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public JSONObject getItemData(int idx) {
            // optJSONObject returns null for an out-of-range index or an item that is not an
            // object.
            return mDataList.optJSONObject(idx);
        }
        public void setinnerDataList(JSONArray dataList) {
            mViewList.clear();
            mDataList = dataList;

            JSONObject item;
            for (int i = 0; i < mDataList.length(); i++) {
                item = mDataList.optJSONObject(i);
                ImageView img = new ImageView(mContext);
                img.setBackgroundColor(getResources().getColor(R.color.common_image_bg));
                img.setClickable(true);
                img.setAdjustViewBounds(true);

                img.setScaleType(ImageView.ScaleType.FIT_XY);

                img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                if (item != null) {
                    // optInt returns 0 when the key is missing or not a number, and 0 leaves only
                    // the background color.
                    int imageUrl = item.optInt("imageUrl");
                    if(0!=imageUrl){
                        img.setImageResource(imageUrl);
                    }
                } else {
                    Log.e("--->","item为空");
                    // A non-object item still gets a page, showing the placeholder drawable, so
                    // pages and dots stay aligned with the array.
                    img.setImageResource(R.drawable.apply_show_bg);
                }

                mViewList.add(img);
            }

            notifyDataSetChanged();
        }
        public void setDataList(JSONArray dataList) {
            mViewList.clear();
            mDataList = dataList;

            JSONObject item;
            for (int i = 0; i < mDataList.length(); i++) {
                item = mDataList.optJSONObject(i);
                ImageView img = new ImageView(mContext);
                img.setBackgroundColor(getResources().getColor(R.color.common_image_bg));
                img.setClickable(true);
                img.setAdjustViewBounds(true);

                img.setScaleType(ImageView.ScaleType.FIT_XY);

                img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                if (item != null) {
                    // An empty or missing string leaves only the background color; otherwise
                    // ImageLoader fills the view later, asynchronously.
                    String imageUrl = item.optString("imageUrl");
                    if(!TextUtils.isEmpty(imageUrl)){
                        imageLoader.displayImage(imageUrl, img);
                    }
                } else {
                    Log.e("--->","item为空");
                    img.setImageResource(R.drawable.apply_show_bg);
                }
                mViewList.add(img);
            }
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the stored view itself; it is removed from the container in destroyItem
            // before it can be added again.
            ImageView view = mViewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    public interface OnBannerItemSelectedListener {
        void onItemSelected(int selectedIndex);
    }

    /**
     * banner 点击事件
     */
    public interface OnBannerItemClickListener {
        void onItemClick(int currClickIndex, JSONObject itemData);
    }
}
