/*
 * Builds one map pin per PlayNode and shows a single shared popup for whichever pin gets focus.
 * The constructor turns each node into an OverlayItem whose snippet holds the node's route,
 * attaches the hidden popup to the map, registers the focus listener, and only then calls
 * populate(), which reads the filled locations list through size() and createItem(). On focus the
 * popup moves to the pin and is filled in; its button maps the route back to an index in the same
 * playNodes list before opening the live view.
 */
package com.BraraNia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 在地图上显示播放节点的图钉，选中时弹出气泡
 */
class IntestingLocations extends ItemizedOverlay<OverlayItem> {

	/**
	 * Base coordinates for nodes without their own position; they are cast to int when the
	 * GeoPoint is built, so the fraction is dropped.
	 */
	public static final double LAT = 28138335.1;
	public static final double LON = 112344883.4;// 默认点位置

	public List<OverlayItem> locations = new ArrayList<OverlayItem>();// 图钉列表
	private MapView mapView;
	private View popView;
	private Drawable marker;
	private Context context;
	private List<PlayNode> playNodes;

	public IntestingLocations(Context context, List<PlayNode> playNodes,
			MapView mapView, Drawable defaultMarker) {
		super(defaultMarker);
		this.mapView = mapView;
		this.context = context;
		this.playNodes = playNodes;
		for (int i = 0; i < playNodes.size(); i++) {
			addLocation(playNodes.get(i));// 为每个节点生成图钉
		}
		popView = LayoutInflater.from(context).inflate(R.layout.overlay_pop,
				null);// 选中图钉时弹出的气泡
		popView.setVisibility(View.GONE);// 隐藏先
		/*
		 * 把气泡加入地图，底部居中对齐
		 */
		mapView.addView(
				popView,
				new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT, null,//
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

		/*
		 * 设置获得焦点事件
		 */
		OnItemFocus onItemFoucus = new OnItemFocus();

		this.marker = defaultMarker;
		this.setOnFocusChangeListener(onItemFoucus);

		populate();// 根据createItem()填充OverlayItem列表
	}

	/**
	 * 根据节点构造图钉，节点没有经纬度时使用默认点附近的随机位置
	 * @param playNode
	 */
	private void addLocation(PlayNode playNode) {
		// The fallback position is the base point plus 0 to 9 million on each axis, drawn
		// separately; draws of 3 and 7 give LAT + 3,000,000 and LON + 7,000,000. It is computed
		// even when the node has real coordinates.
		Random rnd = new Random();
		double lat = LAT + rnd.nextInt(10) * 1E6;
		double lon = LON + rnd.nextInt(10) * 1E6;

		GeoPoint geoPoint;
		if (playNode.HasLatLon()) {
			System.out.println("真实地址：" + "lat-->" + playNode.getLat() + "  lon-->"
					+ playNode.getLon());
			geoPoint = new GeoPoint((int) playNode.getLat(),
					(int) playNode.getLon());
		} else {
			System.out.println("模拟地址：" + "lat-->" + lat + "  lon-->" + lon);
			geoPoint = new GeoPoint((int) lat, (int) lon);
		}
		// The route goes in as the snippet so the popup button can find this node again through
		// GetTreeItem.
		OverlayItem overlayItem = new OverlayItem(geoPoint, playNode.getName(),
				playNode.getRoute());// 放入名称,路由
		locations.add(overlayItem);// 加入到overlayItem的列表中
	}

	/**
	 * Always draws with the shadow flag false, whatever the caller passes, then bounds the marker
	 * so its bottom centre sits on the point.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean b) {
		super.draw(canvas, mapView, false);
		boundCenterBottom(marker);
	}

	@Override
	protected int getIndexToDraw(int drawingOrder) {
		return super.getIndexToDraw(drawingOrder);
	}

	// 根据位置i返回某个OverlayItem
	@Override
	protected OverlayItem createItem(int i) {
		return locations.get(i);
	}

	// 图钉数量
	@Override
	public int size() {
		return locations.size();
	}

	/**
	 * 图钉焦点变化时显示或隐藏气泡
	 */
	class OnItemFocus implements ItemizedOverlay.OnFocusChangeListener {

		/**
		 * Hides the popup first, so losing focus or tapping empty map leaves it hidden; only a
		 * non-null focus shows it again.
		 */
		@Override
		public void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus) {

			/** 先把气泡隐藏 */
			if (popView != null) {
				popView.setVisibility(View.GONE);// 隐藏先
				System.out.println("不可见");
			}

			/** 如果点到空白处，不再显示气泡 */
			if (newFocus == null) {
				System.out.println("空");
			}
			/** 否则就显示 */
			else {
				/** layout属性 */
				MapView.LayoutParams params = (MapView.LayoutParams) popView
						.getLayoutParams(); // 处理气泡layout
				/** 地图移动到选中点 */
				mapView.getController().setCenter(newFocus.getPoint());
				// The popup was added with no point in the constructor, so this places it;
				// updateViewLayout below applies the change.
				params.point = newFocus.getPoint();// 将气泡的位置设置到选中的图钉的位置上

				// 拿到气泡标题↓
				TextView tvTitle = (TextView) popView.findViewById(R.id.tvTitle);
				// 拿到气泡内容字符↓
				TextView tvContent = (TextView) popView
						.findViewById(R.id.tvContent);
				// 拿到按钮（点击进入直播）↓
				Button btnGo = (Button) popView.findViewById(R.id.btnGo);

				// A new listener on each focus change binds the button to the route of the pin now
				// in focus.
				btnGo.setOnClickListener(new OnButtonClick(newFocus
						.getSnippet()));// 处理按钮及其点击事件

				tvTitle.setText(newFocus.getTitle());// 设置title

				/** 内容过长时截断 */
				String route = newFocus.getSnippet().replace(CommonData.ROUTE_SEPERATOR, "-");
				// Routes longer than 18 characters show their first 18 and then an ellipsis, so a
				// 25-character route shows 18 characters and then …; shorter routes show in full.
				if (route.length() > 18) {
					tvContent.setText(route.subSequence(0, 18) + "…");
				} else {
					tvContent.setText(route.replace(CommonData.ROUTE_SEPERATOR, "-"));
				}
				popView.setVisibility(View.VISIBLE);// 显示气泡

				/** 气泡状态更新 */
				mapView.updateViewLayout(popView, params);

				// 动画
				OvershootInterpolator over = new OvershootInterpolator(2.0f);// 动画结束时略微越过再回弹
				Animation anim = AnimationUtils.loadAnimation(context,
						R.anim.popu);
				anim.setInterpolator(over);
				anim.setFillAfter(false);
				popView.startAnimation(anim);
			}
		}

		/**
		 * 气泡按钮点击事件
		 */
		class OnButtonClick implements View.OnClickListener {

			private String route;

			// 拿到新焦点上的路由
			public OnButtonClick(String id) {
				this.route = id;
			}

			@Override
			public void onClick(View v) {
				// Sets the shared play list and the chosen node before starting AcLive, which gets
				// the index and the "map" origin as extras.
				CommonData.PlayList = playNodes;
				int i = GetTreeItem(route);
				CommonData.playNode = playNodes.get(i);
				Intent intent = new Intent(context, AcLive.class);
				intent.putExtra("parent", "map");// 参数
				intent.putExtra("index", i);
				context.startActivity(intent);// 进入实况播放界面（观看直播）
			}
		}

		/**
		 * Scans the list for the first node whose route equals the given one; with duplicate
		 * routes the earliest index wins, and -1 means no match.
		 */
		public int GetTreeItem(String route) {
			for (int i = 0; i < playNodes.size(); i++) {
				if (playNodes.get(i).getRoute().equals(route))
					return i;
			}
			return -1;
		}
		
	}
}
