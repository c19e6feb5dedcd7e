/*
 * Builds the home screen: it inflates a layout, sends nine tiles to one click handler, and once
 * the activity exists sets the top bar's right action and fills a grid with eight fixed agreement
 * labels. onClick switches on the tapped view's id and does one of three things: it opens a native
 * screen, loads an article page in HomeWebActivity from a fixed base address plus a query, or
 * opens a market list in FragmentActivity chosen by FragmentType. topBarView, context, findView
 * and startActivityDefined come from FatherFragment. onCreateView must run before
 * onActivityCreated, because initData uses the views found there.
 */
package com.renbelor.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.renbelor.R;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.find.activity.PublishActivity;
import com.renbelor.find.activity.SelectPublishActivity;
import com.renbelor.homewebview.HomeWebActivity;
import com.renbelor.newprotocol.activity.NewProtocolActivity;
import com.renbelor.util.FragmentType;
import com.renbelor.util.Log;
import com.renbelor.view.MainBannerView;
import com.renbelor.view.TopBarView;
import com.renbelor.yunshu.find.findcarmarket.activity.FragmentActivity;
import com.renbelor.yunshu.home.findcar.activity.FindCarActivity;
import com.renbelor.yunshu.home.ownerfindgoods.activity.FinndGoodsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends FatherFragment implements View.OnClickListener {

    /**
     * Log tag for the lifecycle messages written from this fragment.
     */
    protected String tag = "lifetime";

    /**
     * The factory takes no arguments, so nothing is put into the fragment's arguments Bundle.
     */
    public static FatherFragment newInstance() {
        FatherFragment fragment = new HomeFragment();
        return fragment;
    }

    /**
     * The inflated layout, kept in a field so scrollToTop can post a scroll onto it later.
     */
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(getLayoutId(), container, false);

        // topBarView is not declared in this class, so it is the field inherited from
        // FatherFragment that initData later configures.
        topBarView = (TopBarView) root.findViewById(R.id.topBarView);
        gridView = (GridView) root.findViewById(R.id.gridview);

        // All nine views share this fragment's onClick, which tells them apart by id; an id added
        // here without a matching case there does nothing when tapped.
        findView(root, R.id.ower_find_car).setOnClickListener(this);
        findView(root, R.id.carower_find_goods).setOnClickListener(this);
        findView(root, R.id.owers_advantage).setOnClickListener(this);
        findView(root, R.id.carowers_advantage).setOnClickListener(this);
        findView(root, R.id.recommend_gift).setOnClickListener(this);
        findView(root, R.id.apply_join).setOnClickListener(this);
        findView(root, R.id.find_car_market).setOnClickListener(this);
        findView(root, R.id.find_goods_market).setOnClickListener(this);
        findView(root, R.id.publish_textView).setOnClickListener(this);
        return root;
    }

    private int getLayoutId() {
        return R.layout.home_fragment_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs here because it needs topBarView and gridView, which onCreateView has
        // already looked up by this point in the lifecycle.
        initData();
        Log.v(tag, "----home  onActivityCreated----");
    }

    /**
     * The scroll is posted to the view's message queue, so it runs after any pending layout pass
     * rather than immediately.
     */
    private void scrollToTop() {
        root.post(new Runnable() {
            @Override
            public void run() {
                root.scrollTo(0, 0);
            }
        });
    }

    private MainBannerView bannerView;
    private GridView gridView;

    private void initData() {

        // The right title is built from two string resources, and tapping it opens
        // SelectPublishActivity.
        topBarView.setRightTitle(R.string.home_tab, R.string.text_more,
                new TopBarView.OnRightClickListener() {

                    @Override
                    public void onRightClick() {
                        startActivityDefined(SelectPublishActivity.class);
                    }
                });

       gridViewLisetener();

    }

    private void gridViewLisetener(){
        // Used with a layout id and no text view id, ArrayAdapter requires grid_item's root to be
        // a TextView, into which it writes each string's toString().
        ListAdapter adapter = new ArrayAdapter<>(context, R.layout.grid_item, getData());
        gridView.setAdapter(adapter);

        // Every cell opens the same NewProtocolActivity, and the tapped position is not passed on,
        // so all eight labels lead to one screen.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                startActivityDefined(NewProtocolActivity.class);

            }
        });
    }

    /**
     * Returns a new list on each call with eight agreement labels in a fixed order; the grid shows
     * them in this order.
     */
    private List<String> getData() {
        List<String> data = new ArrayList<>();
        data.add("买卖协议");
        data.add("预约协议");
        data.add("劳动协议");
        data.add("工程协议");
        data.add("承包协议");
        data.add("借款协议");
        data.add("租车协议");
        data.add("租房协议");
        return data;
    }


    private void initBanner() {

        try {

            // Each banner object stores a drawable resource id (an int) under "imageUrl" rather
            // than a web address, and the array is handed to the banner view as a whole.
            JSONArray banners = new JSONArray();

            JSONObject firstBanner = new JSONObject();
            firstBanner.put("imageUrl", R.drawable.icon_home_banner_0);

            // put at an explicit index fills slots 0 and 1 in order; JSONArray.put(int, …) can
            // throw JSONException, which the catch below prints.
            banners.put(0, firstBanner);

            JSONObject secondBanner = new JSONObject();
            secondBanner.put("imageUrl", R.drawable.icon_home_banner_1);

            banners.put(1, secondBanner);

            bannerView.setinsideDataList(banners);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // url stays empty except in the four article cases. Each of those appends a query to the
        // same base address, e.g. owers_advantage yields base +
        // "article/detail?system_key=yunshu_cargo".
        String url = "";
        switch (v.getId()) {
            case R.id.publish_textView:
                startActivityDefined(PublishActivity.class);
                break;
            case R.id.owers_advantage:

                url = "article/detail?system_key=yunshu_cargo";
                HomeWebActivity.launch(context, "http://portal.example/" + url);
                break;
            case R.id.carowers_advantage:
                url = "article/detail?system_key=yunshu_truck";
                HomeWebActivity.launch(context, "http://portal.example/" + url);
                break;
            case R.id.recommend_gift:
                url = "article/detail?system_key=yunshu_share";
                HomeWebActivity.launch(context, "http://portal.example/" + url);
                break;
            case R.id.apply_join:
                url = "article/detail?system_key=yunshu_join";
                HomeWebActivity.launch(context, "http://portal.example/" + url);
                break;
            case R.id.ower_find_car:
                startActivityDefined(FindCarActivity.class);
                break;
            case R.id.carower_find_goods:
                startActivityDefined(FinndGoodsActivity.class);
                break;
            // Both market tiles open the same FragmentActivity; the FragmentType argument selects
            // which list it shows.
            case R.id.find_goods_market:
                FragmentActivity.lauchself(context, FragmentType.FIND_GOODS_MARKET);
                break;
            case R.id.find_car_market:
                FragmentActivity.lauchself(context, FragmentType.FIND_CARS_MARKET);
                break;

        }

    }

    /**
     * Passes the relative path "truck/add" through getAppendUrl, inherited from the base class,
     * and returns that result unchanged.
     */
    public String jumpWeburl() {
        String url;

        String urlc = "truck/add";
        url = getAppendUrl(urlc);
        return url;
    }


}
