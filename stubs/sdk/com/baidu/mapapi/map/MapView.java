// Stand-in for the Baidu Map SDK's MapView: a FrameLayout that draws its BaiduMap's polylines and markers
// on a plain background, places mapMode children (info windows) at their map positions, reports taps on
// markers and offers zoom buttons. The lifecycle calls the SDK asks for (onResume, onPause, onDestroy) have
// nothing to hold or release here.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ZoomControls zoomControls;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		zoomControls = new ZoomControls(context);
		zoomControls.setOnZoomInClickListener(new OnClickListener() {
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.zoom + 1));
			}
		});
		zoomControls.setOnZoomOutClickListener(new OnClickListener() {
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.zoom - 1));
			}
		});
		addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControls.setVisibility(show ? VISIBLE : GONE);
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			if (!(c.getLayoutParams() instanceof MapViewLayoutParams)) continue;
			MapViewLayoutParams p = (MapViewLayoutParams) c.getLayoutParams();
			if (p.mode != MapViewLayoutParams.ELayoutMode.mapMode) continue;
			Point s = map.getProjection().toScreenLocation(p.position);
			int w = c.getMeasuredWidth(), h = c.getMeasuredHeight();
			c.layout(s.x - w / 2, s.y + p.yOffset - h, s.x - w / 2 + w, s.y + p.yOffset);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(map.mapType == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF3E4A3C : 0xFFF1EEE8);
		Projection pr = map.getProjection();
		paint.setStyle(Paint.Style.STROKE);
		for (Overlay o : map.overlays) {
			if (o.line == null || o.line.points.isEmpty()) continue;
			Path path = new Path();
			for (LatLng ll : o.line.points) {
				Point p = pr.toScreenLocation(ll);
				if (path.isEmpty()) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
			}
			paint.setColor(o.line.color);
			paint.setStrokeWidth(o.line.width);
			canvas.drawPath(path, paint);
		}
		for (Overlay o : map.overlays) {
			if (!(o instanceof Marker)) continue;
			Bitmap b = ((Marker) o).icon.getBitmap(getContext());
			Point p = pr.toScreenLocation(((Marker) o).getPosition());
			canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y - b.getHeight(), null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Only a finger lifted over a marker is handled; the map here cannot be dragged or
		// pinched, unlike the SDK's MapView.
		if (e.getAction() != MotionEvent.ACTION_UP || map.markerClickListener == null) return true;
		Projection pr = map.getProjection();
		for (int i = map.overlays.size() - 1; i >= 0; i--) {
			if (!(map.overlays.get(i) instanceof Marker)) continue;
			Marker m = (Marker) map.overlays.get(i);
			Bitmap b = m.icon.getBitmap(getContext());
			Point p = pr.toScreenLocation(m.getPosition());
			if (Math.abs(e.getX() - p.x) <= b.getWidth() / 2f && e.getY() <= p.y && e.getY() >= p.y - b.getHeight()) {
				map.markerClickListener.onMarkerClick(m);
				break;
			}
		}
		return true;
	}
}
