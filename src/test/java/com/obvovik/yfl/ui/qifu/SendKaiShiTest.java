/*
 * Tests the teaching-publishing screen under Robolectric against the in-process BackendServer
 * store, entering through the main screen's middle tab as a fixed master account. MediaLibrary,
 * once registered under the "media" authority, answers every query with one shared cursor, so the
 * rows a test adds make up the gallery the album list reads. Photos come from that gallery or from
 * a camera intent answered by hand. Voice comes from a simulated four-second press. Each
 * publishing test ends by reading the store's last teaching and its uploaded file keys.
 */
package com.obvovik.yfl.ui.qifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.common.image.ImageBucketListActivity;
import com.obvovik.yfl.common.image.ImageMultiSelectActivity;
import com.obvovik.yfl.ui.MainActivity;
import com.obvovik.yfl.ui.base.AddressOverlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import example.backend.BackendServer;

/** A master publishes a teaching (开示): text, photos from the album or camera, voice and place. */
public class SendKaiShiTest extends AppTestCase {

	/** The device's picture library as the media provider lists it: the files a test puts there. */
	public static class MediaLibrary extends ContentProvider {
		/**
		 * Static and shared by every query and every test in the class; nothing here clears the
		 * rows, so they stay once added.
		 */
		static final MatrixCursor PICTURES = new MatrixCursor(new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA });

		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores projection, selection and order and returns all rows in the fixed four-column
		 * layout, so callers must read columns by these names.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return PICTURES;
		}

		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes are not supported: insert gives null, and delete and update report zero rows.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Writes a blank 64×48 JPEG at path, creating parent directories. Used both for gallery files
	 * and for the camera's output file.
	 */
	private static File picture(String path) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/**
	 * Polls up to 200 times with 20 ms sleeps, about four seconds, settling pending work after
	 * each sleep. The final assert fails the test if the condition never held.
	 */
	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			settle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Holds the store's monitor so the size and the get see the same list; an empty list makes the
	 * index -1 and throws.
	 */
	private static JsonObject lastTeaching() {
		synchronized (BackendServer.store()) {
			return BackendServer.store().kaishi.get(BackendServer.store().kaishi.size() - 1);
		}
	}

	private static SendKaiShiActivity openAsMaster() {
		// The master account's id is 1, as masterPublishesTextTeachingFromMiddleTab checks.
		login("13900000001", "fashi001");
		MainActivity main = start(MainActivity.class);
		// For a master the middle tab starts the publish screen, and next returns it.
		click(main, R.id.rl_more_qiyuan);
		return next(main);
	}

	@Test
	public void masterPublishesTextTeachingFromMiddleTab() {
		SendKaiShiActivity send = openAsMaster();
		assertEquals("发布开示", text(send, R.id.titletext));
		type(send, R.id.et_kaishi_content, "心静则国土净，随其心净则佛土净。");
		click(send, R.id.button_right);
		assertEquals("发布成功", toast());
		assertTrue(send.isFinishing());
		JsonObject k = lastTeaching();
		assertEquals(1, k.get("accountid").getAsInt());
		assertEquals("心静则国土净，随其心净则佛土净。", k.get("apocalypsecontent").getAsString());
		assertEquals(0, k.getAsJsonArray("albums").size());
	}

	@Test
	public void onlyMastersPublishAndEmptyTeachingIsRefused() {
		loginNewUser();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rl_more_qiyuan);
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		SendKaiShiActivity send = openAsMaster();
		int before = BackendServer.store().kaishi.size();
		type(send, R.id.et_kaishi_content, "   ");
		click(send, R.id.button_right);
		assertEquals("开示内容不能为空!", toast());
		assertFalse(send.isFinishing());
		assertEquals(before, BackendServer.store().kaishi.size());
	}

	@Test
	public void publishesPhotosFromAlbumAndCamera() throws Exception {
		String dcim = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
		// Files IMG_1 to IMG_3, with ids 1 to 3, all in bucket "cam" named Camera, give the album
		// list one bucket holding three pictures.
		for (int i = 1; i <= 3; i++) {
			MediaLibrary.PICTURES.addRow(new Object[] { i, "cam", "Camera", picture(dcim + "IMG_" + i + ".jpg").getPath() });
		}
		// Registered before the screen opens, so the app's media queries reach MediaLibrary.
		Robolectric.setupContentProvider(MediaLibrary.class, "media");
		SendKaiShiActivity send = openAsMaster();
		// Left and shown again, as when the user comes back from another screen.
		send.onPause();
		send.onResume();
		GridView grid = send.findViewById(R.id.gv_kaishi_img);

		// While no photo is chosen, the first cell is the add cell; tapping its image opens the
		// source pop-up.
		click(row(grid, 0).findViewById(R.id.item_img));
		click(popup(R.id.item_popupwindows_Photo));
		ImageBucketListActivity albums = next(send);
		GridView buckets = albums.findViewById(R.id.gridview);
		// The bucket row reads its name, its count and a trailing newline.
		assertEquals("Camera\n3\n", screenText(row(buckets, 0)));
		buckets.performItemClick(row(buckets, 0), 0, 0);
		ImageMultiSelectActivity pick = next(albums);
		GridView pictures = pick.findViewById(R.id.gridview);
		click(row(pictures, 0));
		click(row(pictures, 2));
		// Two picked, out of a limit of nine.
		assertEquals("确定(2/9)", text(pick, R.id.mbtn_tv_right));
		click(pick, R.id.button_right);
		waitUntil(pick::isFinishing);
		returnTo(albums, pick);
		assertTrue(albums.isFinishing());
		// Two photos plus the add cell make three entries.
		assertEquals(3, grid.getAdapter().getCount());

		// The third cell is now the add cell.
		click(row(grid, 2).findViewById(R.id.item_img));
		click(popup(R.id.item_popupwindows_camera));
		Intent camera = shadowOf(send).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writing a file at the requested output path and returning RESULT_OK with no data is how
		// a camera reports a saved photo.
		picture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(send).receiveResult(camera, Activity.RESULT_OK, null);
		settle();
		assertEquals(4, grid.getAdapter().getCount());

		// Deleting the first photo leaves two to upload, which the albums size at the end checks.
		click(row(grid, 0).findViewById(R.id.del_img));
		assertEquals(3, grid.getAdapter().getCount());

		type(send, R.id.et_kaishi_content, "山色空蒙，皆是法身。");
		click(send, R.id.button_right);
		waitUntil(send::isFinishing);
		JsonObject k = lastTeaching();
		assertEquals("山色空蒙，皆是法身。", k.get("apocalypsecontent").getAsString());
		assertEquals(2, k.getAsJsonArray("albums").size());
		for (JsonElement url : k.getAsJsonArray("albums")) {
			// The last path segment of each album URL must be a key in the store's file map.
			assertTrue(BackendServer.store().files.containsKey(url.getAsString().substring(url.getAsString().lastIndexOf('/') + 1)));
		}
	}

	/** Holds the record button for four seconds. */
	private static void record(SendKaiShiActivity send) {
		click(send, R.id.btn_record_show);
		View press = popup(R.id.iv_voice_press);
		// The press starts at event time 0 and the release at 4000 ms, matching the four seconds
		// idled in between.
		press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Robolectric keeps every window hidden; on a device the shown popup runs its clock.
		popup(R.id.tv_pop_voice_time).dispatchWindowVisibilityChanged(View.VISIBLE);
		// Advancing the main looper by four seconds runs the popup's timer, which gives the 4''
		// duration.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		press.dispatchTouchEvent(MotionEvent.obtain(0, 4000, MotionEvent.ACTION_UP, 0, 0, 0));
		settle();
	}

	@Test
	public void publishesVoiceRecordedPlayedBackAndPlace() throws Exception {
		SendKaiShiActivity send = openAsMaster();
		record(send);
		assertEquals(View.VISIBLE, send.findViewById(R.id.rl_record_result).getVisibility());
		assertEquals("4''", text(send, R.id.tv_voice_time));

		// ShadowMediaPlayer needs media info for the recorded path, here 4000 ms long, before it
		// can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(send.voicePath), new ShadowMediaPlayer.MediaInfo(4000, 0));
		click(send, R.id.iv_voice_org);
		// Two seconds in, the progress bar has moved; a second tap stops playback and resets it to
		// 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ProgressBar progress = send.findViewById(R.id.pb_voice_result);
		assertTrue(progress.getProgress() > 0);
		click(send, R.id.iv_voice_org);
		assertEquals(0, progress.getProgress());

		// Deleting hides the result panel and removes the recorded file, and a fresh recording is
		// then made for the post.
		click(send, R.id.btn_record_del);
		assertEquals(View.GONE, send.findViewById(R.id.rl_record_result).getVisibility());
		assertFalse(new File(send.voicePath).exists());
		record(send);

		click(send, R.id.rl_kaishi_address);
		AddressOverlayActivity place = next(send);
		// The place confirmed here is the one whose address and coordinates are checked below.
		click(place, R.id.btn_confirm);
		returnTo(send, place);
		assertEquals("浙江省杭州市西湖区", text(send, R.id.tv_kaishi_address));

		type(send, R.id.et_kaishi_content, "且听一段念佛开示。");
		click(send, R.id.button_right);
		waitUntil(send::isFinishing);
		JsonObject k = lastTeaching();
		// timesize holds the duration in whole seconds, and the coordinates must match within
		// 1e-9.
		assertEquals(4, k.get("timesize").getAsInt());
		assertEquals(30.2467, k.get("latitude").getAsDouble(), 1e-9);
		assertEquals(120.1485, k.get("longitude").getAsDouble(), 1e-9);
		// The voice file's key is its URL's last segment, and the store must have recorded its
		// type as audio/mpeg.
		String key = k.get("voice").getAsString().substring(k.get("voice").getAsString().lastIndexOf('/') + 1);
		assertEquals("audio/mpeg", BackendServer.store().fileTypes.get(key));
	}

	@Test
	public void refusedUploadIsReportedAndNothingPosted() throws Exception {
		SendKaiShiActivity send = openAsMaster();
		send.qiniuToken = "backend:forged:e30="; // a token the upload host did not sign
		// The recording comes after the token is replaced, so the voice upload on publish uses
		// that token.
		record(send);
		int before = BackendServer.store().kaishi.size();
		type(send, R.id.et_kaishi_content, "此段开示上传不成。");
		click(send, R.id.button_right);
		// The failure toast appears only after the upload attempt. The screen stays open and no
		// teaching is added.
		waitUntil(() -> "录音上传失败,请检查网络后退出重试!".equals(toast()));
		assertFalse(send.isFinishing());
		assertEquals(before, BackendServer.store().kaishi.size());
	}
}
