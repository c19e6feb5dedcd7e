/*
 * Builds a dropdown popup, as wide as the screen and half its height, that lets the user walk down
 * a tree of areas loaded from the server one level at a time. Each level is fetched by posting the
 * current areaid with the user's sid and username. setData parses the reply and appends a grid of
 * child areas, whose adapter is given this popup. setUpdateData switches to a chosen area,
 * optionally pushes it onto addressList, and reloads. The back control pops that list, and tapping
 * "全部" stores the current area on the application object and closes the window.
 */
package com.renbelor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.Address;
import com.renbelor.bean.AddressList;
import com.renbelor.util.IConstant;
import com.renbelor.util.VolleyUtil;
import com.renbelor.util.save.SaveUserInfoUtil;
import com.renbelor.view.adapter.PopGridAddressAdapter;
import com.renbelor.whole.RenbeLorApplication;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 地区选择窗口类
 */
public class AddressPopupWindow extends PopupWindow {
    private Activity context;

    private final ViewGroup addressContainer;
    private final TextView wholeArea;
    private final TextView returnLast;
    private final TextView wholeareaname;
    /**
     * Level to load next: "0" takes the special root branch in setData, and "1" hides the back
     * control.
     */
    protected String areaid = "0";
    /**
     * Path of areas from the root down. The root is at index 0, and the back handler reads it by
     * rank - 2 and trims it at rank - 1.
     */
    List<Address> addressList = new LinkedList<Address>();


    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AddressPopupWindow(final Activity context) {
        this.context = context;
        View conentView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.address_popupwindow_layout, null);
        addressContainer = (ViewGroup) conentView.findViewById(R.id.address_container);
        wholeArea = (TextView) conentView.findViewById(R.id.whole_area);
        returnLast = (TextView) conentView.findViewById(R.id.return_last);
        wholeareaname = (TextView) conentView.findViewById(R.id.whole_area_name);
        this.setContentView(conentView);


        // Screen size in pixels from the default display, so the popup is full width and h / 2
        // tall; for example, 1920 gives 960.
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();

        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w);
        // 设置弹出窗体的高
        this.setHeight(h / 2);
        this.setHeight(h / 2);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个白色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#FFFFFF"));
        // 点back键和其他地方使其消失,设置了这个才能触发OnKeyListener，和其他PopupWindow的OnTouchListener
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        // The second call replaces the platform dialog animation set just above.
        this.setAnimationStyle(R.style.AnimationPreview);
        // The first load runs from the constructor with areaid "0", so the root grid is requested
        // before the popup is shown.
        getAreaData();

    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Toggles: the popup shows when hidden and dismisses when visible. The x offset is half
        // the anchor's layout width, so a negative size constant gives 0 or -1, and the y offset
        // is 18 pixels.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
        } else {
            this.dismiss();
        }
    }

    /**
     * The request is asynchronous and getAreaData never clears the container itself, so callers
     * that reload must call removeAllViews first or the new grid is stacked under the old one.
     */
    private void getAreaData() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sid", SaveUserInfoUtil.getUserSid(context));
        hashMap.put("username", SaveUserInfoUtil.getUserName(context));
        hashMap.put("area_id", areaid);

        VolleyUtil.getInstance(context).volley_post(IConstant.AREA_LIST, hashMap, new VolleyUtil.OnCompleteListener() {
            @Override
            public void correct(String response) {
                setData(response);
            }

            // On failure the container shows a message that repeats the request when tapped.
            @Override
            public void error(VolleyError error) {
                TextView retry = new TextView(context);
                retry.setText("加载失败，点击重试");
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the retry text first keeps it from staying above the grid the
                        // repeated request adds.
                        addressContainer.removeAllViews();
                        getAreaData();
                    }
                });
                addressContainer.addView(retry);
            }
        });
    }

    /**
     * Takes JSON for the current areaid. The results it draws from are the children of the root
     * entry when areaid is "0", or the returned list itself otherwise.
     */
    private void setData(String response) {
        Gson gson = new Gson();
        AddressList data = gson.fromJson(response, AddressList.class);
        List<Address> sonList;
        if (TextUtils.equals(areaid, "1")) {
            returnLast.setVisibility(View.GONE);
        }
        if (TextUtils.equals(areaid, "0")) {
            // area_id=0是特殊情况
            final Address address = data.getList().get(0);
            addressList.add(address);
            sonList = address.getSon();
            wholeArea.setText("全部");
            wholeareaname.setText(address.getName());
            wholeArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveAddress(address);
                }
            });
            returnLast.setVisibility(View.GONE);
        } else {
            sonList = data.getList();
            if (TextUtils.equals(areaid, "1")) {
                returnLast.setVisibility(View.GONE);
            } else {
                returnLast.setVisibility(View.VISIBLE);
            }
            // This listener is rebound on every non-root load, so data is always the reply for the
            // level now shown.
            returnLast.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String position = data.getList().get(0).getRank();
                    int integer = Integer.valueOf(position);
                    // The rank is parsed with Integer.valueOf, so a non-numeric rank throws. For
                    // rank "3", this reloads addressList.get(1) and removes index 2, so the list
                    // must hold at least rank entries.
                    Address lastAddress = addressList.get(integer - 2);
                    addressList.remove(integer - 1);
                    // Passing false keeps the parent from being pushed a second time, since it is
                    // already in addressList.
                    setUpdateData(lastAddress, false);
                }
            });
        }
        int number = sonList.size();
        // With no children, no grid is added, and the container stays empty after setUpdateData
        // cleared it.
        if (number != 0) {
            View view = View.inflate(context, R.layout.single_popupaddress_layout, null);
            GridView gridview = (GridView) view.findViewById(R.id.gridview);
            PopGridAddressAdapter adapter = new PopGridAddressAdapter(context, sonList, this);
            gridview.setAdapter(adapter);
            addressContainer.addView(view);
        }

    }

    /**
     * isadd is true when descending and false when going back. The container is cleared before the
     * fetch so only the new level's grid shows, and "全部" is rebound to this address.
     */
    public void setUpdateData(final Address address, boolean isadd) {
        if (isadd) {
            addressList.add(address);
        }
        areaid = address.getId();
        addressContainer.removeAllViews();
        wholeArea.setText("全部");
        wholeareaname.setText(address.getName());
        wholeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress(address);
            }
        });
        getAreaData();
    }

    /**
     * Stores the chosen area on the application instance and then closes the popup.
     */
    public void saveAddress(Address son) {
        RenbeLorApplication app = (RenbeLorApplication) context.getApplication();
        app.setAddress(son);
        this.dismiss();
    }

}
