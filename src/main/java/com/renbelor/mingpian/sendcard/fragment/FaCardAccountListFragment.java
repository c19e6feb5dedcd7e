/*
 * Reuses the phone send-list fragment unchanged except for getPrefixUrl, so its rows come from the
 * by-account endpoint.
 */
package com.renbelor.mingpian.sendcard.fragment;

import com.renbelor.util.IConstant;

/**
 * 发出该名片的人员列表
 *
 */
public class FaCardAccountListFragment extends FaCardPhoneListFragment{

    public static FaCardAccountListFragment newInstance() {
        FaCardAccountListFragment fragment = new FaCardAccountListFragment();
        return fragment;
    }

    @Override
    protected String getPrefixUrl() {
        return IConstant.CARD_SENDLIST_BYACCOUNT_URL;
    }
}
