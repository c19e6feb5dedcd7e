/*
 * Hosts two tabs that swap the send-by-phone and send-by-account fragments in R.id.id_findcontent.
 * onCreate inflates the layout, binds and renders the top bar and tab bar, and wires the tab
 * listener. It then installs SendByPhoneFragment as the default. select replaces the content with
 * the tapped tab's fragment unless that fragment is already showing. frag holds the fragment on
 * screen and is read by select, so the default must be installed before any tab tap.
 */
package com.renbelor.mingpian.sendcard.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.renbelor.R;
import com.renbelor.fatherclass.FatherActivity;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.mingpian.sendcard.fragment.SendByAccountFragment;
import com.renbelor.mingpian.sendcard.fragment.SendByPhoneFragment;
import com.renbelor.view.TabBarView;
import com.renbelor.view.TopBarView;

/**
 * 名片发送，分为按手机号和按帐号两种
 */
public class SendActivity extends FatherActivity{
	TopBarView topBarView;
	TabBarView tabBarView;
    /**
     * Holds the simple class name of frag at tap time, which select compares against literal class
     * names.
     */
    private String fragmnetName;
    private FatherFragment frag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_card_activity_layout);
		initUi();
		initData();
		initListener();
        setDefaultFragment();
	}
	
	private void initUi(){
		topBarView = (TopBarView)findViewById(R.id.topBarView);
		tabBarView = (TabBarView)findViewById(R.id.tabBarView);
	}
	
	private void initData(){
		topBarView.renderView(R.string.fa_mingpian);
		tabBarView.renderView(R.array.sendcard_array);
	}
	
	private void initListener(){
		tabBarView.setOnTabItemListener(new TabBarView.OnTabItemListener() {
			@Override
			public void onTabItem(int index) {
				select(index);
			}
		});
	}

    private void setDefaultFragment() {
        if (frag==null) {
            frag = SendByPhoneFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // commitAllowingStateLoss lets this first commit go ahead even if the activity state
            // has already been saved.
            fragmentTransaction.replace(R.id.id_findcontent,frag).commitAllowingStateLoss();
        }
    }

    /**
     * 根据索引选择数据来源，
     * @param index
     */
    protected void select(int index) {
    	// frag is never null here because setDefaultFragment set it during onCreate.
    	fragmnetName = frag.getClass().getSimpleName();
        switch (index) {
            case 0:
                // Tapping the tab that is already showing returns early, so no new instance is
                // made and no animation runs.
                if (!TextUtils.equals(fragmnetName, "SendByPhoneFragment")) {
                    frag = SendByPhoneFragment.newInstance();
                }else{
                	return;
                }
                break;
            case 1:
                if (!TextUtils.equals(fragmnetName, "SendByAccountFragment")) {
                    frag = SendByAccountFragment.newInstance();
                }else{
                	return;
                }
                break;
            // Any index other than 0 or 1 leaves frag unchanged, and the transaction below still
            // runs with it.
            default:
                break;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The move_in and move_out animators play on the swap.
        fragmentTransaction.setCustomAnimations(R.animator.move_in, R.animator.move_out);
        fragmentTransaction.replace(R.id.id_findcontent, frag).commit();
    }
	
}
