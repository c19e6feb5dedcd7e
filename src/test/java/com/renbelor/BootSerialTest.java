/*
 * Drives the app under Robolectric through two flows: the boot-completed broadcast reaching the
 * receiver declared in the manifest, and the account grid opening the serial loopback screen,
 * which reads back what it writes. Both tests rely on the backend, login, navigation and toast
 * helpers inherited from AppTest.
 */
package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renbelor.bootreceiver.AutoStartBroadcastReceiver;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.serialcommun.activity.UARTLoopbackActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class BootSerialTest extends AppTest {

	@Test
	public void bootBroadcastReachesTheManifestsReceiver() {
		// push: StartLoginHomeTest.firstStartShowsTheGuideThenLogin checks startWork's api key
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// The query resolves against the merged manifest, so exactly one receiver may match the
		// boot action. A second declared receiver for it would fail the size check before the
		// broadcast is sent.
		List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(boot, 0);
		assertEquals(1, receivers.size());
		assertEquals(AutoStartBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);
		// The only effect of the receiver that is checked here is a printed line, so stdout is
		// swapped for an auto-flushing buffer. The finally block restores it even if delivery
		// throws, so later tests print normally.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			RuntimeEnvironment.getApplication().sendBroadcast(boot);
			// sendBroadcast only queues delivery on the main looper, and idling it runs the
			// receiver before the printed text is checked.
			ShadowLooper.idleMainLooper();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("开机自启动====="));
	}

	@Test
	public void messageItemOpensTheSerialLoopbackThatReadsBackWhatWasWritten() {
		backend.store().register(USER, PASSWORD, "");
		HomeActivity home = next(typeLogin(USER, PASSWORD), HomeActivity.class);
		// Pager item 4 is the account tab, whose grid CardsTest also uses. Clicking position 6
		// with a null view still gives the grid's listener position and id 6.
		GridView grid = (GridView) home.getFragmentPageAdapter().getItem(4).getView().findViewById(R.id.gridview);
		grid.performItemClick(null, 6, 6);
		UARTLoopbackActivity uart = next(home, UARTLoopbackActivity.class);

		type(uart, R.id.WriteValues, "AT+PING");
		tap(uart, R.id.WriteButton);
		// Writing before the port is configured must be refused with a toast, so the
		// configure-then-write order below matters.
		assertEquals("请先配置串口", toast());

		((Spinner) uart.findViewById(R.id.baudRateValue)).setSelection(8);
		assertEquals("115200", ((Spinner) uart.findViewById(R.id.baudRateValue)).getSelectedItem());
		tap(uart, R.id.configButton);
		assertEquals("串口已配置", toast());
		tap(uart, R.id.WriteButton);
		// The read-back arrives after a delay, so the main looper is advanced 200 ms before the
		// echoed text and counts are checked. Both counts are 7 because "AT+PING" is seven
		// one-byte ASCII characters.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals("AT+PING", text(uart, R.id.ReadValues));
		assertEquals("7", text(uart, R.id.ReadBytes));
		assertEquals("7", text(uart, R.id.WriteBytes));

		// Empty input is rejected with its own toast even once the port is configured.
		type(uart, R.id.WriteValues, "");
		tap(uart, R.id.WriteButton);
		assertEquals("请输入要发送的数据", toast());
	}

	private static String text(UARTLoopbackActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
