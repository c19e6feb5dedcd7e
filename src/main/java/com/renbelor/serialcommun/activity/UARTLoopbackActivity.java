/*
 * Runs a serial loopback test screen. Five spinners, filled from array resources, give the port
 * settings. Pressing configure opens the port through config, zeroes the counters, restarts the
 * chronometer and starts the reader runnable, which polls the port on the main-thread handler
 * every READ_INTERVAL milliseconds and appends what arrives. Pressing write sends the typed text
 * as UTF-8 bytes and adds the count the port reports to the written total. onDestroy stops
 * polling, then the chronometer, then the port.
 */
package com.renbelor.serialcommun.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renbelor.R;
import com.renbelor.fatherclass.FatherActivity;
import com.renbelor.standin.UartLoopback;
import com.renbelor.util.ToastUtils;

import java.nio.charset.Charset;

/**
 * 串口回环：选定波特率、数据位、停止位、校验和流控后打开串口，写入的数据从串口读回并显示
 */
public class UARTLoopbackActivity extends FatherActivity {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final long READ_INTERVAL = 50;

	private final UartLoopback port = new UartLoopback();
	private final Handler handler = new Handler();
	/**
	 * Shared by every poll of the reader, so one poll shows at most 4096 bytes and the rest waits
	 * for the next run.
	 */
	private final byte[] readBuffer = new byte[4096];

	private Spinner baudRate, dataBit, stopBit, parity, flowControl;
	private EditText writeValues;
	private TextView writeBytes, readBytes, readValues;
	private Chronometer chronometer;
	private int totalWritten, totalRead;

	/** Polls the port while it is open and appends what arrived. */
	private final Runnable reader = new Runnable() {
		@Override
		public void run() {
			int n = port.read(readBuffer);
			// Zero or a negative result from the port shows nothing and just waits for the next
			// poll.
			if (n > 0) {
				totalRead += n;
				readValues.append(new String(readBuffer, 0, n, UTF8));
				readBytes.setText(String.valueOf(totalRead));
			}
			// The loop reschedules itself only while the port is open, so once the port closes the
			// reader runs at most once more.
			if (port.isOpen()) {
				handler.postDelayed(this, READ_INTERVAL);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serialcommun_layout);
		baudRate = spinner(R.id.baudRateValue, R.array.baud_rate);
		dataBit = spinner(R.id.dataBitValue, R.array.data_bits);
		stopBit = spinner(R.id.stopBitValue, R.array.stop_bits);
		parity = spinner(R.id.parityValue, R.array.parity);
		flowControl = spinner(R.id.flowControlValue, R.array.flow_control);
		writeValues = (EditText) getView(R.id.WriteValues);
		writeBytes = (TextView) getView(R.id.WriteBytes);
		readBytes = (TextView) getView(R.id.ReadBytes);
		readValues = (TextView) getView(R.id.ReadValues);
		chronometer = (Chronometer) getView(R.id.chronometer1);

		getView(R.id.configButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				config();
			}
		});
		getView(R.id.WriteButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				write();
			}
		});
	}

	private Spinner spinner(int id, int array) {
		Spinner spinner = (Spinner) getView(id);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, array,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		return spinner;
	}

	/** The leading whole number of the chosen entry, e.g. 9600, 8, or 1 for "1.5". */
	private static int number(Spinner spinner) {
		String text = String.valueOf(spinner.getSelectedItem()).trim();
		int end = 0;
		while (end < text.length() && Character.isDigit(text.charAt(end))) {
			end++;
		}
		// A leading digit run is parsed, so "115200" gives 115200, while an entry with no leading
		// digit, or a null selection (which String.valueOf turns into "null"), gives 0.
		return end == 0 ? 0 : Integer.parseInt(text.substring(0, end));
	}

	/**
	 * Opens the port with the chosen settings; parity and flow control go by their position in
	 * their lists. The counters and the read text start again.
	 */
	private void config() {
		port.config(number(baudRate), number(dataBit), number(stopBit), parity.getSelectedItemPosition(),
				flowControl.getSelectedItemPosition());
		totalWritten = 0;
		totalRead = 0;
		writeBytes.setText("0");
		readBytes.setText("0");
		readValues.setText("");
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
		// Any reader already posted is removed first, so pressing configure again does not start a
		// second polling loop on the same handler.
		handler.removeCallbacks(reader);
		handler.postDelayed(reader, READ_INTERVAL);
		ToastUtils.showToast(context, "串口已配置");
	}

	private void write() {
		if (!port.isOpen()) {
			ToastUtils.showToast(context, "请先配置串口");
			return;
		}
		String text = writeValues.getText().toString();
		if (text.length() == 0) {
			ToastUtils.showToast(context, "请输入要发送的数据");
			return;
		}
		byte[] data = text.getBytes(UTF8);
		// The count the port reports is added, not data.length; UTF-8 makes a Chinese character 3
		// bytes, so "中a" sends 4.
		totalWritten += port.write(data, data.length);
		writeBytes.setText(String.valueOf(totalWritten));
	}

	@Override
	protected void onDestroy() {
		// Cancelling the posted reader first keeps a queued poll from running after the screen is
		// gone.
		handler.removeCallbacks(reader);
		chronometer.stop();
		port.close();
		super.onDestroy();
	}
}
