/*
 * Provides a goods and vehicle form that inflates a layout and binds its text fields by id. It can
 * fill them with defaults and date pickers, or from a GoodsBean record and then lock them, and
 * finally reads them back into a request parameter map. The constructor calls loadView, which
 * calls the overridable getLayoutId and initData. Subclass overrides therefore run before any
 * subclass field initializers or constructor body. Subclass layouts must reuse the same ids,
 * because every later method reads these fields.
 */
package com.renbelor.yunshu.home.ownerfindgoods.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.bean.CarListBean;
import com.renbelor.bean.GoodsBean;
import com.renbelor.util.DateUtil;
import com.renbelor.util.NumberFormatter;
import com.renbelor.util.WidgetAttr;

import java.util.HashMap;

public class OtherInforFrameLayout extends FrameLayout {

    protected EditText titleEdit;
    protected EditText descEdit;
    protected EditText nameEdit;
    protected EditText carnumberEdit;
    protected EditText carlengthEdit;
    protected EditText carwidthEdit;
    protected EditText carheightEdit;
    protected EditText goodsweightEdit;
    protected EditText goodsamountEdit;
    /**
     * The three date and label views are plain TextViews; the dates are chosen through a dialog,
     * not typed.
     */
    protected TextView timeintervaTextView;
    protected TextView endDate;
    protected TextView startDate;
    protected EditText unitPriceEdit;

    /**
     * Kept so the date listeners set in initialData can open dialogs.
     */
    protected Context context;

    public OtherInforFrameLayout(Context context) {
        this(context, null);
    }

    public OtherInforFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherInforFrameLayout(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        // Assigned before loadView, so overridden hooks called during construction can already use
        // it.
        this.context = context;
        loadView();
    }

    protected void loadView() {
        int layoutIds = getLayoutId();
        // With this as root the layout is attached as children of the frame, so every findViewById
        // below searches the inflated content.
        View view = View.inflate(getContext(), layoutIds, this);

        // getViewById casts whatever view carries the id. A missing id leaves the field null, and
        // a non-EditText view throws ClassCastException.
        titleEdit = getViewById(view, R.id.title_edit);
        descEdit = getViewById(view, R.id.desc_edit);
        nameEdit = getViewById(view, R.id.goodsname_edit);
        carnumberEdit = getViewById(view, R.id.carnumber_edit);
        carlengthEdit = getViewById(view, R.id.car_length_edit);
        carwidthEdit = getViewById(view, R.id.car_width_edit);
        carheightEdit = getViewById(view, R.id.car_height_edit);
        goodsweightEdit = getViewById(view, R.id.goodsweight_edit);
        goodsamountEdit = getViewById(view, R.id.goodsamount_edit);

        timeintervaTextView = (TextView) view
                .findViewById(R.id.time_interva_textview);
        startDate = (TextView) view.findViewById(R.id.public_start_date);
        endDate = (TextView) view.findViewById(R.id.public_end_date);
        unitPriceEdit = (EditText) view.findViewById(R.id.unit_price_edit);
        // Runs only after every field is bound, so overrides of initData may use any of them.
        initData();
    }

    /**
     * Subclasses may override this to inflate another layout, which must contain all the ids
     * looked up in loadView.
     */
    protected int getLayoutId() {
        return R.layout.otherinfor_linerlayout;
    }

    protected void initData() {
        timeintervaTextView.setText("空车日期");
    }

