/*
 * Reuses AcBigMap with pins from CommonData.MapList and the intent's address as title; Back simply
 * finishes.
 */
package com.BraraNia;

import java.util.List;

/*
 * 功能：节点的地图，图钉为CommonData.MapList（LiveAdapter.OnClick填充），标题为地址
 */
public class AcSmallMap extends AcBigMap {

	@Override
	protected List<PlayNode> GetNodes() {
		return CommonData.MapList;
	}

	@Override
	protected String GetCaption() {
		return getIntent().getStringExtra("address");
	}

	@Override
	public void GoBack() {
		finish();
	}
}
