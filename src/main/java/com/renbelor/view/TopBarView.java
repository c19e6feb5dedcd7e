/*
 * A page header with a title, a back button, a web-back button, a right image button and right
 * text. The constructor inflates the layout and wires the back button to the host Activity's back
 * handling with a slide animation. It routes clicks on the web-back button, the right image and
 * the right text through the single onRightClickListener field. Each render or set method sets the
 * title, shows or hides buttons and replaces that field, so whichever was called last decides what
 * all three buttons do. Some methods supply their own listener, which opens the menu or returns
 * home through the stored context.
 */
package com.renbelor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.aboutus.MenuActivity;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.util.FragmentType;
import com.renbelor.yunshu.find.findcarmarket.activity.FragmentActivity;

/**
 * 页面的头部
 *
 */
public class TopBarView extends FrameLayout {
	/**
	 * The web-back button is made visible only by setWebBacktitlesetOnlytitle, which also hides
	 * the normal back button.
	 */
	private ImageButton leftImageButton,leftwebackImageButton;;//左键（返回键）和WEB中的返回键
	private ImageButton rightImageButton;
	private TextView titleTextView; //标题
	private final TextView rightTextView; //右边按钮
	private OnRightClickListener onRightClickListener;
	/**
	 * This is assigned in the one- and two-argument constructors after delegation. The menu, home
	 * and other-pages actions read it instead of getContext().
	 */
	private Context context;

	public TopBarView(Context context) {
		this(context, null);
		this.context = context;
	}

	public TopBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public TopBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View rootView = View.inflate(getContext(), R.layout.common_view_top_bar, this);
		leftImageButton = (ImageButton) rootView.findViewById(R.id.leftImageButton);
		leftwebackImageButton = (ImageButton) rootView.findViewById(R.id.leftImageButton_webback);
		rightImageButton = (ImageButton) rootView.findViewById(R.id.rightImageButton);
		titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
		rightTextView = (TextView) rootView.findViewById(R.id.righttext);

