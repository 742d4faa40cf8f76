/*
 * Covers the photo grid AcPhotosList when there are more snapshots than fit on screen. open builds
 * the activity and waits until the adapter holds the expected count; edit toggles edit mode; box
 * returns the checkbox of a visible cell. open sets the controller, activity and grid fields that
 * the other helpers use, so it must be called first. One test walks thumbnail loading, a reload on
 * resume, the viewer, edit mode with and without a selection, and deleting two chosen files; the
 * other checks the empty case.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** More photos than the grid shows, so that some cells are off screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

	private ActivityController<AcPhotosList> c;
	private AcPhotosList ac;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		Host.install();
		Host.login("admin", "123456");
	}

	private void open(int photos) {
		c = Robolectric.buildActivity(AcPhotosList.class).setup();
		ac = c.get();
		grid = ac.findViewById(R.id.gridview);
		Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == photos);
		// Settling gives the grid time to lay out and bind its visible cells before getChildAt is
		// used.
		Host.settle(50);
	}

	private void edit() {
		ac.findViewById(R.id.btnEdit).performClick();
		Host.settle(50);
	}

	private View box(int cell) {
		// getChildAt indexes the visible children, not adapter positions, so cell must be one that
		// is on screen.
		return grid.getChildAt(cell).findViewById(R.id.gp_ck);
	}

	@Test
	public void photosListedViewedAndSelectedOnesDeleted() throws Exception {
		File[] f = new File[15];
		String[] cams = { "大门", "停车场", "前台" };
		for (int i = 0; i < f.length; i++)
			f[i] = MediaListTest.snap(Config.UserImageDir, cams[i % 3], String.format("202405010800%02d000", i), "jpeg", 40 + i);
		open(f.length);
		// Fewer children than files proves that some cells are off screen.
		assertTrue(grid.getChildCount() < f.length);
		Host.waitFor(() -> ((ImageView) grid.getChildAt(2).findViewById(R.id.gp_img)).getDrawable() != null);

		// Back on the screen: the grid keeps what it shows until the reload is handed to it.
		Adapter before = grid.getAdapter();
		c.pause();
		// onResume is called directly after pause, so the activity reloads without being
		// recreated.
		ac.onResume();
		// The old adapter keeps its full count until the new one replaces it.
		assertEquals(f.length, before.getCount());
		Host.waitFor(() -> grid.getAdapter() != before);
		Host.settle(50);

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent it = shadowOf(ac).getNextStartedActivity();
		assertEquals(ImageViewerActivity.class.getName(), it.getComponent().getClassName());
		ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, it).setup().get();
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) viewer.findViewById(R.id.imgView)).getDrawable();
		String second = AcPhotosList.data.get(1).fileName;
		// The viewer shows data[1]'s file, whose parent folder is named after its camera; the
		// bitmap width must map to that same camera.
		assertEquals(new File(second).getParentFile().getName(), cams[(shown.getBitmap().getWidth() - 40) % 3]);

		edit();
		assertEquals(View.VISIBLE, box(0).getVisibility());
		edit();
		assertEquals("请选择要删除的图片", ShadowToast.getTextOfLatestToast());
		// A second toggle with nothing selected shows the prompt toast and leaves edit mode,
		// hiding the checkboxes again.
		assertEquals(View.GONE, box(0).getVisibility());

		edit();
		box(0).performClick();
		box(2).performClick();
		// The file names are read before deleting, while data still holds them at positions 0 and
		// 2.
		String first = AcPhotosList.data.get(0).fileName, third = AcPhotosList.data.get(2).fileName;
		edit();
		// Fifteen photos minus two selected leaves 13.
		Host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && grid.getAdapter().getCount() == 13);
		assertEquals(13, AcPhotosList.data.size());
		for (File x : f)
			assertEquals(!x.getPath().equals(first) && !x.getPath().equals(third), x.exists());
	}

	@Test
	public void noPhotos() {
		open(0);
		assertEquals("没有文件", ShadowToast.getTextOfLatestToast());
	}
}
