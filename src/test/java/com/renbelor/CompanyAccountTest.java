package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.renbelor.home.activity.HomeActivity;
import com.renbelor.us.company.CompanyBaseInfor;
import com.renbelor.us.company.ModifyCompInfor;
import com.renbelor.util.IConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The account tab's company, card, account-switch and menu screens on the backend stand-in. */
public class CompanyAccountTest extends AppTest {

	@After
	public void backToTheFirstServer() {
		IConstant.DOMAIN = IConstant.HTTPS_URL;
		IConstant.changHttpsUrl();
	}

	/** Logs in and opens the home screen on the account tab. */
	private HomeActivity accountTab() {
		HomeActivity home = next(typeLogin(USER, PASSWORD), HomeActivity.class);
		((ViewPager) home.findViewById(R.id.contentViewPager)).setCurrentItem(4);
		waitFor(() -> home.getFragmentPageAdapter().getItem(4).getView() != null);
		return home;
	}

	/** Taps an entry of the account tab's grid and opens the screen that it starts. */
	private <T extends Activity> T accountItem(HomeActivity home, int position, Class<T> screen) {
		GridView grid = (GridView) home.getFragmentPageAdapter().getItem(4).getView().findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null);
		grid.performItemClick(null, position, position);
		return next(home, screen);
	}

	/** Picks a picture in the photo dialog that a tap on the view opens, as the album would answer. */
	private void pickPicture(Activity screen, int view) throws IOException {
		tap(screen, view);
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(R.id.choice_aibum).performClick();
		Intent pick = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = File.createTempFile("logo", ".png");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		out.close();
		Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	@Test
	public void companyDetailsAndLogoAreSavedAndShownOnTheNextOpen() throws IOException {
		Map<String, String> user = backend.store().register(USER, PASSWORD, "13800000001");
		CompanyBaseInfor details = accountItem(accountTab(), 0, CompanyBaseInfor.class);
		waitFor(() -> details.findViewById(R.id.infor_setting_text).hasOnClickListeners());
		tap(details, R.id.infor_setting_text);
		ModifyCompInfor modify = next(details, ModifyCompInfor.class);

		pickPicture(modify, R.id.company_logo_imageview);
		waitFor(() -> "公司标志已更新".equals(toast()));
		String attachment = backend.store().rows("attachment").get(0).get("id");
		assertTrue(user.get("cavatar").endsWith("attachment/download?file_id=" + attachment));

		type(modify, R.id.register_number_text, "91110000ABC");
		type(modify, R.id.register_name_text, "Renbe Logistics Ltd");
		type(modify, R.id.register_short_name_text, "Renbe");
		type(modify, R.id.leader_name_text, "Li Lei");
		type(modify, R.id.telephone_text, "010-88886666");
		tap(modify, R.id.group_radiobutton);
		tap(modify, R.id.save_button);
		waitFor(() -> "保存成功".equals(toast()));
		assertTrue(modify.isFinishing());

		CompanyBaseInfor again = start(CompanyBaseInfor.class);
		waitFor(() -> texts(again).contains("Renbe Logistics Ltd"));
		String shown = texts(again);
		assertTrue(shown.contains("91110000ABC") && shown.contains("010-88886666") && shown.contains("团体"));
		assertEquals(user.get("cavatar"), backend.store().user(USER).get("cavatar"));
	}
}
