/*
 * Exercises the live list through its folder tree, search, play rights and picker mode. Each test
 * logs in as a given account before AcLiveList is built. open keeps the controller so that
 * tearDown can destroy the activity and end its polling thread. click and search idle the main
 * looper so the list is redrawn before shows compares the title and the row texts read by
 * MainTabsTest.rows. Folders appear as a name with a child count, following the tree the login
 * loads.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The live list, its folders, search, rights and picker mode. */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest {

	private ActivityController<AcLiveList> controller;
	private AcLiveList list;

	@Before
	public void setUp() throws Exception {
		Host.install();
	}

	@After
	public void tearDown() {
		// Ends the list's polling thread.
		controller.pause().stop().destroy();
	}

	/**
	 * Login comes before the build so the activity starts from that account's tree; a null intent
	 * gives the plain list, not picker mode.
	 */
	private void open(String user, String password, Intent intent) {
		Host.login(user, password);
		controller = Robolectric.buildActivity(AcLiveList.class, intent).setup();
		list = controller.get();
	}

	private void click(int position) {
		// The shadow's performItemClick goes through the list's item click listener for the row at
		// that adapter position.
		shadowOf((ListView) list.findViewById(R.id.lvLive)).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void shows(String title, String... rows) {
		assertEquals(title, ((TextView) list.findViewById(R.id.tvListTitle)).getText().toString());
		assertEquals(Arrays.asList(rows), MainTabsTest.rows((ListView) list.findViewById(R.id.lvLive)));
	}

	private void search(String key) {
		((EditText) list.findViewById(R.id.search_input)).setText(key);
		list.findViewById(R.id.btnLiveSearch).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void foldersDownAndBack() {
		open("admin", "123456", null);
		// Top level: two folders, the first holding two entries and the second empty.
		shows("实时视频", "总部(2)", "新建目录(0)");
		click(0);
		shows("总部", "一号楼DVR", "分部(2)");
		click(0);
		shows("一号楼DVR", "大门", "停车场", "仓库");
		list.findViewById(R.id.btnLiveBack).performClick();
		shows("总部", "一号楼DVR", "分部(2)");
		list.findViewById(R.id.btnLiveBack).performClick();
		shows("实时视频", "总部(2)", "新建目录(0)");
		// Back at the top level leaves for the main category and finishes the list.
		list.findViewById(R.id.btnLiveBack).performClick();
		assertEquals(AcMainCategory.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void searchByLettersAndByOtherTextThenBack() {
		open("admin", "123456", null);
		click(0);
		// An empty keyword only gives a toast and leaves the folder shown.
		search("");
		assertEquals(list.getString(R.string.intput_keyword), ShadowToast.getTextOfLatestToast());
		// Letters also match the pinyin of Chinese names.
		search("men");
		shows("搜索结果", "大门", "后门");
		search("dvr");
		shows("搜索结果", "一号楼DVR");
		// A DVR found opens in place; a camera found plays.
		click(0);
		shows("一号楼DVR", "大门", "停车场", "仓库");
		search("门");
		shows("搜索结果", "大门", "后门");
		// Row 1 of the results is 后门, whose device id is al0002, so it starts AcLive.
		click(1);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(AcLive.class.getName(), play.getComponent().getClassName());
		assertEquals("al0002", CommonData.playNode.getDeviceId());
		// Back leaves the results for the folder the search started from.
		list.findViewById(R.id.btnLiveBack).performClick();
		shows("总部", "一号楼DVR", "分部(2)");
	}

	@Test
	public void playNeedsTheRealplayRight() {
		// viewer lacks the realplay right, so both a search hit and a camera reached through the
		// folders must show the refusal dialog and start nothing.
		open("viewer", "111111", null);
		// A camera found by a search asks the right too.
		search("前台");
		click(0);
		assertEquals(list.getString(R.string.no_right_play),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(list).getNextStartedActivity());
		// Back from the results goes to the top level, so 0, 1, 0 then walks to 总部, then 分部, then
		// that folder's first camera.
		list.findViewById(R.id.btnLiveBack).performClick();
		click(0);
		click(1);
		click(0);
		assertEquals(list.getString(R.string.no_right_play),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(list).getNextStartedActivity());
		// The first activity ends before open builds another, because open replaces the controller
		// that tearDown destroys.
		controller.pause().stop().destroy();
		// guest holds REALPLAY only: the list asks no other right.
		open("guest", "654321", null);
		click(0);
		click(1);
		click(0);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(AcLive.class.getName(), play.getComponent().getClassName());
		assertEquals(AcLiveList.class.getName(), play.getStringExtra("parent"));
		// The -1 default would reveal a missing extra; 0 is the camera's row within 分部.
		assertEquals(0, play.getIntExtra("index", -1));
		assertEquals("xm0001", CommonData.playNode.getDeviceId());
	}

	@Test
	public void pickerModeReturnsTheChosenCameraOrCancels() {
		// addDevice makes the list a picker: choosing a camera sets RESULT_OK and finishes instead
		// of starting AcLive.
		Intent picker = new Intent().putExtra("addDevice", true);
		open("admin", "123456", picker);
		click(0);
		click(0);
		// 0, 0, 1 walks to 总部, then 一号楼DVR, then its second camera, 停车场, whose id is cam0002.
		click(1);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertTrue(list.isFinishing());
		assertEquals("cam0002", CommonData.playNode.getDeviceId());
		// A camera found by a search is returned the same way.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(AcLiveList.class, picker).setup();
		list = controller.get();
		search("仓库");
		click(0);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals("cam0003", CommonData.playNode.getDeviceId());
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(AcLiveList.class, picker).setup();
		list = controller.get();
		// Back at the top level in picker mode cancels instead of opening the main category.
		list.findViewById(R.id.btnLiveBack).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
		assertTrue(list.isFinishing());
	}

	/** A pushed change leaves the search results shown until back, and folders keep their map flags. */
	@Test
	public void pushWhileSearchResultsAreShown() {
		open("admin", "123456", null);
		// Results are shown first, so that the change has something to leave in place.
		search("门");
		// Index 9 is the empty top-level folder; renaming it through the client is the pushed
		// change, and waitFor ends once the reloaded tree has the new name.
		StreamData.playerclient.ModifyNodeName(CommonData.GetCurrentParent(9).node, "空目录");
		Host.waitFor(() -> "空目录".equals(CommonData.GetCurrentParentName("", 9)));
		// The extra 100 ms gives the list's refresh time to run, so the results are checked after
		// it.
		Host.settle(100);
		shows("搜索结果", "大门", "后门");
		// 总部's cameras with coordinates are all a level or two further down.
		assertTrue(CommonData.GetCurrentParent(1).getChilderHasLatLon());
		list.findViewById(R.id.btnLiveBack).performClick();
		// Leaving the results now shows the renamed folder.
		shows("实时视频", "总部(2)", "空目录(0)");
		// An empty keyword shows no results, so the list keeps refreshing.
		search("");
		// Renaming it back restores the tree and shows that the list redraws when no results are
		// shown.
		StreamData.playerclient.ModifyNodeName(CommonData.GetCurrentParent(9).node, "新建目录");
		Host.waitFor(() -> "新建目录".equals(CommonData.GetCurrentParentName("", 9)));
		Host.settle(100);
		shows("实时视频", "总部(2)", "新建目录(0)");
	}
}
