// Stand-in for the RongCloud IM kit's chat page: a plain fragment naming the conversation it shows (no message engine).
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ConversationFragment extends Fragment {

	private Uri mUri;

	private TextView mTitleView;

	/**
	 * rong://<package>/conversation/<type>?targetId=..: the conversation shown.
	 */
	public void setUri(Uri uri) {
		mUri = uri;
		showConversation();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mTitleView = new TextView(getActivity());
		mTitleView.setGravity(Gravity.CENTER);
		showConversation();
		return mTitleView;
	}

	/**
	 * Shows the title of the uri, else its target; nothing until the app sets a uri.
	 */
	private void showConversation() {
		if (mTitleView == null) {
			return;
		}
		Uri uri = mUri;
		if (uri == null) {
			mTitleView.setText("");
		} else if (!TextUtils.isEmpty(uri.getQueryParameter("title"))) {
			mTitleView.setText(uri.getQueryParameter("title"));
		} else {
			mTitleView.setText(uri.getQueryParameter("targetId"));
		}
	}
}
