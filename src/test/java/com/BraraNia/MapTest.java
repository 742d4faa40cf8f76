/*
 * Checks the camera maps. AcBigMap pins every camera that has coordinates, and AcSmallMap pins one
 * folder's cameras. open builds a visible map and lets posted work run, and pins reads the overlay
 * titles in overlay order. go taps a pin, checks the bubble on the map and confirms that its
 * button starts AcLive with CommonData.playNode set to that camera. The tests cover the full map's
 * centre and zoom, and a folder map opened from a map icon in the live list's search results.
 */
package com.BraraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Before
	public void setUp() throws Exception {
		Host.install();
		Host.login("admin", "123456");
	}

	/** The zoom is posted for after the first layout, so the map is made visible before idling. */
	private static AcBigMap open(Class<? extends AcBigMap> cls, Intent intent) {
		AcBigMap ac = Robolectric.buildActivity(cls, intent).setup().visible().get();
		// Lets the zoom and other posted work run before the test reads the map.
		Host.settle(50);
		return ac;
	}

	private static List<String> pins(AcBigMap ac) {
		List<String> names = new ArrayList<String>();
		for (OverlayItem item : ac.overlay.locations)
			names.add(item.getTitle());
		return names;
	}

	/** Taps the camera's pin: the bubble on the map shows it, and its button opens AcLive on it. */
	private static void go(AcBigMap ac, String name) {
		// onTap takes an index into overlay.locations, which pins lists in the same order, so
		// indexOf finds the right item.
		ac.overlay.onTap(pins(ac).indexOf(name));
		Host.settle(50);
		// The bubble is the button's parent and must be a direct child of the map view, made
		// visible and titled with the camera name.
		View pop = (View) ac.mapView.findViewById(R.id.btnGo).getParent();
		assertEquals(ac.mapView, pop.getParent());
		assertEquals(View.VISIBLE, pop.getVisibility());
		assertEquals(name, ((TextView) pop.findViewById(R.id.tvTitle)).getText().toString());
		pop.findViewById(R.id.btnGo).performClick();
		Intent next = shadowOf(ac).getNextStartedActivity();
		assertEquals(AcLive.class.getName(), next.getComponent().getClassName());
		assertEquals(name, CommonData.playNode.getName());
	}

	@Test
	public void pinForEachCameraWithCoordinatesAndBubbleOpensIt() {
		AcBigMap ac = open(AcBigMap.class, null);
		assertEquals("地图", ((TextView) ac.findViewById(R.id.tvTitle)).getText().toString());
		List<String> names = pins(ac);
		// Sorted because this check is about which pins exist, not their order.
		names.sort(null);
		assertEquals(Arrays.asList("停车场", "后门", "大门"), names);
		// The map is centred on the pins' bounding box, zoomed in as far as they all fit.
		MapView m = ac.mapView;
		// The centre pixel converted to a geographic point in microdegrees.
		GeoPoint c = m.getProjection().fromPixels(m.getWidth() / 2, m.getHeight() / 2);
		// The allowed error is 1 << (21 - zoom), since subtraction binds tighter than the shift:
		// it doubles for each level out, so zoom 15 allows 64 microdegrees.
		assertEquals(28228050, c.getLatitudeE6(), 1 << 21 - m.getZoomLevel());
		assertEquals(112944400, c.getLongitudeE6(), 1 << 21 - m.getZoomLevel());
		// One level closer, the pins no longer all fit with a 20-pixel margin, which proves the
		// chosen zoom is the closest that fits; the next step restores it.
		m.getController().setZoom(m.getZoomLevel() + 1);
		assertFalse(MapUtils.isAllInMap(m, ac.overlay.locations, m.getWidth(), m.getHeight(), 20));
		m.getController().setZoom(m.getZoomLevel() - 1);
		go(ac, "停车场");
		go(ac, "后门");
		// Tapping index -1 hides the bubble without removing it.
		ac.overlay.onTap(-1);
		assertEquals(View.GONE, ((View) ac.mapView.findViewById(R.id.btnGo).getParent()).getVisibility());
	}

	/** A folder's icon in the live list's search results opens its map: its cameras, titled by the folder. */
	@Test
	public void folderIconOpensItsMap() {
		// The live list is built on its own, outside AcMain.
		ActivityController<AcLiveList> controller = Robolectric.buildActivity(AcLiveList.class).setup();
		AcLiveList list = controller.get();
		ListView lv = (ListView) list.findViewById(R.id.lvLive);
		// Search results show the map icons.
		((EditText) list.findViewById(R.id.search_input)).setText("分部");
		list.findViewById(R.id.btnLiveSearch).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The folder row shows its name with a count of 2, matching the two pins checked on its
		// map.
		int row = MainTabsTest.rows(lv).indexOf("分部(2)");
		lv.getAdapter().getView(row, null, lv).findViewById(R.id.imgCamera).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		// The intent is taken before the list is destroyed and then used to build the map.
		controller.pause().stop().destroy();
		assertEquals(AcSmallMap.class.getName(), intent.getComponent().getClassName());
		AcBigMap ac = open(AcSmallMap.class, intent);
		assertEquals("分部", ((TextView) ac.findViewById(R.id.tvTitle)).getText().toString());
		// Compared unsorted, so the folder map must add its cameras in this order.
		assertEquals(Arrays.asList("前台", "后门"), pins(ac));
		go(ac, "后门");
		ac.findViewById(R.id.btnBack).performClick();
		assertTrue(ac.isFinishing());
		// Back only finishes the map and starts no other screen.
		assertNull(shadowOf(ac).getNextStartedActivity());
	}
}