		leftImageButton.setOnClickListener(new OnClickListener() {  // 返回
			@Override
			public void onClick(View v) {
				// If the view's context is not an Activity (for example a ContextWrapper), the tap
				// does nothing. The transition override follows onBackPressed so that it applies
				// to the screen being closed.
				Context context = getContext();
				if (context instanceof Activity) {
					((Activity) context).onBackPressed();
					((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
		});
		
		leftwebackImageButton.setOnClickListener(new OnClickListener() {  //WEB中的返回键
			@Override
			public void onClick(View v) {
				// The field is read at click time, so a later setter changes what this button does
				// without re-registering the click handler.
				if (onRightClickListener != null) {
					onRightClickListener.onRightClick();
				}
			}
		});
		
		rightImageButton.setOnClickListener(new OnClickListener() {     
			@Override
			public void onClick(View v) {
				if (onRightClickListener != null) {
					onRightClickListener.onRightClick();
				}
			}
		});
		rightTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onRightClickListener != null) {
					onRightClickListener.onRightClick();
				}
			}
		});
	}

	/************************ 对外提供的方法 **********************************************/

	public void renderView(int titleResId) {
		titleTextView.setText(titleResId);
	}
	
	public void renderView(String title) {
		titleTextView.setText(title);
	}

	public void setWebBacktitlesetOnlytitle(String title,final OnRightClickListener onRightClickListener) {
		titleTextView.setText(title);
		// The normal back button is hidden, and web-back forwards to the caller's listener, so the
		// caller decides what "back" means (for example, web history).
		leftImageButton.setVisibility(View.GONE);
		leftwebackImageButton.setVisibility(View.VISIBLE);
		this.onRightClickListener = onRightClickListener;
	}


	/**
	 * Only the title and the back button change; the right buttons and the listener are left as
	 * they were.
	 */
	public void setOnlytitle(String title) {
		titleTextView.setText(title);
		leftImageButton.setVisibility(View.GONE);
	}

	public void setOnlytitle(int title) {
		titleTextView.setText(title);
		leftImageButton.setVisibility(View.GONE);
	}

	public void renderView(int titleResId, int rightImageResId, OnRightClickListener onRightClickListener) {
		titleTextView.setText(titleResId);
		// Every render variant that takes a listener also makes the right image visible, so a
		// right click has something to tap.
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setImageResource(rightImageResId);
		this.onRightClickListener = onRightClickListener;
	}

	/**
	 *  带有返回键的
	 */
	public void renderView(String title, int rightImageResId, OnRightClickListener onRightClickListener) {
		titleTextView.setText(title);
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setImageResource(rightImageResId);
		this.onRightClickListener = onRightClickListener;
	}

	public ImageButton getRightImageButton(){
		return rightImageButton;
	}

	public void setTitleRightImage(int titleResId, int rightImageResId, OnRightClickListener onRightClickListener) {
		titleTextView.setText(titleResId);
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setImageResource(rightImageResId);
		this.onRightClickListener = onRightClickListener;
		// This matches renderView(int, int, listener) except that the back button is hidden
		// afterwards.
		hideBackButton();
	}

	public void setTitleRightImageandother(int titleResId, OnRightClickListener onRightClickListener) {
		titleTextView.setText(titleResId);
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setImageResource(R.drawable.icon_add_protocol);
		this.onRightClickListener = onRightClickListener;
		// This replaces the back button's click handler for the rest of this view's life, so back
		// no longer goes through onBackPressed and launches the other-pages screen instead.
		leftImageButton.setImageResource(R.drawable.home_we_pic_nomal);
		leftImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentActivity.lauchself(context, FragmentType.OTHER_PAGES);
			}
		});
	}

	/**
	 * 隐藏返回按钮，右上角有文字按钮
	 * @param titleResId  标题id
	 * @param rightTitleId  右上角按钮文字
	 * @param onRightClickListener  监听
	 */
	public void setRightTitle(int titleResId, int rightTitleId, OnRightClickListener onRightClickListener) {
		titleTextView.setText(titleResId);
		// The text button is used instead of the image button, but a click still goes to the same
		// shared listener.
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(rightTitleId);
		this.onRightClickListener = onRightClickListener;
		hideBackButton();
	}

	/**
	 * 保留返回按钮，顶部右上角有文字按钮
	 * @param titleResId
	 * @param rightTitleId
	 * @param onRightClickListener
	 */
	public void setRightTitleWithBack(int titleResId, int rightTitleId, OnRightClickListener onRightClickListener) {
		titleTextView.setText(titleResId);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(rightTitleId);
		this.onRightClickListener = onRightClickListener;
	}

	/**
	 * 保留返回按钮，顶部右上角有文字按钮
	 * @param title
	 * @param rightTitleId
	 * @param onRightClickListener
	 */
	public void setRightTitleWithBack(String title, int rightTitleId, OnRightClickListener onRightClickListener) {
		titleTextView.setText(title);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(rightTitleId);
		this.onRightClickListener = onRightClickListener;
	}

	/**
	 *  顶部导航菜单
	 */
	public void setTitleRightMenu(int titleResId) {
		titleTextView.setText(titleResId);
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setImageResource(R.drawable.icon_menu);
		// The built-in listener overwrites any earlier one, so a right tap always opens
		// MenuActivity after this call.
		onRightClickListener = new OnRightClickListener() {
			@Override
			public void onRightClick() {
				context.startActivity(new Intent(context,MenuActivity.class));
			}
		};
		hideBackButton();
	}

	/**
	 * 给右上角按钮设置回到home页
	 * @param titleResId
     */
	public void goHome(int titleResId) {
		titleTextView.setText(titleResId);
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setImageResource(R.drawable.icon_menu);
		// Unlike setTitleRightMenu, this keeps the back button visible while the menu icon leads
		// home.
		onRightClickListener = new OnRightClickListener() {
			@Override
			public void onRightClick() {
				skipToHome();
			}
		};
	}

	/**
	 * 跳转到主页面，同时关闭之前的全部页面
	 */
	private void skipToHome() {
		Intent toPreIntent = new Intent(context, HomeActivity.class);
		// CLEAR_TOP finishes the activities above an existing HomeActivity. SINGLE_TOP hands the
		// intent to that instance through onNewIntent instead of recreating it.
		toPreIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(toPreIntent);
	}

	/**
	 * 隐藏返回按钮
	 */
	private void hideBackButton() {
		// GONE also removes the button from layout, so the title area can take up its space.
		leftImageButton.setVisibility(View.GONE);
	}

	/************************* 监听接口 **********************************************/
	public interface OnRightClickListener {
		/** 右按钮点击监听 */
		void onRightClick();

	}

}
