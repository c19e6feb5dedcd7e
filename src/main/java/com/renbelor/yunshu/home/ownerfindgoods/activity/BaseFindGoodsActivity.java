/*
 * Shared base for the goods publish and edit screens. initView binds the start and end address
 * fields, the optional-info panel, the attachment list and the photo view for subclasses to use.
 * attachment parses an upload response and passes it to the subclass's addAttach only when the
 * server reports success.
 */
package com.renbelor.yunshu.home.ownerfindgoods.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renbelor.R;
import com.renbelor.bean.UpLoadBean;
import com.renbelor.core.ToastUtils;
import com.renbelor.location.activity.LocationCommonActivity;
import com.renbelor.util.ImageUtils;
import com.renbelor.yunshu.home.ownerfindgoods.view.OtherInforFrameLayout;

public abstract class BaseFindGoodsActivity extends LocationCommonActivity {
    protected EditText sLocationEdit;
    protected EditText eLocationEdit;

    protected OtherInforFrameLayout otherInforFrameLayout;
    protected LinearLayout attachLayout;
    protected ImageView staffAvatar;

    @Override
    protected void initView() {
        // Subclasses that override initView must call this first, because their own setup uses
        // these fields.
        sLocationEdit = (EditText) getView(R.id.start_edittext);
        eLocationEdit = (EditText) getView(R.id.end_edittext);
        otherInforFrameLayout = (OtherInforFrameLayout) getView(R.id.more_framelayout);
        attachLayout = (LinearLayout) getView(R.id.xieyi_attach_layout);
        staffAvatar = (ImageView) getView(R.id.staff_head_image);
    }

    protected abstract void addAttach(UpLoadBean upBean);

    /**
     * The server message is toasted whether or not the upload succeeded. Only a status of exactly
     * "1" attaches the file, so any other status, including a missing one, adds nothing.
     */
    public void attachment(String response) {
        Gson gson = new Gson();
        UpLoadBean upBean = gson.fromJson(response, UpLoadBean.class);
        String code = upBean.getStatus();
        ToastUtils.show(context, upBean.getMsg());
        if (TextUtils.equals(code, "1")) {
            addAttach(upBean);
        }
    }

    @Override
    protected DisplayImageOptions setOptions() {
        return ImageUtils.photographImageLoader();
    }


    @Override
    protected String getChangeUrl() {
        return null;
    }

    @Override
    protected void modifyCompanyLogo(String fileId) {

    }
}
