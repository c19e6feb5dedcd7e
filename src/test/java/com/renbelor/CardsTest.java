/*
 * Exercises the business-card flows end to end against the in-memory backend store. Each test
 * seeds users and card rows, logs in through the account grid, steps from screen to screen with
 * next, and then checks both the visible text and the stored rows. A child screen that finishes
 * with a result does not report back on its own, so back replays that result into the parent
 * before the parent's list is rechecked. texts flattens a view tree into newline-separated text,
 * and tapRow uses it to find and click a list entry. The Contacts provider and pick feed fixed
 * contacts and bundled pictures into the import and photo screens.
 */
package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renbelor.account.MyCardActivity;
import com.renbelor.chat.singlechat.ConversationActivity;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.mingpian.cardholder.activity.AddContactsActivity;
import com.renbelor.mingpian.cardholder.activity.CarDetailActivity;
import com.renbelor.mingpian.cardholder.activity.CardHoldActivity;
import com.renbelor.mingpian.receivecard.activity.ReceiveCardActivity;
import com.renbelor.mingpian.sendcard.activity.SendActivity;
import com.renbelor.yunshu.find.findcarmarket.activity.FragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Business cards: the holder, adding by hand, by photo and from the phone's contacts, details, sending and receiving. */
public class CardsTest extends AppTest {

	/** Logs in and opens the account tab's "我的名片" page. */
	private MyCardActivity myCard(String user, String password) {
		// Uses the same pager tab 4 as BootSerialTest, but grid position 5 instead, which opens
		// the card page.
		HomeActivity home = next(typeLogin(user, password), HomeActivity.class);
		AdapterView<?> grid = (AdapterView<?>) home.getFragmentPageAdapter().getItem(4).getView().findViewById(R.id.gridview);
		grid.performItemClick(null, 5, 5);
		return next(home, MyCardActivity.class);
	}

	private CardHoldActivity holder() {
		backend.store().register(USER, PASSWORD, "13800000001");
		MyCardActivity card = myCard(USER, PASSWORD);
		tap(card, R.id.mingpianjia_textView);
		return next(card, CardHoldActivity.class);
	}

