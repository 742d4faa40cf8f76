/*
 * Tests AcMediaList, which lists JPEG snapshots or MP4 recordings depending on the isImage extra.
 * snap writes files where AcLive keeps them. open builds the screen, waits for its adapter and
 * checks the row count. tap, search, click and delete then drive the screen, and the row and name
 * helpers find files by name. The tests cover listing, opening a file through ACTION_VIEW,
 * searching by camera route and deleting, plus the toasts for empty input and no matches. They
 * also check that back ends a search before it leaves the screen.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MediaListTest {

	/**
	 * Both are replaced by each open; the helpers always act on the latest screen.
	 */
	private AcMediaList ac;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Host.install();
		Host.login("admin", "123456");
	}

	/** A file as AcLive's snapshot (.jpeg) or recording (.MP4) writes it: <dir><route>/<time>.<ext>. */
	static File snap(String dir, String camera, String time, String ext, int width) throws IOException {
		// FavoriteTest.node finds the camera by name, and the "###" separators in its route become
		// folders, so route a###b gives dir + a/b.
		File folder = new File(dir + FavoriteTest.node(camera).getRoute().replace("###", "/"));
		folder.mkdirs();
		File f = new File(folder, time + "." + ext);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Whatever the extension, the content is a real JPEG image: width by 30 pixels, solid
			// blue.
			Bitmap bmp = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888);
			bmp.eraseColor(Color.BLUE);
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	private void open(boolean isImage, int rows) {
		ac = Robolectric.buildActivity(AcMediaList.class, new Intent().putExtra("isImage", isImage))
				.setup().get();
		list = ac.findViewById(R.id.list);
		Host.waitFor(() -> list.getAdapter() != null);
		Host.settle(50);
		// getChildCount counts rows that are laid out, which equals the total because these lists
		// are short.
		assertEquals(rows, list.getChildCount());
	}

	private String name(int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.media_name)).getText().toString();
	}

	/**
	 * Throws AssertionError naming the file when no row shows it, failing the test there.
	 */
	private int row(File f) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (name(i).equals(f.getName()))
				return i;
		throw new AssertionError(f.getName());
	}

	/** Taps a row; returns what it asks the system to open. */
	private Intent tap(int row) {
		// Passes the row's own view as the clicked view.
		list.performItemClick(list.getChildAt(row), row, row);
		return shadowOf(ac).getNextStartedActivity();
	}

	private void search(String word) {
		EditText input = ac.findViewById(R.id.search_input);
		input.requestFocus();
		shadowOf(ac).setCurrentFocus(input); // Robolectric keeps the activity's focus apart
		input.setText(word);
		ac.findViewById(R.id.btnSearch).performClick();
		Host.settle(50);
	}

	private void click(int id) {
		ac.findViewById(id).performClick();
		Host.settle(50);
	}

	/** Checks the rows' boxes in edit state and deletes them. */
	private void delete(int... rows) {
		// Entering edit state makes each row's checkbox visible, which is asserted before it is
		// ticked.
		click(R.id.btnEdit);
		for (int r : rows) {
			View ck = list.getChildAt(r).findViewById(R.id.media_ck);
			assertEquals(View.VISIBLE, ck.getVisibility());
			ck.performClick();
		}
		click(R.id.btnDeleteSome);
		// Leaves edit state after the deletion so later clicks reach rows normally.
		click(R.id.btnCancel);
	}

	@Test
	public void photosListedSearchedByRouteOpenedAndDeleted() throws Exception {
		File gate = snap(Config.UserImageDir, "大门", "20240501080000000", "jpeg", 40);
		File desk = snap(Config.UserImageDir, "前台", "20240501080001000", "jpeg", 40);
		// A recording in the video folder must not appear among the photos, hence two rows.
		snap(Config.UserVideoDir, "大门", "20240501080002000", "MP4", 40);
		open(true, 2);
		// The row's description shows the camera name taken from the folder path.
		assertEquals("大门", ((TextView) list.getChildAt(row(gate)).findViewById(R.id.media_des)).getText());

		Intent view = tap(row(gate));
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(gate), view.getData());
		assertEquals("image/*", view.getType());

		// The route's first two parts; the file that is not first in the full list.
		File other = row(gate) == 0 ? desk : gate;
		// "一号楼dvr" matches the route of 大门 despite the case, and "分部" matches the route of 前台, so
		// exactly one row must remain.
		search(other == gate ? "一号楼dvr" : "分部");
		assertEquals(1, list.getChildCount());
		assertEquals(other.getName(), name(0));
		assertEquals(Uri.fromFile(other), tap(0).getData());
		// Back ends the search and restores both rows.
		click(R.id.btnBack);
		assertEquals(2, list.getChildCount());

		// Deleting removes the file from disk as well as the row, and leaves the other file alone.
		delete(row(desk));
		assertEquals(1, list.getChildCount());
		assertEquals(gate.getName(), name(0));
		assertFalse(desk.exists());
		assertTrue(gate.exists());
	}

	@Test
	public void videosAndTheSearchErrors() throws Exception {
		// With no files, the screen toasts "没有文件" and shows no rows.
		open(false, 0);
		assertEquals("没有文件", ShadowToast.getTextOfLatestToast());
		File gate = snap(Config.UserVideoDir, "大门", "20240501080000000", "MP4", 40);
		File park = snap(Config.UserVideoDir, "停车场", "20240501080001000", "MP4", 40);
		snap(Config.UserImageDir, "大门", "20240501080002000", "jpeg", 40);
		open(false, 2);
		Intent view = tap(row(park));
		assertEquals(Uri.fromFile(park), view.getData());
		assertEquals("video/mp4", view.getType());

		// An empty word toasts that input can't be empty; a word with no matches toasts "没有找到记录"
		// and keeps both rows.
		search("");
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		search("分部");
		assertEquals("没有找到记录", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getChildCount());

		// Back ends the search first, and only then leaves the screen.
		for (int i = 0; i < 2; i++) {
			// Checked before each press, so the first down/up pair must not finish the screen and
			// the second must.
			assertFalse(ac.isFinishing());
			ac.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			ac.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		assertTrue(ac.isFinishing());
	}
}
