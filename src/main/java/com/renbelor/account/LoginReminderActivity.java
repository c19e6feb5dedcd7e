package com.renbelor.account;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.renbelor.R;
import com.renbelor.fatherclass.FatherActivity;

/**
 * 需要登录
 *
 */
public class LoginReminderActivity extends FatherActivity {

    public static LoginReminderActivity instance = null;
    private View coloseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_activity_loginreminder);
        instance = this;
        initView();
        initListener();
    }

    private void initListener() {
        onClickView(R.id.login_button, LoginActivity.class);
        onClickView(R.id.register_button, RegisterActivity.class);

        coloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        coloseView = findViewById(R.id.close_imageview);
    }
}
