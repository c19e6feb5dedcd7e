/*
 * Final, optional registration step: the user may pick an avatar through the inherited
 * photo-picking logic and enter a nickname. Submitting an empty nickname skips the server and goes
 * straight to RegisterOkActivity. Otherwise the nickname, session id, phone number and any
 * uploaded file id are posted, and a successful reply leads to the same success screen. The bundle
 * it reads is the one RegisterNext passes on, holding both SESSION_ID and NUMBER.
 */
package com.renbelor.register.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renbelor.R;
import com.renbelor.us.company.SetCompanyLogoPhoto;
import com.renbelor.util.IConstant;
import com.renbelor.util.ImageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册下一步
 */
public class CompleteInforActivity extends SetCompanyLogoPhoto {

    private ImageView avatarImage;
    private EditText mNickName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complete_infor;
    }

    @Override
    protected void initView() {
        avatarImage = (ImageView) getView(R.id.avatar_imageView);
        mNickName = (EditText) getView(R.id.nick_name_edit);
        // Stores the view in the inherited mAvatarImage field and attaches the inherited
        // userPhotoClickListeners, so the base class handles picking and showing the avatar.
        mAvatarImage = avatarImage;
        mAvatarImage.setOnClickListener(userPhotoClickListeners);
    }

    @Override
    protected void initData() {
        topBarView.renderView(R.string.i_register_text);
        initlistener();
    }

    private void initlistener() {
        View subMit = getView(R.id.submit_button);
        subMit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checkNick();
            }
        });
    }

    private void checkNick() {
        String nick = super.getInputStr(mNickName);
        // An empty nickname is treated as skipping this step, so no request is made and the screen
        // just moves on.
        if (TextUtils.isEmpty(nick)) {
            startActivity(RegisterOkActivity.class);
            finish();
        } else {
            setNickRequest(nick);
        }
    }

    private void setNickRequest(String nick) {
        Map<String, String> map = new HashMap<String, String>();
        Bundle bundle = getBundle();
        String sid = bundle.getString("SESSION_ID");
        map.put("sid", sid);
        map.put("username",bundle.getString(RegisterNext.NUMBER));
        // file_id is sent only when attachment_id is non-null, so a user who picked no avatar
        // posts just sid, username and nickname.
        if (null != attachment_id)
            map.put("file_id", attachment_id);
        map.put("nickname", nick);
        volley_post(IConstant.REGIDTER_ADD_NICK, map);
    }

    @Override
    protected void correcttResponse(String response) {
        startActivity(RegisterOkActivity.class);
        finish();
    }

    public static void lauchself(Context context, Bundle bundle) {
        context.startActivity(new Intent(context, CompleteInforActivity.class).putExtras(bundle));
    }

    @Override
    protected String getChangeUrl() {
        return IConstant.MODIFY_STAFF_AVATAR;
    }

    @Override
    protected DisplayImageOptions setOptions() {
        return ImageUtils.staffImageLoader();
    }
}
