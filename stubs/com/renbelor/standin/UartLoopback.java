// Stand-in for the serial (UART) device of the loopback screen: a loopback that reads back what was written.
package com.renbelor.standin;

import java.io.ByteArrayOutputStream;

public class UartLoopback {

	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
	private boolean open;
	private String settings;

	/** Opens the port with these line settings; bytes still waiting are dropped. */
	public synchronized void config(int baudRate, int dataBits, int stopBits, int parity, int flowControl) {
		settings = baudRate + "," + dataBits + "," + stopBits + "," + parity + "," + flowControl;
		pending.reset();
		open = true;
	}

	public synchronized boolean isOpen() {
		return open;
	}

	/** The settings of the last config, as "baud,data,stop,parity,flow"; null before any. */
	public synchronized String getSettings() {
		return settings;
	}

	/** Sends the bytes; the loopback keeps them for read. Returns how many were written. */
	public synchronized int write(byte[] data, int length) {
		if (!open) {
			return 0;
		}
		pending.write(data, 0, length);
		return length;
	}

	/** Takes up to buffer.length received bytes; 0 when none wait. */
	public synchronized int read(byte[] buffer) {
		if (!open) {
			return 0;
		}
		byte[] all = pending.toByteArray();
		int n = Math.min(all.length, buffer.length);
		System.arraycopy(all, 0, buffer, 0, n);
		pending.reset();
		pending.write(all, n, all.length - n);
		return n;
	}

	public synchronized void close() {
		open = false;
		pending.reset();
	}
}
