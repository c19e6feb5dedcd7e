/*
 * Builds the exact-search form for protocols. initView binds the inputs, and initData sets the
 * title and wires every listener; this also requests the industry list, whose reply fills the
 * industry spinner in setData. Spinner listeners keep the selected positions in fields, and each
 * date field opens a date dialog that writes into it. On search, checkInputContent rebuilds the
 * shared map from non-default inputs. It shows a toast when nothing is set, or else passes the map
 * as "mapbean" to XieyisearchActivity.
 */
package com.renbelor.protocol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.R;
import com.renbelor.bean.SerializableMap;
import com.renbelor.bean.Soned;
import com.renbelor.bean.TradeListBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.fatherclass.SubFatherActivity;
import com.renbelor.protocol.fragment.SearchResultFragment;
import com.renbelor.util.DateUtil;
import com.renbelor.util.IConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 协议精确查询
 */
public class XieyiExactSearchActivity extends SubFatherActivity {


    private EditText xieNum;
    private EditText keyWord;
    private Spinner tradeSpinner;
    private Spinner labelSpinner;
    private Spinner statusSpinner;
    private Spinner industrySpinner;// 发布行业
    /**
     * sortId, labelId and statusId start at 0, which checkInputContent treats as no filter.
     */
    protected int sortId;
    protected int labelId;
    protected int statusId;
    private TextView publicStartDate;
    private TextView publicEndDate;
    private TextView signStartDate;
    private TextView signEndDate;
    /**
     * Null until an industry is picked. Choosing "全部行业" sets it to "0", which is non-empty and is
     * therefore still sent.
     */
    private String industryid;
    /**
     * Request parameters reused across searches; they are cleared at the start of each check, so
     * old filters do not carry over.
     */
    final HashMap<String, String> map = new HashMap<String, String>();

    @Override
    protected int getLayoutId() {
        return R.layout.xieyi_exact_search_layout;
    }

    @Override
    protected void initView() {
        xieNum = (EditText) getView(R.id.xieyi_num_edit);
        keyWord = (EditText) getView(R.id.key_word_edit);
        tradeSpinner = (Spinner) getView(R.id.sort_trade_spinner);
        labelSpinner = (Spinner) getView(R.id.label_spinner);
        statusSpinner = (Spinner) getView(R.id.sign_status_spinner);
        industrySpinner = (Spinner) getView(R.id.publish_industry_spinner);
        publicStartDate = (TextView) getView(R.id.public_start_date);
        publicEndDate = (TextView) getView(R.id.public_end_date);
        signStartDate = (TextView) getView(R.id.sign_start_date);
        signEndDate = (TextView) getView(R.id.sign_end_date);

    }

    @Override
    protected void initData() {
        topBarView.renderView(R.string.xieyi_exact_search);
        listener();
    }