    public void initialData() {
        titleEdit.setText("有车-吨-米-专线");
        descEdit.setText("有车-吨-米-专线");

        String cusentDate = DateUtil.getDate();
        // startDate gets DateUtil.getDate(), and endDate gets the value checkOption derives from
        // that same string with "next".
        startDate.setText(cusentDate);
        endDate.setText(DateUtil.checkOption("next", cusentDate));

        // 开始结束监听事件
        startDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出日期提示框
                DateUtil.showDateDialog(context, startDate);
            }
        });

        // Each listener passes its own view, so the chosen date is written back into the field
        // that was tapped.
        endDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateUtil.showDateDialog(context, endDate);
            }
        });
    }

    private EditText getViewById(View view, int editId) {
        return (EditText) view.findViewById(editId);
    }

    public void setEditCarsData(CarListBean.InfoEntity data) {
    }

    /**
     * 设置中转车辆的数据
     */
    public void setEditMarketCarsData(CarListBean.InfoEntity data) {
    }

    /**
     * Every record-filling method goes through this method, so a subclass can change how values
     * are shown in one place.
     */
    protected void setTextView(TextView infor, String dataInfor) {
        infor.setText(dataInfor);
    }

    public void setEditGoodsData(GoodsBean.GoodsInfo data) {
        setTextView(titleEdit, data.getTitle());
        setTextView(descEdit, data.getDescription());
        setTextView(nameEdit, data.getCargo_name());
        setTextView(carnumberEdit, data.getTruck_no());
        setTextView(carlengthEdit, data.getTruck_lng());
        setTextView(carwidthEdit, data.getTruck_width());
        setTextView(carheightEdit, data.getTruck_height());
        setTextView(goodsweightEdit, data.getTruck_weight());
        setTextView(goodsamountEdit, data.getTruck_box_num());
        setTextView(unitPriceEdit, data.getUnit_price());
        setTextView(startDate, data.getDate_start());
        setTextView(endDate, data.getDate_end());
    }

    /**
     * 设置中转车货的数据信息
     */
    public void setEditMarketGoodsData(GoodsBean.GoodsInfo data) {
        setTextView(titleEdit, data.getTitle());
        setTextView(descEdit, data.getDescription());
        setTextView(nameEdit, data.getCargo_name());
        setTextView(carnumberEdit, data.getTruck_no());
        // Only the size fields differ from setEditGoodsData: this variant reads getLength,
        // getWidth and getHeight instead of the truck_ getters.
        setTextView(carlengthEdit, data.getLength());
        setTextView(carwidthEdit, data.getWidth());
        setTextView(carheightEdit, data.getHeight());
        setTextView(goodsweightEdit, data.getTruck_weight());
        setTextView(goodsamountEdit, data.getTruck_box_num());
        setTextView(unitPriceEdit, data.getUnit_price());
        setTextView(startDate, data.getDate_start());
        setTextView(endDate, data.getDate_end());
    }

    /**
     * 货源转车源
     */
    public void settGoodsinfor(CarListBean.InfoEntity data) {
    }

    /**
     * 设置无法编辑
     */
    protected void setNoInput() {
        // The ten EditTexts are locked; startDate and endDate are not passed here.
        WidgetAttr.setNoInput(titleEdit, descEdit, nameEdit, carnumberEdit,
                carlengthEdit, carwidthEdit, carheightEdit, goodsweightEdit,
                goodsamountEdit, unitPriceEdit);
    }

    /**
     * 货源转车源中转车源
     */
    public void settGoodsmarketinfor(CarListBean.InfoEntity data) {
    }

    /*
     * 转成货源
     */
    public void settinCarinfor(GoodsBean.GoodsInfo data) {
        // The fields are filled before being locked, so the record values stay visible in the
        // read-only form.
        setEditGoodsData(data);
        setNoInput();
    }

    /**
     * 中转车源转货源
     */
    public void settinCarMarketinfor(GoodsBean.GoodsInfo data) {
        setEditMarketGoodsData(data);
        setNoInput();
    }

    /**
     * 发布货源信息
     */
    public HashMap<String, String> getOtherInfor() {
        // Every field is read, so a layout missing any of these ids fails here with a
        // NullPointerException.
        String titleStr = titleEdit.getText().toString();
        String descStr = descEdit.getText().toString();

        String nameStr = nameEdit.getText().toString();

        String carnumberStr = carnumberEdit.getText().toString();
        String carlengthStr = carlengthEdit.getText().toString();
        String carwidthStr = carwidthEdit.getText().toString();
        String carheightStr = carheightEdit.getText().toString();

        String goodseightStr = goodsweightEdit.getText().toString();
        String goodsamountStr = goodsamountEdit.getText().toString();
        String startStr = startDate.getText().toString();
        String endStr = endDate.getText().toString();
        String unitPriceStr = unitPriceEdit.getText().toString();

        HashMap<String, String> params = new HashMap<String, String>();

        // Empty fields are left out of the map instead of being sent as empty strings.
        if (!TextUtils.isEmpty(titleStr)) {
            params.put("title", titleStr);
        }
        if (!TextUtils.isEmpty(nameStr)) {
            params.put("cargo_name", nameStr);
        }
        if (!TextUtils.isEmpty(descStr)) {
            params.put("description", descStr);
        }

        if (!TextUtils.isEmpty(goodseightStr)) {
            params.put("truck_weight", goodseightStr);
        }
        if (!TextUtils.isEmpty(goodsamountStr)) {
            params.put("truck_box_num", goodsamountStr);
        }

        if (!TextUtils.isEmpty(carnumberStr)) {
            params.put("truck_no", carnumberStr);
        }
        if (!TextUtils.isEmpty(carlengthStr)) {
            params.put("truck_lng", carlengthStr);
        }
        if (!TextUtils.isEmpty(carwidthStr)) {
            params.put("truck_width", carwidthStr);
        }
        if (!TextUtils.isEmpty(carheightStr)) {
            params.put("truck_height", carheightStr);
        }
        // date_end is added only together with date_start, and it is added even when endStr is
        // empty.
        if (!TextUtils.isEmpty(startStr)) {
            params.put("date_start", startStr);
            params.put("date_end", endStr);
        }
        if (!TextUtils.isEmpty(unitPriceStr)) {
            // The price is passed through NumberFormatter.twoDecima before being stored, so the
            // map holds the formatted string, not the raw input.
            unitPriceStr = NumberFormatter.twoDecima(unitPriceStr);
            params.put("unit_price", unitPriceStr);
        }
        return params;
    }
}
