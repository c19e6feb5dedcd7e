/*
 * Drives the attachment screens end to end on Robolectric against the backend that AppTest starts:
 * each test logs in, opens the attachment choices from a new agreement form or on their own, feeds
 * them a picture, recording, video or file, and checks both what the backend store kept and what
 * the screens show. The form helpers chain in order: newAgreement, then attachFrom, which keeps
 * the form's request in asked, then a pick or recording, uploadResult to read the handed-back
 * UpLoadBean, and handBack, which needs that same asked. uploadedDetails instead uploads files
 * directly and leaves the agreement's details screen in agreementDetails for later taps.
 */
package com.renbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbelor.attach.activity.AttachActivity;
import com.renbelor.attach.activity.AttachDetailsActivity;
import com.renbelor.attach.activity.ViewAttachActivity;
import com.renbelor.attach.video.VideoRecordActivkty;
import com.renbelor.bean.SingleXieBean;
import com.renbelor.bean.UpLoadBean;
import com.renbelor.home.activity.HomeActivity;
import com.renbelor.newprotocol.activity.NewProtocolActivity;
import com.renbelor.protocol.activity.ProtocalDetails;
import com.renbelor.standin.Backend;
import com.renbelor.util.IConstant;
import com.renbelor.util.StorageUtil;
import com.renbelor.util.http.HttpMultipartPost;
import com.renbelor.view.AudioRecordButton;
import com.renbelor.view.SpeakRecordButton;
import com.renbelor.view.TopBarView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import uk.co.senab.photoview.PhotoView;

public class AttachTest extends AppTest {