    private void listener() {
        selectListener();
        // 查询
        View view = getView(R.id.search_button);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkInputContent();
            }
        });

    }

    private void selectListener() {
        sortSelect();
        labelSelect();
        statusSelect();
        getIndustryListData();
        dateListener();
    }

    /**
     * 设置监听事件
     */
    private void dateListener() {
        publicStartDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DateUtil.showDateDialog(context, publicStartDate);
            }
        });

        publicEndDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DateUtil.showDateDialog(context, publicEndDate);
            }
        });
        signStartDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DateUtil.showDateDialog(context, signStartDate);
            }
        });
        signEndDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DateUtil.showDateDialog(context, signEndDate);
            }
        });
    }

    private void getIndustryListData() {
        // Posted with no body; the reply is handled in correcttResponse.
        super.volley_post(IConstant.INDUSTRY_URL, null);
    }

    @Override
    protected void correcttResponse(String response) {
        setData(response);
    }

    /**
     * 数据设置
     *
     * @param json
     */
    private void setData(String json) {
        Gson gson = new Gson();
        TradeListBean data = gson.fromJson(json, TradeListBean.class);
        List<Soned> listBean = data.getList();
        // Insertion order puts "全部行业" first, then each parent followed by its children, so spinner
        // positions match the keys. If a name repeats, that entry keeps its first position and
        // takes the later id.
        final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("全部行业", "0");
        for (Soned bean : listBean) {
            map.put(bean.getName(), bean.getId());
            // A null child list counts as empty, so parents without children still appear.
            List<Soned> childList = bean.getSon() != null ? bean.getSon() : new ArrayList<Soned>();
            for (Soned child : childList) {
                map.put(child.getName(), child.getId());
            }
        }
        final ArrayList<String> industryList = new ArrayList<String>();
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            industryList.add(entry.getKey());
        }
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, industryList);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        industrySpinner.setAdapter(arr_adapter);
        industrySpinner.setSelection(0, true);
        industrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int positions, long id) {
                // Converts the picked position back to an id through the same ordered key list.
                industryid = map.get(industryList.get(positions));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 协议状态选择
     */
    private void statusSelect() {
        statusSpinner.setSelection(0, true);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the third option is sent as -1
                if (position == 2) {
                    // Positions other than 2 pass through unchanged. Position 0 stays 0, meaning
                    // no filter, and position 3 is sent as "3".
                    statusId = position - 3;
                } else {
                    statusId = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 标签选择
     */
    private void labelSelect() {
        labelSpinner.setSelection(0, true);
        labelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                labelId = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 我的排序选择
     */
    private void sortSelect() {
        tradeSpinner.setSelection(0, true);
        tradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sortId = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /*
     * 检测输入条件
     */
    protected void checkInputContent() {
        // start from the current input only
        map.clear();
        // Only non-empty or non-zero inputs become parameters. For example, keyword "steel" plus
        // sort position 1 gives {keyword=steel, party_owner=1}.
        String mNum = getInputStr(xieNum);
        String mKey = getInputStr(keyWord);
        if (!TextUtils.isEmpty(mNum)) {
            map.put("agree_id", mNum);
        }
        if (!TextUtils.isEmpty(mKey)) {
            map.put("keyword", mKey);
        }
        if (sortId != 0) {
            map.put("party_owner", String.valueOf(sortId));
        }
        if (statusId != 0) {
            map.put("is_sign", String.valueOf(statusId));
        }

        if (labelId != 0) {
            map.put("business_cat_id", String.valueOf(labelId));
        }
        if (!TextUtils.isEmpty(industryid)) {
            map.put("industry_cat_id", industryid);
        }
        // The date fields hold whatever the dialog wrote; empty text sets no bound.
        String pubsta = publicStartDate.getText().toString();
        if (!TextUtils.isEmpty(pubsta)) {
            map.put("open_time_down", pubsta);
        }
        String pubend = publicEndDate.getText().toString();
        if (!TextUtils.isEmpty(pubend)) {
            map.put("open_time_up", pubend);
        }
        String signstart = signStartDate.getText().toString();
        if (!TextUtils.isEmpty(signstart)) {
            map.put("sign_time_down", signstart);
        }
        String singend = signEndDate.getText().toString();
        if (!TextUtils.isEmpty(singend)) {
            map.put("sign_time_up", singend);
        }
        // With no conditions set, the user gets a toast and no search screen opens.
        if (map.isEmpty()) {
            ToastUtils.show(context, "请输入查找条件");
        } else {
            SerializableMap mapbean = new SerializableMap(map);
            Bundle bundle = new Bundle();
            bundle.putSerializable("mapbean", mapbean);
            startActivity(new Intent(context, XieyisearchActivity.class).putExtras(bundle));
        }

    }

    /*
     * 传值给fragment
     */
    protected void transport(HashMap<String, String> map) {
        // Replaces the content_layout fragment with a SearchResultFragment that receives the map
        // under the same "mapbean" key.
        SerializableMap mapbean = new SerializableMap(map);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mapbean", mapbean);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, SearchResultFragment.newInstance(bundle))
                .commit();
    }
}
