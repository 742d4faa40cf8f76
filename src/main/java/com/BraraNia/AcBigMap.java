/*
 * Shows a map with one pin for each node from GetNodes, under the title from GetCaption.
 * AcSmallMap overrides these protected hooks and GoBack. The pin overlay is built once in
 * onCreate, and the map zooms to fit all pins only after its first layout.
 */
package com.BraraNia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.MapView;

import java.util.List;

/*
 * 功能：地图，所有有经纬度的摄像头显示为图钉，点图钉弹出气泡，气泡按钮进入直播
 */
public class AcBigMap extends Activity {
	protected MapView mapView;
	protected IntestingLocations overlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_map);
		((TextView) findViewById(R.id.tvTitle)).setText(GetCaption());
		findViewById(R.id.btnBack).setOnClickListener(new OnBack());
		mapView = (MapView) findViewById(R.id.mapView);
		// The overlay gets the nodes, the map and the pin drawable; its locations list is what the
		// deferred zoom fits into view.
		overlay = new IntestingLocations(this, GetNodes(), mapView,
				getResources().getDrawable(R.drawable.icon));
		mapView.getOverlays().add(overlay);
		// The zoom needs the map's size, which it has after the first layout.
		mapView.post(new Runnable() {
			public void run() {
				MapUtils.ZoomToAllVisible(overlay.locations, mapView, 20);
			}
		});
	}

	protected List<PlayNode> GetNodes() {
		return CommonData.GetAllMapChildren();
	}

	protected String GetCaption() {
		return getString(R.string.lbl_map);
	}

	class OnBack implements View.OnClickListener {
		public void onClick(View v) {
			GoBack();
		}
	}

	public void GoBack() {
		startActivity(new Intent(this, AcMainCategory.class));
		finish();
	}
}
