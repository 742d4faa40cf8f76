// Stand-in for the map SDK's map view, a renderer: a ViewGroup that projects points linearly about
// its centre (Projection), draws its overlays, places each child whose MapView.LayoutParams has a
// point at that point's pixel position (else at the centre), aligned by its Gravity-style
// alignment, and hands a tap to the overlay item under it.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	public static class LayoutParams extends ViewGroup.LayoutParams {

		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	int zoom = 12;
	GeoPoint center = new GeoPoint(0, 0);
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private final List<ItemizedOverlay<?>> overlays = new ArrayList<ItemizedOverlay<?>>();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<ItemizedOverlay<?>> getOverlays() {
		return overlays;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			Point p = new Point(getWidth() / 2, getHeight() / 2);
			int align = Gravity.CENTER;
			if (v.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) v.getLayoutParams();
				if (lp.point != null)
					projection.toPixels(lp.point, p);
				align = lp.alignment;
			}
			int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
			int hg = align & Gravity.HORIZONTAL_GRAVITY_MASK, vg = align & Gravity.VERTICAL_GRAVITY_MASK;
			int x = p.x - (hg == Gravity.RIGHT ? w : hg == Gravity.LEFT ? 0 : w / 2);
			int y = p.y - (vg == Gravity.BOTTOM ? h : vg == Gravity.TOP ? 0 : h / 2);
			v.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only the overlays are drawn in this stub, on a blank view; the SDK's map view also draws
		// its map tiles beneath them.
		for (ItemizedOverlay<?> o : overlays)
			o.draw(canvas, this, false);
	}

	/** A tap focuses the item under it in the topmost overlay that has one; the others lose their focus. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a lifted finger is handled, as a tap at that point, and every event is consumed;
		// unlike the SDK's map view, dragging here does not pan the map.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			boolean tapped = false;
			for (int i = overlays.size() - 1; i >= 0; i--) {
				ItemizedOverlay<?> o = overlays.get(i);
				tapped |= o.onTap(tapped ? -1 : o.hit(this, (int) event.getX(), (int) event.getY()));
			}
		}
		return true;
	}
}
