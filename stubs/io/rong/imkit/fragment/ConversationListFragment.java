// Stand-in for the RongCloud IM kit's conversation list: a plain list of the connected user's conversations, re-read as messages arrive; a tap opens one.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the connected user's conversations as plain text rows, private chats under the name from
 * RongIM.getUserInfo, re-read on resume and on each change RongIM reports while resumed; a tap
 * opens one. Unlike the RongCloud kit's list, rows show no portrait, last message, time or unread
 * count.
 */
public class ConversationListFragment extends Fragment {

	private Uri mUri;

	private ListView mListView;

	private final List<Conversation> mConversations = new ArrayList<Conversation>();

	/**
	 * Re-reads the list while it is shown, when a message is delivered or another user connects.
	 */
	private final Runnable mRefresher = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};

	public static ConversationListFragment getInstance() {
		return new ConversationListFragment();
	}

	/**
	 * rong://<package>/conversationlist?<type name>=..: the types named are listed.
	 */
	public void setUri(Uri uri) {
		mUri = uri;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		mListView = new ListView(getActivity());
		TextView emptyView = new TextView(getActivity());
		emptyView.setText("暂无会话");
		emptyView.setGravity(Gravity.CENTER);
		root.addView(mListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mListView.setEmptyView(emptyView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Conversation item = mConversations.get(position);
				RongIM.getInstance().startConversation(getActivity(), item.getConversationType(), item.getTargetId(), item.getConversationTitle());
			}
		});
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		RongIM.getInstance().addConversationListRefresher(mRefresher);
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		RongIM.getInstance().removeConversationListRefresher(mRefresher);
	}

	private void refresh() {
		List<Conversation.ConversationType> types = new ArrayList<Conversation.ConversationType>();
		for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
			if (mUri == null || mUri.getQueryParameter(type.getName()) != null) {
				types.add(type);
			}
		}
		mConversations.clear();
		mConversations.addAll(RongIM.getInstance().getConversationList(types.toArray(new Conversation.ConversationType[types.size()])));
		List<String> titles = new ArrayList<String>();
		for (Conversation item : mConversations) {
			UserInfo user = item.getConversationType() == Conversation.ConversationType.PRIVATE ? RongIM.getUserInfo(item.getTargetId()) : null;
			titles.add(user != null ? user.getName() : item.getConversationTitle());
		}
		mListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
	}
}
