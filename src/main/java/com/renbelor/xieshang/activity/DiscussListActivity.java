/*
 * Hosts the agreement message list fragment, created from this activity's bundle.
 */
package com.renbelor.xieshang.activity;

import android.support.v4.app.Fragment;

import com.renbelor.fatherclass.AbstractListFragmentActivity;
import com.renbelor.xieshang.fragment.DiscussListFragment;

/**
 * 协商消息 列表
 */
public class DiscussListActivity extends AbstractListFragmentActivity {

  @Override
  protected Fragment setFragment() {
    return DiscussListFragment.newInstance(getBundle());//协商消息列表
  }
}
