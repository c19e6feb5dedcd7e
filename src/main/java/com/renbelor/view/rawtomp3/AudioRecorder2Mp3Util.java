package com.renbelor.view.rawtomp3;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 录音：AudioRecord 把 16 位单声道 PCM 写入 raw 文件，停止后用 jump3r 转成 mp3
 */
public class AudioRecorder2Mp3Util {

	public static final int RAW = 0x0001;
	public static final int MP3 = 0x0002;

	private static final int SAMPLE_RATE = 8000;
	private static final int MP3_BITRATE = 32;

	private final String rawPath;
	private final String mp3Path;
	private AudioRecord audioRecord;
	private Thread recordThread;
	private volatile boolean recording;
	/** Mean absolute amplitude of the last buffer read, 0..32767. */
	private volatile int amplitude;

	/** activity may be null; it is not needed to record. */
	public AudioRecorder2Mp3Util(Activity activity, String rawFilePath, String mp3FilePath) {
		this.rawPath = rawFilePath;
		this.mp3Path = mp3FilePath;
	}

	/**
	 * Starts writing microphone PCM to the raw file, replacing what it held. False when the
	 * microphone cannot be opened.
	 */
	public boolean startRecording() {
		if (recording) {
			return true;
		}
		final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
		final OutputStream out;
		try {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			audioRecord.startRecording();
			out = new FileOutputStream(rawPath);
		} catch (Exception e) {
			release();
			return false;
		}
		recording = true;
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				short[] samples = new short[bufferSize / 2];
				byte[] bytes = new byte[samples.length * 2];
				try {
					while (recording) {
						int n = audioRecord.read(samples, 0, samples.length);
						if (n <= 0) {
							Thread.sleep(10);
							continue;
						}
						long sum = 0;
						for (int i = 0; i < n; i++) {
							sum += Math.abs(samples[i]);
							bytes[2 * i] = (byte) samples[i];
							bytes[2 * i + 1] = (byte) (samples[i] >> 8);
						}
						amplitude = (int) (sum / n);
						out.write(bytes, 0, n * 2);
					}
				} catch (IOException | InterruptedException e) {
					recording = false;
				} finally {
					try {
						out.close();
					} catch (IOException e) {
						// nothing more to write
					}
				}
			}
		});
		recordThread.start();
		return true;
	}

	/** Loudness of the recording now, in dB (0 for silence, about 90 at full scale). */
	public int getVolume() {
		int a = amplitude;
		return a <= 1 ? 0 : (int) (20 * Math.log10(a));
	}

	/** Stops recording and keeps the raw file. */
	public void stopRecording() {
		recording = false;
		if (recordThread != null) {
			try {
				recordThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			recordThread = null;
		}
		release();
		amplitude = 0;
	}

	/**
	 * Stops recording and writes the mp3 file from the raw one. False when that fails.
	 */
	public boolean stopRecordingAndConvertFile() {
		stopRecording();
		try {
			raw2mp3(rawPath, mp3Path);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Deletes the files named by the flags: RAW, MP3, or both (RAW | MP3 = 3). */
	public void cleanFile(int cleanFlag) {
		if ((cleanFlag & RAW) != 0) {
			new File(rawPath).delete();
		}
		if ((cleanFlag & MP3) != 0) {
			new File(mp3Path).delete();
		}
	}

	public String getFilePath(int fileAlias) {
		return fileAlias == RAW ? rawPath : mp3Path;
	}

	private void release() {
		if (audioRecord != null) {
			if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				audioRecord.stop();
			}
			audioRecord.release();
			audioRecord = null;
		}
	}

	/** Encodes 16-bit little-endian mono PCM at SAMPLE_RATE as a mono mp3. */
	private static void raw2mp3(String raw, String mp3) throws IOException {
		javax.sound.sampled.AudioFormat format = new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false);
		LameEncoder encoder = new LameEncoder(format, MP3_BITRATE, LameEncoder.CHANNEL_MODE_MONO,
				LameEncoder.QUALITY_MIDDLE, false);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(raw);
			out = new FileOutputStream(mp3);
			byte[] pcm = new byte[encoder.getPCMBufferSize()];
			byte[] buffer = new byte[encoder.getMP3BufferSize()];
			int n;
			while ((n = readFully(in, pcm)) > 0) {
				out.write(buffer, 0, encoder.encodeBuffer(pcm, 0, n, buffer));
			}
			out.write(buffer, 0, encoder.encodeFinish(buffer));
		} finally {
			try {
				encoder.close();
				if (in != null) {
					in.close();
				}
			} finally {
				if (out != null) {
					out.close();
				}
			}
		}
	}

	private static int readFully(InputStream in, byte[] buffer) throws IOException {
		int total = 0;
		int n;
		while (total < buffer.length && (n = in.read(buffer, total, buffer.length - total)) > 0) {
			total += n;
		}
		return total;
	}
}
