/*
 * Drives the personal-information screen under Robolectric against the in-process BackendServer
 * store. Each test logs in, then opens the profile either directly or from the main screen's
 * drawer avatar, and steps through the editor screens it launches. It then checks both the views
 * and the account record the backend holds. The private helpers answer for the outside parties the
 * screens call on: edit makes one editor round trip, takePhoto and crop feed results back through
 * the caller's shadow, and uploaded checks a URL against the backend's file map. takePhoto must
 * run before crop, because each consumes the next started intent in turn.
 */
package com.obvovik.yfl.ui.personal.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.common.image.ImageBucketListActivity;
import com.obvovik.yfl.common.image.ImageItem;
import com.obvovik.yfl.common.image.ImageMultiSelectActivity;
import com.obvovik.yfl.ui.MainActivity;
import com.obvovik.yfl.ui.personal.PersonalInformationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import example.backend.BackendServer;

/** My profile and refuge certificate, from the drawer's avatar. */
public class ProfileTest extends AppTestCase {

	/**
	 * Opens the editor for one profile row, checks its title, types the value and confirms, then
	 * returns to the profile so the next edit starts from it. The editor must be the next activity
	 * the profile starts, so no other launch may come between the click and next.
	 */
	private static void edit(PersonalInformationActivity profile, int row, String title, String value) {
		click(profile, row);
		UpdateInfoActivity edit = next(profile);
		assertEquals(title, text(edit, R.id.titletext));
		type(edit, R.id.et_input, value);
		click(edit, R.id.button_right);
		returnTo(profile, edit);
	}

	/** The camera's part: it writes a photo where it was asked to and reports success. */
	private static void takePhoto(Activity caller) throws IOException {
		// getNextStartedActivity consumes the intent, so a later crop call sees the crop request
		// rather than this capture request.
		Intent camera = shadowOf(caller).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The caller chooses the output location through EXTRA_OUTPUT, and writing a real JPEG
		// there gives it a photo to read back after RESULT_OK.
		writePhoto(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
		// A null data intent matches a camera that saved to the requested file instead of
		// returning a thumbnail.
		shadowOf(caller).receiveResult(camera, Activity.RESULT_OK, null);
		settle();
	}

	/** The crop screen's part: it hands back the cropped square picture. */
	private static void crop(Activity caller, Uri expected) {
		Intent crop = shadowOf(caller).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop must target the exact Uri the caller expects: the camera's output file, or the
		// picked picture in the album test.
		assertEquals(expected, crop.getData());
		// The 250×250 square is green, so it differs in size and colour from the 400×300 blue or
		// magenta source photo.
		Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.GREEN);
		// The cropped bitmap comes back under the "data" extra of the result intent.
		shadowOf(caller).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		settle();
	}

