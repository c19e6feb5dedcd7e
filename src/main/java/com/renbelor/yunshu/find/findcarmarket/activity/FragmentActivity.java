/*
 * Generic host that picks its list fragment from a tag string carried in the intent. The lauchself
 * overloads put the tag under FragmentType.TYPE, optionally with a status string or a request
 * code. setFragment later reads the tag back and switches on it to build the matching fragment.
 */
package com.renbelor.yunshu.find.findcarmarket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renbelor.account.fragment.ShareStockListFragment;
import com.renbelor.bao.fragment.RenbeLorZhshFragment;
import com.renbelor.fatherclass.AbstractListFragmentActivity;
import com.renbelor.fatherclass.FatherFragment;
import com.renbelor.home.fragment.TransportFragment;
import com.renbelor.home.fragment.WuLiuFragment;
import com.renbelor.home.fragment.WuLiuSubFragment;
import com.renbelor.mingpian.cardholder.fragment.AddMingPianByPhoneFragment;
import com.renbelor.mingpian.receivecard.fragment.ReceiveCardListFragment;
import com.renbelor.protocol.fragment.AssocXieYiFrament;
import com.renbelor.util.FragmentType;
import com.renbelor.yunshu.find.findcarmarket.fragment.FindCarListFragment;
import com.renbelor.yunshu.find.findgoodsmarket.fragment.AttionGoodsFragment;
import com.renbelor.yunshu.find.findgoodsmarket.fragment.CargohelpFragment;
import com.renbelor.yunshu.find.findgoodsmarket.fragment.FindGoodsFragment;

public class FragmentActivity extends AbstractListFragmentActivity {

	@Override
	protected Fragment setFragment() {
		// The tag must be present, because switching on a null String throws NullPointerException.
		String type = getIntent().getStringExtra(FragmentType.TYPE);
		FatherFragment frag = null;
		switch (type) {
		case FragmentType.FIND_GOODS_MARKET:
			// The cases differ in whether the fragment factory receives getBundle(); the
			// no-argument cases pass nothing on from here.
			frag = FindGoodsFragment.newInstance(getBundle());
			break;
		case FragmentType.FIND_CARS_MARKET:
			frag = FindCarListFragment.newInstance(getBundle());
			break;
		case FragmentType.FIND_GOODS_ATTENTION_MARKET:
			frag = AttionGoodsFragment.newInstance();
			break;
		case FragmentType.HUOYUN_LIST:
			frag = CargohelpFragment.newInstance(getBundle());
			break;
		case FragmentType.ASSOCXIEYI_LIST:
			frag = AssocXieYiFrament.newInstance(getBundle());
			break;
		case FragmentType.SHARE_STOCK:
			frag = ShareStockListFragment.newInstance();
			break;

		case FragmentType.OTHER_PAGES:
			frag = new TransportFragment();
			break;
		case FragmentType.RECEIVE_CARDS_LIST:
			frag = ReceiveCardListFragment.newInstance();
			break;
		case FragmentType.XIEYI_WULIU_LIST:
			frag = WuLiuFragment.newInstance();
			break;
		case FragmentType.IMPORT_CONTACTS:
			frag = AddMingPianByPhoneFragment.newInstance();
			break;
		case FragmentType.XIEYI_WULIU_LIST_SUB:
			frag = WuLiuSubFragment.newInstance();
			break;
		case FragmentType.RENBELOR_LIST_ZHENGSHU:
			frag = RenbeLorZhshFragment.newInstance();
			break;
		default:
			// An unrecognised tag leaves frag null, and null is what gets returned.
			break;
		}
		return frag;
	}
	/**
	 * Starts the host with only the tag extra.
	 */
	public static void lauchself(Context context, String tag) {
		context.startActivity(new Intent(context, FragmentActivity.class).putExtra(FragmentType.TYPE, tag));
	}

	/**
	 * Adds reason as a "status" extra next to the tag.
	 */
	public static void lauchself(Context context, String tag, String reason) {
		Bundle bundle = new Bundle();
		bundle.putString("status", reason);
		context.startActivity(new Intent(context, FragmentActivity.class).putExtra(FragmentType.TYPE, tag).putExtras(bundle));
	}

	/**
	 * Uses startActivityForResult, so it needs an Activity, and the caller gets requestcode back
	 * in onActivityResult when the host finishes.
	 */
	public static void lauchself(Activity context, String tag, int requestcode) {
		Intent intent = new Intent();
		intent.setClass(context, FragmentActivity.class);
		intent.putExtra(FragmentType.TYPE, tag);
		context.startActivityForResult(intent, requestcode);
	}
}
