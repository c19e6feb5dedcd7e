/*
 * Hosts the card-holder screen: a card list fragment plus three entry points for adding cards.
 * onCreate sets the layout, then runs initView and initData in that order. initData puts
 * MingPianLisyFragment in place and wires the entries. Photo recognition and manual input both
 * open AddContactsActivity with a mode string, and the third entry opens contact import. Each
 * launch uses the same request code, and a RESULT_OK return refreshes the fragment's list.
 */
package com.renbelor.mingpian.cardholder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.fatherclass.FatherActivity;
import com.renbelor.mingpian.cardholder.fragment.MingPianLisyFragment;
import com.renbelor.util.FragmentType;
import com.renbelor.view.TopBarView;
import com.renbelor.yunshu.find.findcarmarket.activity.FragmentActivity;

public class CardHoldActivity extends FatherActivity
{
    private TopBarView topBarView;
    private TextView paiTextView;
    private TextView handTextView;
    private TextView phoneTextView;
    private MingPianLisyFragment fragment;
    
    /**
     * All three launches share this code, so onActivityResult cannot tell them apart and refreshes
     * the list after any successful return.
     */
    public static final int requestcode = 17;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initView must come before initData, since initData renders topBarView and attaches
        // listeners to the text views found here.
        initView();
        initData();
    }
    
    protected int getLayoutId()
    {
        return R.layout.cardhold_activity_layout;
    }
    
    protected void initView()
    {
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        paiTextView = (TextView) getView(R.id.paimingpian_textView);
        handTextView = (TextView) getView(R.id.hand_textView);
        phoneTextView = (TextView) getView(R.id.phone_textView);
        
    }
    
    protected void initData()
    {
        topBarView.renderView(R.string.mingpianjia);
        getFragment();
        viewListener();
    }
    
    private void getFragment()
    {
        fragment = MingPianLisyFragment.newInstance();
        // replace rather than add keeps only this single list fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
    }
    
    private void viewListener()
    {
        paiTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AddContactsActivity.launchself(context, "RECIG_PIC", requestcode);
            }
        });
        handTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AddContactsActivity.launchself(context, "HAND_INPUT", requestcode);
            }
        });
        phoneTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FragmentActivity.lauchself(context, FragmentType.IMPORT_CONTACTS, requestcode);
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // fragment is set in initData during onCreate, so it is in place before any result
        // arrives.
        if (requestCode == CardHoldActivity.requestcode && resultCode == RESULT_OK)
        {
            fragment.onRefresh();
        }
    }
    
}
