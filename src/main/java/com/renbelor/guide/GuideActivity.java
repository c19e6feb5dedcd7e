/*
 * Shows the welcome pictures as pages the user swipes through. Each page is built when the pager
 * asks for it. The enter button on the last page and a skip button on any page both open the login
 * screen and close this one.
 */
package com.renbelor.guide;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.renbelor.R;
import com.renbelor.account.LoginActivity;
import com.renbelor.fatherclass.FatherActivity;

/**
 * 引导页面：左右滑动的图片页，最后一页进入应用；任一页的跳过也进入登录
 */
public class GuideActivity extends FatherActivity {

	/** One page per picture; the first and last pages have their own layouts. */
	private final int[] images = { R.drawable.icon_guide01, R.drawable.icon_guide02, R.drawable.icon_guide03,
			R.drawable.icon_guide04, R.drawable.icon_guide05 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView; it works here because FatherActivity sets no
		// content view in super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_activity_layout);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new GuideAdapter());
	}

	private View createPage(int position) {
		// With five pictures, position 0 uses the first-page layout, position 4 the last-page
		// layout, and positions 1 to 3 the shared middle layout.
		int layout = R.layout.guide_two_and_three_layout;
		if (position == 0) {
			layout = R.layout.guide_one_layout;
		} else if (position == images.length - 1) {
			layout = R.layout.guide_last_layout;
		}
		View page = LayoutInflater.from(context).inflate(layout, null);
		page.setBackgroundResource(images[position]);
		View.OnClickListener enter = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enterApp();
			}
		};
		// Only the last page has the enter button; the skip button may sit on any page.
		View enterView = page.findViewById(R.id.enter_app);
		if (enterView != null) {
			enterView.setOnClickListener(enter);
		}
		View jumpView = page.findViewById(R.id.jump_app);
		if (jumpView != null) {
			jumpView.setOnClickListener(enter);
		}
		return page;
	}

	private void enterApp() {
		startActivity(LoginActivity.class);
		// Finishing keeps the back key on the login screen from returning to the guide.
		finish();
	}

	private class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so a view matches only
			// itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = createPage(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// A removed page is not kept; createPage builds it again when the user swipes back.
			container.removeView((View) object);
		}
	}
}
