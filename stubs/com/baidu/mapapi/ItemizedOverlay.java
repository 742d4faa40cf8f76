// Stand-in for the map SDK's overlay of marker items: draws its marker at each item's point, and a
// tap on an item (MapView's touch, or onTap) focuses it and tells the OnFocusChangeListener.
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> {

	public interface OnFocusChangeListener {
		void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus);
	}

	private final Drawable marker;
	private final List<Item> items = new ArrayList<Item>();
	private int focus = -1;
	private OnFocusChangeListener listener;

	public ItemizedOverlay(Drawable defaultMarker) {
		marker = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items through size() and createItem(); clears the focus. */
	protected void populate() {
		items.clear();
		for (int i = 0; i < size(); i++)
			items.add(createItem(i));
		focus = -1;
	}

	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		this.listener = listener;
	}

	/** Focuses item index (-1: none), telling the listener when the focus changes; true for an item. */
	public boolean onTap(int index) {
		if (index != focus) {
			focus = index;
			if (listener != null)
				listener.onFocusChanged(this, index < 0 ? null : items.get(index));
		}
		return index >= 0;
	}

	/** The item whose marker (give or take 10 pixels) is under x, y of the map, or -1. */
	int hit(MapView map, int x, int y) {
		Point p = new Point();
		for (int i = items.size() - 1; i >= 0; i--) {
			map.getProjection().toPixels(items.get(i).getPoint(), p);
			Rect r = new Rect(bounds());
			r.inset(-10, -10);
			if (r.contains(x - p.x, y - p.y))
				return i;
		}
		return -1;
	}

	private Rect bounds() {
		if (marker.getBounds().isEmpty())
			boundCenterBottom(marker);
		return marker.getBounds();
	}

	public void draw(Canvas canvas, MapView map, boolean shadow) {
		Point p = new Point();
		bounds();
		for (int i = 0; i < items.size(); i++) {
			map.getProjection().toPixels(items.get(getIndexToDraw(i)).getPoint(), p);
			canvas.save();
			canvas.translate(p.x, p.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	protected int getIndexToDraw(int drawingOrder) {
		return drawingOrder;
	}

	/** Bounds the drawable so that its bottom centre sits on the item's point. */
	public static Drawable boundCenterBottom(Drawable d) {
		d.setBounds(-d.getIntrinsicWidth() / 2, -d.getIntrinsicHeight(), d.getIntrinsicWidth() / 2, 0);
		return d;
	}
}