	private static void writePhoto(File file, int color) throws IOException {
		// mkdirs lets the target sit in a directory that does not exist yet, such as DCIM under
		// the app's external files dir. Its result is ignored, so a failure shows up only when the
		// stream opens.
		file.getParentFile().mkdirs();
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 90, and try-with-resources closes the stream so the file is complete
			// before any reader opens it.
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private static boolean uploaded(String url) {
		return url.startsWith("http://backend.example/files/")
				&& BackendServer.store().files.containsKey(url.substring("http://backend.example/files/".length()));
	}

	@Test
	public void profileEditsShowAtOnceAndInTheDrawer() {
		// A fresh account per test keeps earlier tests' edits out of the values asserted below.
		loginNewUser();
		MainActivity main = start(MainActivity.class);
		// Going through the drawer keeps main alive, so its nickname and signature views can be
		// checked after the edits.
		PersonalInformationActivity profile = fromDrawer(main, R.id.touxiang_btn);
		edit(profile, R.id.rl_nicheng, "修改昵称", "慧心居士");
		edit(profile, R.id.rl_single_qianming, "修改个性签名", "一心向善");
		edit(profile, R.id.rl_zhenshi_name, "修改真实姓名", "张明");
		// The female option is what the gender value 1 in the account record is checked against
		// below.
		click(profile, R.id.ll_woman);
		String phone = unusedPhone();
		click(profile, R.id.tv_phone_number);
		MobilePhoneActivity binding = next(profile);
		type(binding, R.id.et_phone, phone);
		click(binding, R.id.btn_confirm);
		returnTo(profile, binding);

		assertEquals("慧心居士", text(profile, R.id.tv_my_nickname));
		assertEquals("一心向善", text(profile, R.id.tv_person_autograph));
		assertEquals("张明", text(profile, R.id.tv_my_realname));
		assertEquals(phone, text(profile, R.id.tv_phone_number));
		// Once a phone is bound its arrow is INVISIBLE rather than GONE, so the row keeps its
		// layout.
		assertEquals(View.INVISIBLE, profile.findViewById(R.id.iv_phone_number_arrow).getVisibility());
		// The drawer in main shows the new nickname and signature without being restarted.
		assertEquals("慧心居士", text(main, R.id.tv_nickname));
		assertEquals("一心向善", text(main, R.id.tv_mysign));
		// myAccount reads the backend's record, which shows the edits were saved and not only
		// displayed.
		JsonObject a = myAccount();
		assertEquals("慧心居士", a.get("nickname").getAsString());
		assertEquals("一心向善", a.get("autograph").getAsString());
		assertEquals("张明", a.get("realname").getAsString());
		assertEquals(1, a.get("gender").getAsInt());
		assertEquals(phone, a.get("mobilephone").getAsString());
	}

	@Test
	public void phoneUserBindsAnEmailAndAWrongOneIsRefused() {
		// The account is registered by phone, so the e-mail row opens an editor here; compare the
		// last step of editorsKeepTheirLimitsAndBoundFieldsStay.
		String phone = newPhoneAccount("secret123");
		login(phone, "secret123");
		PersonalInformationActivity profile = start(PersonalInformationActivity.class);
		click(profile, R.id.rl_email);
		EmailActivity binding = next(profile);
		type(binding, R.id.et_email, "jushi@");
		// An address with no domain is refused with a format message, and the same editor takes
		// the corrected value below.
		refused(binding.findViewById(R.id.btn_confirm), "邮箱格式不正确!");
		String email = "jushi" + phone + "@example.com";
		type(binding, R.id.et_email, email);
		click(binding, R.id.btn_confirm);
		returnTo(profile, binding);
		assertEquals(email, text(profile, R.id.tv_email));
		assertEquals(email, myAccount().get("email").getAsString());
	}

	@Test
	public void editorsKeepTheirLimitsAndBoundFieldsStay() {
		loginNewUser();
		PersonalInformationActivity profile = start(PersonalInformationActivity.class);
		click(profile, R.id.rl_nicheng);
		UpdateInfoActivity nickname = next(profile);
		// Twelve characters are typed but the field keeps ten: the nickname input is capped at 10,
		// and the counter reads 10/10.
		type(nickname, R.id.et_input, "一二三四五六七八九十十一");
		assertEquals("一二三四五六七八九十", text(nickname, R.id.et_input));
		assertEquals("10/10", text(nickname, R.id.tv_max_num));
		// A nickname of only spaces counts as empty and is refused.
		type(nickname, R.id.et_input, "  ");
		refused(nickname.findViewById(R.id.button_right), "输入内容不能为空!");

		click(profile, R.id.rl_single_qianming);
		UpdateInfoActivity signature = next(profile);
		// The signature editor has a limit of 40 and, unlike the nickname, accepts an empty value
		// and finishes.
		type(signature, R.id.et_input, "");
		assertEquals("0/40", text(signature, R.id.tv_max_num));
		click(signature, R.id.button_right);
		assertTrue("an empty signature may be saved", signature.isFinishing());

		click(profile, R.id.tv_phone_number);
		MobilePhoneActivity phone = next(profile);
		// Ten digits are refused as a badly formatted phone number.
		type(phone, R.id.et_phone, "1381234567");
		refused(phone.findViewById(R.id.btn_confirm), "手机号码格式不正确!");

		click(profile, R.id.rl_email);
		assertNull("the e-mail this account registered with stays", shadowOf(profile).getNextStartedActivity());
	}

	@Test
	public void avatarFromTheBuiltInOnesIsUploadedAndSaved() throws Exception {
		loginNewUser();
		MainActivity main = start(MainActivity.class);
		PersonalInformationActivity profile = fromDrawer(main, R.id.touxiang_btn);
		click(profile, R.id.rl_head);
		// The first pop-up item leads to the built-in avatars, and the grid must hold eight of
		// them.
		click(popup(R.id.item_popupwindows_first));
		RecommendAvaturActivity avatars = next(profile);
		assertEquals("推荐头像", text(avatars, R.id.titletext));
		GridView grid = avatars.findViewById(R.id.gv_avaturlist);
		assertEquals(8, grid.getAdapter().getCount());
		// Position 2 picks the third avatar, and the id argument is also 2.
		grid.performItemClick(row(grid, 2), 2, 2);
		returnTo(profile, avatars);
		// The upload completes later, so waitFor polls until the saved avatar URL points at a
		// stored file.
		waitFor(() -> uploaded(myAccount().get("avatar").getAsString()));
		// The local avatar path kept for the current user must also exist on disk.
		assertTrue(new File(me().getUserAvatur()).exists());
		ImageView drawn = main.findViewById(R.id.touxiang_btn);
		// A RoundedDrawable in the drawer button shows the new avatar went through the image
		// loader's rounded display.
		waitFor(() -> drawn.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	@Test
	public void avatarFromTheCameraIsCroppedUploadedAndSaved() throws Exception {
		loginNewUser();
		PersonalInformationActivity profile = start(PersonalInformationActivity.class);
		click(profile, R.id.iv_head);
		// The image itself is clicked here, instead of the row, to check that it also opens the
		// chooser.
		click(popup(R.id.item_popupwindows_camera));
		takePhoto(profile);
		// The crop is requested on the shared imageUri, which is where the camera wrote.
		crop(profile, com.obvovik.yfl.common.atta.AttaUtil.imageUri);
		waitFor(() -> uploaded(myAccount().get("avatar").getAsString()));
	}

	@Test
	public void avatarFromTheAlbumIsCroppedUploadedAndSaved() throws Exception {
		loginNewUser();
		PersonalInformationActivity profile = start(PersonalInformationActivity.class);
		click(profile, R.id.rl_head);
		click(popup(R.id.item_popupwindows_Photo));
		// The album list is asked for with photo_flag 11, the same flag the picture selector is
		// opened with below.
		assertEquals(11, askedFor(profile, ImageBucketListActivity.class).getIntExtra("photo_flag", 0));

		// The album the device's gallery lists, handed on as the album list hands it on.
		File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/lotus.jpg");
		// A real JPEG on disk, because the selector and the crop work from its path.
		writePhoto(picture, Color.MAGENTA);
		ImageItem item = new ImageItem();
		item.imagePath = picture.getPath();
		ArrayList<ImageItem> album = new ArrayList<>();
		album.add(item);
		// Mirrors what the album list passes on: one picture, a limit of one, the same photo_flag,
		// no preselected paths, and the bucket name.
		Intent open = new Intent().putExtra(ImageBucketListActivity.EXTRA_IMAGE_LIST, album).putExtra("maxCount", 1)
				.putExtra("photo_flag", 11).putStringArrayListExtra("selectPaths", new ArrayList<String>()).putExtra("bucketName", "DCIM");
		// The selector is started directly, without driving the album list screen.
		ImageMultiSelectActivity pick = start(ImageMultiSelectActivity.class, open);
		GridView grid = pick.findViewById(R.id.gridview);
		click(row(grid, 0));
		click(pick, R.id.button_right);
		// Confirming the pick makes the profile start the crop after a delay. peek is used for
		// polling because it leaves the intent for crop to consume.
		waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
		Intent crop = shadowOf(profile).peekNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop Uri depends on the picked file, so it is read back from the request rather than
		// fixed.
		crop(profile, crop.getData());
		waitFor(() -> uploaded(myAccount().get("avatar").getAsString()));
	}

	@Test
	public void refugeCertificateIsFilledInSavedAndReadBack() throws Exception {
		loginNewUser();
		MainActivity main = start(MainActivity.class);
		PersonalInformationActivity profile = fromDrawer(main, R.id.touxiang_btn);
		click(profile, R.id.rl_panyizheng);
		PanYiZhengActivity cert = next(profile);
		assertEquals("皈依证", text(cert, R.id.titletext));
		// A new account has no saved certificate, so the save button is visible.
		assertEquals(View.VISIBLE, cert.findViewById(R.id.button_right).getVisibility());
		type(cert, R.id.et_temple, "西湖慈云寺");
		type(cert, R.id.et_master, "释慧明");
		type(cert, R.id.et_ringname, "妙善");
		click(cert, R.id.tv_date);
		((DatePicker) popup(R.id.date_picker)).updateDate(2020, 3, 8);
		click(popup(R.id.btn_confirm));
		// DatePicker months count from 0, so month 3 shows as April: 2020-4-8, without zero
		// padding.
		assertEquals("2020-4-8", text(cert, R.id.tv_date));
		type(cert, R.id.et_code, "HZ2020-0408");
		// Every text field is filled but no certificate image yet, so saving is refused.
		click(cert, R.id.button_right);
		assertTrue(toast().contains("请详细填写全部皈依信息"));

		click(cert, R.id.iv_certificate_img);
		click(popup(R.id.item_popupwindows_camera));
		takePhoto(cert);
		crop(cert, com.obvovik.yfl.common.atta.AttaUtil.imageUri);
		// The upload placeholder turns GONE once the cropped image is in place.
		waitFor(() -> cert.findViewById(R.id.iv_upload_pic).getVisibility() == View.GONE);
		click(cert, R.id.button_right);
		assertEquals("保存成功", toast());
		assertTrue(cert.isFinishing());

		// Reopening loads the saved record. The fields come back, the save button and placeholder
		// are gone, and the fields no longer take focus.
		click(profile, R.id.rl_panyizheng);
		PanYiZhengActivity saved = next(profile);
		assertEquals("西湖慈云寺", text(saved, R.id.et_temple));
		assertEquals("2020-4-8", text(saved, R.id.tv_date));
		assertEquals("释慧明", text(saved, R.id.et_master));
		assertEquals("妙善", text(saved, R.id.et_ringname));
		assertEquals("HZ2020-0408", text(saved, R.id.et_code));
		assertEquals(View.GONE, saved.findViewById(R.id.button_right).getVisibility());
		assertEquals(View.GONE, saved.findViewById(R.id.iv_upload_pic).getVisibility());
		assertFalse(saved.findViewById(R.id.et_temple).isFocusable());
	}
}