	/** Hands the result that the child screen finished with back to the screen that started it. */
	private void back(Activity parent, Activity child) {
		// Checking isFinishing first proves the child really called finish. The parent then
		// receives the child's starting intent, result code and result intent, which is what makes
		// it reload its list.
		assertTrue(child.isFinishing());
		Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(),
				Shadows.shadowOf(child).getResultIntent());
	}

	private void tapRow(Activity screen, String text) {
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		// Rows load asynchronously, so the helper first waits until the text appears anywhere on
		// the screen.
		waitFor(() -> texts(screen).contains(text));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row's view is built fresh from the adapter, so rows not laid out on screen are
			// searched too. The first match is clicked, and no match throws an AssertionError
			// naming the text.
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private String texts(View view) {
		StringBuilder all = new StringBuilder();
		// Every TextView, including buttons and edit fields, adds its text plus a newline, and
		// groups recurse depth-first in child order. A row holding "公司：" and an empty value
		// therefore yields "公司：\n", which is what the import test checks for blank fields.
		if (view instanceof TextView) {
			all.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	@Test
	public void emptyHolderThenACardAddedByHandIsListed() {
		CardHoldActivity hold = holder();
		// The empty view is shown only after the holder has loaded and found no cards.
		waitFor(() -> hold.findViewById(R.id.no_data_emptyview).getVisibility() == View.VISIBLE);
		tap(hold, R.id.hand_textView);
		AddContactsActivity add = next(hold, AddContactsActivity.class);
		assertEquals(View.VISIBLE, add.findViewById(R.id.edit_layout).getVisibility());
		// Saving checks the name before the phone, so each missing field gives its own toast in
		// turn.
		tap(add, R.id.save_button);
		assertEquals("请填写姓名", toast());
		type(add, R.id.name, "Li Na");
		tap(add, R.id.save_button);
		assertEquals("请填写手机号", toast());
		type(add, R.id.phone, "13700000002");
		type(add, R.id.company_name, "Dock Works");
		tap(add, R.id.save_button);
		// The save request completes asynchronously before the screen finishes.
		waitFor(add::isFinishing);
		back(hold, add);
		waitFor(() -> texts(hold).contains("姓名：Li Na") && texts(hold).contains("公司：Dock Works"));
	}

	@Test
	public void cardDetailsAreEditedAndOpenAChatWithARegisteredHolder() {
		// The second account's user_id becomes card_user_id, which links the card to a registered
		// user. The message button then opens a conversation whose data URI contains that id.
		String other = backend.store().register("bob0001", "secret12", "13700000002").get("user_id");
		Map<String, String> card = new HashMap<String, String>();
		card.put("real_name", "Bob");
		card.put("mobile", "13700000002");
		card.put("user_id", backend.store().register(USER, PASSWORD, "13800000001").get("user_id"));
		card.put("card_user_id", other);
		backend.store().add("card", card);
		CardHoldActivity hold = holder();
		tapRow(hold, "姓名：Bob");
		CarDetailActivity detail = next(hold, CarDetailActivity.class);
		waitFor(() -> "Bob".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()));
		tap(detail, R.id.message_button);
		android.content.Intent chat = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
		assertTrue(chat.getData().toString().contains(other));

		tap(detail, R.id.edit_button);
		// Edit mode hides the operation buttons.
		assertEquals(View.GONE, detail.findViewById(R.id.opration_layout).getVisibility());
		type(detail, R.id.post, "Foreman");
		tap(detail, R.id.save_button);
		waitFor(detail::isFinishing);
		// The edited post is saved as the position column of the only card row.
		assertEquals("Foreman", backend.store().rows("card").get(0).get("position"));
	}

	@Test
	public void phoneContactsAreImportedAsCards() {
		// Registering the provider under the contacts authority makes the import screen's contact
		// query return the two fixed rows below.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		CardHoldActivity hold = holder();
		tap(hold, R.id.phone_textView);
		FragmentActivity phone = next(hold, FragmentActivity.class);
		// The holder opens the shared FragmentActivity with TYPE "10" for phone import.
		assertEquals("10", phone.getIntent().getStringExtra("TYPE"));
		tap(phone, R.id.save_button);
		// Saving with nothing checked is refused.
		assertEquals("请选择联系人", toast());
		ListView list = (ListView) phone.findViewById(R.id.list_view);
		((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.check_box)).setChecked(true);
		tap(phone, R.id.save_button);
		waitFor(phone::isFinishing);
		List<Map<String, String>> cards = backend.store().rows("card");
		// Only the checked second contact becomes a card. Its number "188-1234-5678" is stored as
		// "18812345678", with the separators dropped.
		assertEquals(1, cards.size());
		assertEquals("Jean-Paul Xu", cards.get(0).get("real_name"));
		assertEquals("18812345678", cards.get(0).get("mobile"));
		back(hold, phone);
		waitFor(() -> texts(hold).contains("姓名：Jean-Paul Xu"));
		// The imported card has no post or company, so both labels are followed directly by the
		// newline.
		assertTrue(texts(hold).contains("职位：\n") && texts(hold).contains("公司：\n"));
	}

	/** The device's contacts, as the host's contacts provider gives them. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor takes whatever projection the caller passes, but each row has two values.
			// MatrixCursor.addRow throws unless the projection has exactly two columns, which are
			// read as name then number.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "Chen Yu", "137 0000 0004" });
			cursor.addRow(new Object[] { "Jean-Paul Xu", "188-1234-5678" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded. Only query is used, and the write and
			// type methods below are inert.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aCardSentByMobileIsReceivedAndAcceptedByItsOwner() {
		backend.store().register("bob0001", "secret12", "13700000002");
		// The sender's staff_name is the name the recipient sees in the received list.
		backend.store().register(USER, PASSWORD, "13800000001").put("staff_name", "Alice");
		MyCardActivity card = myCard(USER, PASSWORD);
		tap(card, R.id.dimingp_button);
		SendActivity send = next(card, SendActivity.class);
		// A three-digit number fails the mobile format check with a toast.
		type(send, R.id.phone_editText, "137");
		tap(send, R.id.send_button);
		assertEquals("请输入正确的手机号！", toast());
		type(send, R.id.phone_editText, "13700000002");
		tap(send, R.id.send_button);
		waitFor(() -> "名片已发送".equals(toast()) && texts(send).contains("13700000002"));
		((android.view.ViewGroup) send.findViewById(R.id.tabBarView)).getChildAt(1).performClick();
		waitFor(() -> "帐号".equals(((TextView) send.findViewById(R.id.tip_textView)).getText().toString()));
		// An empty account is rejected locally, while the unknown account below is rejected only
		// after the backend lookup.
		tap(send, R.id.send_button);
		assertEquals("请输入正确的帐号！", toast());
		type(send, R.id.phone_editText, "nobody1");
		tap(send, R.id.send_button);
		waitFor(() -> "帐号不存在".equals(toast()));

		// The second user logs in within the same test to check the receiving side.
		MyCardActivity bobs = myCard("bob0001", "secret12");
		tap(bobs, R.id.shoumingpian_textView);
		FragmentActivity received = next(bobs, FragmentActivity.class);
		// The received list shows the sender together with the not-yet-accepted status.
		waitFor(() -> texts(received).contains("Alice") && texts(received).contains("未接受"));
		tapRow(received, "Alice");
		ReceiveCardActivity one = next(received, ReceiveCardActivity.class);
		waitFor(() -> texts(one).contains("手机：13800000001"));
		// Accepting copies the sender's card into the card table.
		tap(one, R.id.accept_button);
		waitFor(one::isFinishing);
		assertEquals("Alice", backend.store().rows("card").get(0).get("real_name"));
		back(received, one);
		waitFor(() -> texts(received).contains("已接受"));

		tapRow(received, "Alice");
		ReceiveCardActivity again = next(received, ReceiveCardActivity.class);
		// A card that has already been accepted opens without the accept buttons. Deleting it
		// needs the confirm dialog's positive button, which removes the collect row.
		assertEquals(View.GONE, again.findViewById(R.id.opration_layout).getVisibility());
		tap(again, R.id.rightImageButton);
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(again::isFinishing);
		assertTrue(backend.store().rows("collect").isEmpty());
		back(received, again);
		// Once the only received card is gone, the empty view replaces the list.
		waitFor(() -> received.findViewById(R.id.no_data_emptyview).getVisibility() == View.VISIBLE);
		assertTrue(!texts(received).contains("Alice"));
	}

	@Test
	public void aCardSentToTheAccountThatTheCardPageShowsReachesItsOwner() {
		Map<String, String> bob = backend.store().register("bob0001", "secret12", "13700000002");
		// The account typed below is company_no followed by staff_no, RB88 + 007 = RB88007. The
		// collect row must carry that user's id.
		bob.put("company_no", "RB88");
		bob.put("staff_no", "007");
		backend.store().register(USER, PASSWORD, "13800000001");
		MyCardActivity card = myCard(USER, PASSWORD);
		tap(card, R.id.dimingp_button);
		SendActivity send = next(card, SendActivity.class);
		((android.view.ViewGroup) send.findViewById(R.id.tabBarView)).getChildAt(1).performClick();
		waitFor(() -> "帐号".equals(((TextView) send.findViewById(R.id.tip_textView)).getText().toString()));
		type(send, R.id.phone_editText, "RB88007");
		tap(send, R.id.send_button);
		waitFor(() -> "名片已发送".equals(toast()) && texts(send).contains("RB88007"));
		assertEquals(bob.get("user_id"), backend.store().rows("collect").get(0).get("user_id"));
	}

	@Test
	public void aCardPhotoIsReadIntoTheFormAndSaved() throws Exception {
		CardHoldActivity hold = holder();
		tap(hold, R.id.paimingpian_textView);
		AddContactsActivity add = next(hold, AddContactsActivity.class);
		// Photo mode hides the form until recognition fills it.
		assertEquals(View.GONE, add.findViewById(R.id.edit_layout).getVisibility());
		pick(add, "card.png");
		waitFor(() -> "Wang Lei".equals(((TextView) add.findViewById(R.id.name)).getText().toString()));
		assertEquals("Sales Manager", ((TextView) add.findViewById(R.id.post)).getText().toString());
		assertEquals("13912345678", ((TextView) add.findViewById(R.id.phone)).getText().toString());
		assertEquals("wang.lei@example.com", ((TextView) add.findViewById(R.id.email)).getText().toString());
		assertEquals("Harbor Freight Co. Ltd", ((TextView) add.findViewById(R.id.company_name)).getText().toString());
		tap(add, R.id.save_button);
		waitFor(add::isFinishing);
		back(hold, add);
		waitFor(() -> texts(hold).contains("姓名：Wang Lei"));

		// Starting the screen directly with RECIG_PIC gives photo mode again without going back
		// through the holder.
		AddContactsActivity blank = start(AddContactsActivity.class,
				new android.content.Intent(hold, AddContactsActivity.class).putExtra(AddContactsActivity.INPUT_TYPE, AddContactsActivity.RECIG_PIC));
		pick(blank, "blank.png");
		// A blank picture yields no fields, so a failure toast is shown and the form opens for
		// entry by hand.
		waitFor(() -> "图像解析失败，请重试".equals(toast()));
		assertEquals(View.VISIBLE, blank.findViewById(R.id.edit_layout).getVisibility());

		// a wide photo of a card held upside down, as the screen uploads it after turning it by 90°
		AddContactsActivity turned = start(AddContactsActivity.class,
				new android.content.Intent(hold, AddContactsActivity.class).putExtra(AddContactsActivity.INPUT_TYPE, AddContactsActivity.RECIG_PIC));
		pick(turned, "card-turned.png");
		waitFor(() -> "Wang Lei".equals(((TextView) turned.findViewById(R.id.name)).getText().toString()));
		assertEquals("13912345678", ((TextView) turned.findViewById(R.id.phone)).getText().toString());
	}

	/** Picks a picture of the test resources from the album, through the screen's choice dialog. */
	private void pick(AddContactsActivity add, String picture) throws Exception {
		// The album result must be a file URI, so the resource is copied to a temp file.
		// REPLACE_EXISTING is needed because createTempFile has already created the file, and
		// Files.copy would otherwise throw.
		java.io.File file = java.io.File.createTempFile("album", ".png");
		java.nio.file.Files.copy(getClass().getResourceAsStream(picture), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		tap(add, R.id.select_picturebutton);
		// The album choice must start ACTION_PICK. Its result is then delivered by hand with the
		// temp file's URI.
		ShadowDialog.getLatestDialog().findViewById(R.id.choice_aibum).performClick();
		android.content.Intent album = Shadows.shadowOf(add).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_PICK, album.getAction());
		Shadows.shadowOf(add).receiveResult(album, Activity.RESULT_OK, new android.content.Intent().setData(Uri.fromFile(file)));
	}
}