	/** The host's microphone: a 440 Hz tone, in real time. */
	@Before
	public void microphone() {
		// Replaces the audio that Robolectric's AudioRecord reads for every test here, so any
		// recording the app makes reads this tone.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// Counts samples across reads, so the sine keeps its phase from one buffer to the
			// next.
			private long sample;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, sample++) {
					// At 8000 samples a second, sample 20 gives sin(2π·440·20/8000) = sin(2.2π),
					// about 0.588, times 12000 near 7050; the large amplitude lets the level
					// display climb.
					data[offset + i] = (short) (12000 * Math.sin(2 * Math.PI * 440 * sample / 8000));
				}
				try {
					// size/8 milliseconds is the play time of size samples at 8000 a second (1600
					// samples sleep 200 ms), so recording length follows the wall clock.
					Thread.sleep(size / 8);
				} catch (InterruptedException e) {
					// An interrupted read reports no samples.
					return 0;
				}
				return size;
			}
		});
	}

	/** Logs in, then opens the attachment choices with the intent that their callers start. */
	private AttachActivity openAttach() {
		backend.store().register(USER, PASSWORD, "");
		next(typeLogin(USER, PASSWORD), HomeActivity.class);
		// Started on its own rather than from a form, so tests read its result through
		// uploadResult instead of handBack.
		return start(AttachActivity.class);
	}

	/** Waits for the upload to finish the screen and reads the UPLOAD_RESULT that it hands back. */
	private UpLoadBean uploadResult(Activity screen) {
		// The upload finishes the screen only once the backend has answered, so this polls the
		// looper and Volley rather than waiting a fixed time.
		waitFor(() -> screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The extra holds JSON; Gson maps it onto UpLoadBean, giving the stored file's id, name
		// and type.
		return new Gson().fromJson(shadowOf(screen).getResultIntent().getStringExtra(IConstant.UPLOAD_RESULT),
				UpLoadBean.class);
	}

	/** Taps the picture choice and its album in the attachment choices: the album that the screen asks. */
	private ShadowActivity.IntentForResult album(AttachActivity attach) {
		GridView grid = (GridView) attach.findViewById(R.id.gridview);
		// Three choices; the tests use 0 for voice, 1 for pictures and 2 for video.
		assertEquals(3, grid.getCount());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(R.id.choice_aibum).performClick();
		// Choosing the album must close the choice dialog before the picker starts.
		assertTrue(!choice.isShowing());
		ShadowActivity.IntentForResult pick = shadowOf(attach).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		return pick;
	}

	/** Picks a landscape picture from the album in the attachment choices and returns what the upload handed back. */
	private UpLoadBean pickFromAlbum(AttachActivity attach) throws Exception {
		ShadowActivity.IntentForResult pick = album(attach);
		// A 300x200 PNG in the test cache folder, landscape so the check on the stored file can
		// see its orientation change.
		File picture = new File(StorageUtil.makeCacheDir("test"), "landscape.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The album's answer is a file Uri of that picture, delivered as the result of the exact
		// intent the screen asked with.
		shadowOf(attach).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		return uploadResult(attach);
	}

	/**
	 * Set by attachFrom and read by handBack, so handBack works only after an attachFrom on the
	 * same form.
	 */
	private ShadowActivity.IntentForResult asked;

	/** Logs in and opens the new agreement form from the agreements tab's plus menu. */
	private NewProtocolActivity newAgreement() {
		backend.store().register(USER, PASSWORD, "");
		HomeActivity home = next(typeLogin(USER, PASSWORD), HomeActivity.class);
		((ViewPager) home.findViewById(R.id.contentViewPager)).setCurrentItem(2);
		View tab = home.getFragmentPageAdapter().getItem(2).getView();
		// No agreements exist yet, so the empty view showing marks the tab's first load as done
		// before the plus menu is used.
		waitFor(() -> tab.findViewById(R.id.no_data_emptyview).getVisibility() == View.VISIBLE);
		((TopBarView) tab.findViewById(R.id.topBarView)).getRightImageButton().performClick();
		// The plus button opens a popup whose new_protocol item starts the form.
		shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.new_protocol).performClick();
		return next(home, NewProtocolActivity.class);
	}

	/** Taps the form's attachment control: the attachment choices open as the form starts them. */
	private AttachActivity attachFrom(Activity form) {
		tap(form, R.id.add_attach_text);
		// Pops the form's request so its intent can be replayed when the choices hand back.
		asked = shadowOf(form).getNextStartedActivityForResult();
		return start(AttachActivity.class, asked.intent);
	}

	/** Hands the result of the choices back to the form, as closing them does. */
	private void handBack(Activity form, Activity attach) {
		// Passes the choices' own result code and intent back under the form's original request.
		shadowOf(form).receiveResult(asked.intent, shadowOf(attach).getResultCode(), shadowOf(attach).getResultIntent());
		// the screens started on the way (the choices, the album) are behind us
		while (shadowOf(form).getNextStartedActivity() != null) {
		}
	}

	@Test
	public void aPictureAttachedToANewAgreementIsScaledUploadedSavedAndShown() throws Exception {
		NewProtocolActivity form = newAgreement();
		type(form, R.id.xieyi_name_edit, "Site photos");

		// two pictures attached, the first taken off the form again
		AttachActivity attach = attachFrom(form);
		UpLoadBean first = pickFromAlbum(attach);
		handBack(form, attach);
		attach = attachFrom(form);
		UpLoadBean second = pickFromAlbum(attach);
		handBack(form, attach);
		assertEquals("上传成功", toast());
		ViewGroup attachments = (ViewGroup) form.findViewById(R.id.xieyi_attach_layout);
		// Each handBack adds a row to the form's attachment layout, so two picks give two
		// children.
		assertEquals(2, attachments.getChildCount());
		assertTrue(texts(form).contains(second.getAttachment_name()));
		// Closing child 0 removes the first picture; only the second's id should then reach the
		// saved agreement.
		attachments.getChildAt(0).findViewById(R.id.close_imagebutton).performClick();
		assertEquals(1, attachments.getChildCount());

		// the stand-in holds the picture as setPicture made it: scaled to 500x750
		assertEquals("jpg", second.getAttachment_type());
		Backend.Upload kept = backend.store().file(second.getAttachment_id());
		Bitmap sent = BitmapFactory.decodeByteArray(kept.data, 0, kept.data.length);
		// The 300x200 source is stored 500 wide and 750 tall: enlarged and turned to portrait.
		assertEquals(500, sent.getWidth());
		assertEquals(750, sent.getHeight());

		tap(form, R.id.save_button);
		ProtocalDetails details = next(form, ProtocalDetails.class);
		// attachment_list holds the second id alone, with no separator, since one attachment
		// remains.
		assertEquals(second.getAttachment_id(), backend.store().rows("agree").get(0).get("attachment_list"));
		// Two uploads of the same bytes still get distinct ids.
		assertTrue(!first.getAttachment_id().equals(second.getAttachment_id()));
		// the agreement's attachment row downloads the picture into the zoomable view
		waitFor(() -> texts(details).contains(second.getAttachment_name()));
		details.findViewById(R.id.download_layout).performClick();
		ViewAttachActivity view = next(details, ViewAttachActivity.class);
		PhotoView photo = (PhotoView) view.findViewById(R.id.image_view);
		waitFor(() -> photo.getDrawable() != null);
		// Width 500 matches the stored file rather than the 300-wide local picture, so the view
		// shows the downloaded upload.
		assertEquals(500, photo.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void holdingTheVoiceButtonRecordsTheMicrophoneAndUploadsAnMp3() {
		NewProtocolActivity form = newAgreement();
		AttachActivity attach = attachFrom(form);
		GridView grid = (GridView) attach.findViewById(R.id.gridview);
		// Item 0 is the voice choice; it hides the grid and shows the record panel.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(View.GONE, grid.getVisibility());
		View button = attach.findViewById(R.id.record_button);
		long down = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ImageView level = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.volume_animation);
		// Waits until the tone's level drives the image to the icon_voice_03 step, showing the
		// microphone samples reach the recorder.
		waitFor(() -> shadowOf(level.getDrawable()).getCreatedFromResId() == R.drawable.icon_voice_03);
		// Holds 1.2 s more on the wall clock, since the tone source records in real time.
		long end = System.currentTimeMillis() + 1200;
		waitFor(() -> System.currentTimeMillis() > end);
		button.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, 10, 10, 0));

		UpLoadBean uploaded = uploadResult(attach);
		assertEquals("mp3", uploaded.getAttachment_type());
		byte[] mp3 = backend.store().file(uploaded.getAttachment_id()).data;
		// an MPEG audio frame header, and about 32 kbit/s for the 1.2 seconds held
		assertEquals(0xFF, mp3[0] & 0xFF);
		assertEquals(0xE0, mp3[1] & 0xE0);
		// 32 kbit/s for 1.2 s is 38400 bits, 4800 bytes; the bounds leave room for the time spent
		// before the level step was reached and for frame overhead.
		assertTrue(mp3.length > 3000 && mp3.length < 12000);
		handBack(form, attach);
		assertTrue(texts(form).contains(uploaded.getAttachment_name()));
	}

	/**
	 * Logs in, uploads files of these names through the app's uploader as the attachments of an agreement,
	 * opens the agreement from the agreements tab and the first attachment's details from its row.
	 */
	private AttachDetailsActivity uploadedDetails(byte[] bytes, String... names) throws Exception {
		String userId = backend.store().register(USER, PASSWORD, "").get("user_id");
		HomeActivity home = next(typeLogin(USER, PASSWORD), HomeActivity.class);
		// name is the first file's; its details are the ones opened at the end.
		String name = names[0], list = "";
		for (String each : names) {
			File file = new File(StorageUtil.makeCacheDir("test"), each);
			Files.write(file.toPath(), bytes);
			String[] answer = new String[1];
			// Uploads with the app's HttpMultipartPost; setFinish hands the raw response to the
			// lambda, and the loop waits for it before the next file.
			HttpMultipartPost post = new HttpMultipartPost(home, IConstant.ATTAC_UPLOAD, file.getPath(), true);
			post.setFinish(response -> answer[0] = response);
			post.execute();
			waitFor(() -> answer[0] != null);
			// Ids are joined with '-', e.g. ids 4 and 5 give "4-5"; the first id gets no
			// separator.
			list += (list.isEmpty() ? "" : "-") + new Gson().fromJson(answer[0], UpLoadBean.class).getAttachment_id();
		}
		Map<String, String> agreement = new HashMap<String, String>();
		agreement.put("user_id", userId);
		agreement.put("from_id", "0");
		agreement.put("title", "Terms with " + name);
		agreement.put("attachment_list", list);
		// parties lists the owner between bars, the same form agreement() in AppTest builds.
		agreement.put("parties", "|" + userId + "|");
		backend.store().add("agree", agreement);
		// Sent after the row is stored directly in the backend; the wait below passes only once
		// the tab lists the new title.
		home.sendBroadcast(new Intent("NEW_PROTOCOL"));

		((ViewPager) home.findViewById(R.id.contentViewPager)).setCurrentItem(2);
		ListView rows = (ListView) home.getFragmentPageAdapter().getItem(2).getView().findViewById(R.id.list_view);
		waitFor(() -> texts(home).contains("Terms with " + name));
		// Taps each agreement row; only one agreement exists here, so a single details screen
		// starts.
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItemAtPosition(i) instanceof SingleXieBean) {
				rows.performItemClick(null, i, i);
			}
		}
		// Kept in the field so tests can later tap the agreement's other attachment rows.
		agreementDetails = next(home, ProtocalDetails.class);
		waitFor(() -> texts(agreementDetails).contains(name));
		// The first attachment row's close_imagebutton opens that attachment's details.
		tap(agreementDetails, R.id.close_imagebutton);
		return next(agreementDetails, AttachDetailsActivity.class);
	}

	/** The agreement whose attachments uploadedDetails made */
	private ProtocalDetails agreementDetails;

	/**
	 * Taps 查看附件: the system's download service fetches the newest request into its destination and
	 * tells the app. The intent that the screen then starts.
	 */
	private Intent viewDownloaded(AttachDetailsActivity details) throws Exception {
		tap(details, R.id.view_attach_button);
		DownloadManager manager = (DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE);
		// Every queued download is listed; the highest id is the newest, the one this tap queued.
		Cursor queued = manager.query(new DownloadManager.Query());
		long queuedId = -1;
		while (queued.moveToNext()) {
			queuedId = Math.max(queuedId, queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
		}
		DownloadManager.Request request = shadowOf(manager).getRequest(queuedId);
		// Fetches the queued URL from the backend over HTTP and writes it to the request's
		// destination, doing the download service's work.
		try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
			Files.copy(in, new File(shadowOf(request).getDestination().getPath()).toPath());
		}
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		details.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, queuedId));
		// Idling delivers the completion broadcast and whatever it starts, so the next started
		// activity can be read at once.
		ShadowLooper.idleMainLooper();
		return shadowOf(details).getNextStartedActivity();
	}

	@Test
	public void aPicturesDetailsOpenItInTheZoomableView() throws Exception {
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		// A 120x80 JPEG; width 120 on the view below shows the picture arrives at its own size.
		Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
		// Both names carry the same bytes; the second row checks the .jpeg extension.
		AttachDetailsActivity details = uploadedDetails(jpg.toByteArray(), "site.jpg", "site.jpeg");
		waitFor(() -> texts(details).contains("文件格式：jpg"));
		tap(details, R.id.view_attach_button);
		ViewAttachActivity view = next(details, ViewAttachActivity.class);
		assertTrue(texts(view).contains("查看附件"));
		PhotoView photo = (PhotoView) view.findViewById(R.id.image_view);
		waitFor(() -> photo.getDrawable() != null);
		assertEquals(120, photo.getDrawable().getIntrinsicWidth());

		// the agreement's row of the .jpeg picture opens it in the zoomable view too
		((ViewGroup) agreementDetails.findViewById(R.id.xieyi_attach_layout)).getChildAt(1).findViewById(R.id.download_layout).performClick();
		PhotoView jpeg = (PhotoView) next(agreementDetails, ViewAttachActivity.class).findViewById(R.id.image_view);
		waitFor(() -> jpeg.getDrawable() != null);
		assertEquals(120, jpeg.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void anAttachmentsDetailsShowItAndViewDownloadsTheSameFileIntoTheStorageFolder() throws Exception {
		byte[] bytes = new byte[3000];
		// Seeded so the bytes repeat each run; 3000 bytes over 1024 is 2.9297, shown as 2.93KB.
		new Random(9).nextBytes(bytes);
		AttachDetailsActivity details = uploadedDetails(bytes, "note.mp3", "clip.mp4");
		waitFor(() -> texts(details).contains("文件大小：2.93KB"));
		assertTrue(texts(details).contains("附件名称：note.mp3"));
		assertTrue(texts(details).contains("发布人：" + USER));
		Intent open = viewDownloaded(details);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("audio/mp3", open.getType());
		// The download lands in the FILE_SUB_PATH cache folder under the attachment's own name.
		assertEquals(new File(StorageUtil.makeCacheDir(IConstant.FILE_SUB_PATH), "note.mp3"), new File(open.getData().getPath()));
		assertTrue(Arrays.equals(bytes, Files.readAllBytes(new File(open.getData().getPath()).toPath())));

		// the video's details open the video that they downloaded, and the voice's details stay still
		((ViewGroup) agreementDetails.findViewById(R.id.xieyi_attach_layout)).getChildAt(1).findViewById(R.id.close_imagebutton).performClick();
		AttachDetailsActivity video = next(agreementDetails, AttachDetailsActivity.class);
		waitFor(() -> texts(video).contains("文件格式：mp4"));
		open = viewDownloaded(video);
		assertEquals("video/*", open.getType());
		assertEquals("clip.mp4", new File(open.getData().getPath()).getName());
		// The voice details started nothing more after their own view.
		assertEquals(null, shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void aVideoRecordedThroughTheCameraIsUploaded() throws Exception {
		NewProtocolActivity form = newAgreement();
		AttachActivity attach = attachFrom(form);
		GridView grid = (GridView) attach.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Dialog choice = ShadowDialog.getLatestDialog();
		assertEquals("相机拍摄", ((TextView) choice.findViewById(R.id.choice_camera)).getText().toString());
		choice.findViewById(R.id.choice_camera).performClick();
		// This local hides the field asked, which still holds the form's request for handBack.
		ShadowActivity.IntentForResult asked = shadowOf(attach).getNextStartedActivityForResult();
		assertEquals(IConstant.VIDEO_CUSTOM_REQUSTCODE, asked.requestCode);
		VideoRecordActivkty recorder = start(VideoRecordActivkty.class, asked.intent);

		tap(recorder, R.id.button_capture);
		// Reads the private recorder field to check its Robolectric recording state.
		MediaRecorder media = ReflectionHelpers.getField(recorder, "recorder");
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(media).getState());
		assertEquals(MediaRecorder.VideoSource.CAMERA, shadowOf(media).getVideoSource());
		// What the camera writes while it records
		byte[] video = new byte[4096];
		new Random(17).nextBytes(video);
		// Known bytes are written to the recorder's output path while it records, so the upload
		// can be compared exactly.
		Files.write(new File(shadowOf(media).getOutputPath()).toPath(), video);
		// The second tap stops recording and finishes the recorder with its result.
		tap(recorder, R.id.button_capture);
		assertTrue(recorder.isFinishing());
		shadowOf(attach).receiveResult(asked.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());

		UpLoadBean uploaded = uploadResult(attach);
		assertEquals("mp4", uploaded.getAttachment_type());
		// The stored file equals those bytes, so the video is uploaded unchanged.
		assertTrue(Arrays.equals(video, backend.store().file(uploaded.getAttachment_id()).data));
		handBack(form, attach);
		assertTrue(texts(form).contains(uploaded.getAttachment_name()));
	}

	@Test
	public void aPhotoFromTheCameraIsReadFromItsOutputFileAndTurned() throws Exception {
		AttachActivity attach = openAttach();
		GridView grid = (GridView) attach.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.choice_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(attach).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera writes its (portrait) shot where it was asked to and answers without data
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(output.getPath());
		Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Null data means the app has to read the shot from the EXTRA_OUTPUT file.
		shadowOf(attach).receiveResult(camera.intent, Activity.RESULT_OK, null);

		Backend.Upload kept = backend.store().file(uploadResult(attach).getAttachment_id());
		// The 200x300 shot is stored 500 wide, the same width the landscape album picture got.
		assertEquals(500, BitmapFactory.decodeByteArray(kept.data, 0, kept.data.length).getWidth());
	}

	@Test
	public void aVideoOverFiveMegabytesFromTheDeviceIsRefused() throws Exception {
		AttachActivity attach = openAttach();
		GridView grid = (GridView) attach.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.choice_aibum).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(attach).getNextStartedActivityForResult();
		assertEquals(IConstant.VIDEO_FROM_LOCAL_REQUSTCODE, pick.requestCode);
		assertEquals("video/*", pick.intent.getType());
		File video = new File(StorageUtil.makeCacheDir("test"), "long.mp4");
		// 5*1024*1024+1 = 5242881 bytes, one byte over five megabytes.
		Files.write(video.toPath(), new byte[5 * 1024 * 1024 + 1]);
		shadowOf(attach).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

		assertEquals("文件大于5M，请上传小于5M的文件", toast());
		// The refusal keeps the screen open and stores nothing.
		assertTrue(!attach.isFinishing());
		assertTrue(backend.store().rows("attachment").isEmpty());
	}

	@Test
	public void aPictureFromTheAlbumThatCannotBeOpenedIsNotUploaded() {
		AttachActivity attach = openAttach();
		ShadowActivity.IntentForResult pick = album(attach);
		// Never written, so the Uri points at no file.
		File gone = new File(StorageUtil.makeCacheDir("test"), "gone.png");
		shadowOf(attach).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
		// Lets the main looper run anything the result queued before the checks.
		ShadowLooper.idleMainLooper();

		assertTrue(!attach.isFinishing());
		assertTrue(backend.store().rows("attachment").isEmpty());
	}

	@Test
	public void aVoiceUnderOneSecondIsDroppedAndSlidingUpCancels() {
		AttachActivity attach = openAttach();
		GridView grid = (GridView) attach.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AudioRecordButton button = (AudioRecordButton) attach.findViewById(R.id.record_button);
		long down = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Released after 100 ms, under one second, so nothing is kept.
		button.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals("录音时间太短", toast());

		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Moving to y = -80, above the button, switches the dialog to its cancel hint.
		button.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 10, -80, 0));
		ImageView level = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.volume_animation);
		assertEquals("松开手指，取消发送", ((TextView) ((ViewGroup) level.getParent()).getChildAt(1)).getText().toString());
		long end = System.currentTimeMillis() + 1100;
		waitFor(() -> System.currentTimeMillis() > end);
		// Released while still above it and after more than one second, so the recording is
		// cancelled rather than too short.
		button.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, 10, -80, 0));
		// mFileName is read from the button; cancelling leaves no file there.
		assertTrue(!new File(ReflectionHelpers.<String>getField(button, "mFileName")).exists());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		// the close image takes the panel away and shows the choices again
		tap(attach, R.id.delete_imageview);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// The panel is removed from the hierarchy, not just hidden.
		assertEquals(null, attach.findViewById(R.id.record_button));
	}

	@Test
	public void theCargoFormsSpeakButtonHandsOnTheFileOfEachRecording() {
		// Built directly on an AttachActivity with no login; each finished recording's path
		// reaches recorded through the listener.
		SpeakRecordButton button = new SpeakRecordButton(start(AttachActivity.class));
		List<String> recorded = new ArrayList<String>();
		button.setOnFinishedRecordListener(recorded::add);
		for (int i = 1; i <= 2; i++) {
			long down = SystemClock.uptimeMillis(), end = System.currentTimeMillis() + 1100;
			button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
			waitFor(() -> System.currentTimeMillis() > end);
			button.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, 10, 10, 0));
			// Copied into an effectively final local for the lambda.
			int n = i;
			waitFor(() -> recorded.size() == n);
			assertTrue(new File(recorded.get(i - 1)).length() > 0);
		}
		// the second recording went to a file of its own and left the first one
		assertTrue(!recorded.get(0).equals(recorded.get(1)) && new File(recorded.get(0)).length() > 0);
	}
}
