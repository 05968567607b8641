// Stand-in for the Baidu Map SDK's MapViewLayoutParams: in mapMode a child of MapView is placed with its
// bottom centre on a map position.
package com.baidu.mapapi.map;

import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public final class MapViewLayoutParams extends FrameLayout.LayoutParams {
	public enum ELayoutMode { mapMode, absoluteMode }

	final ELayoutMode mode;
	final LatLng position;
	int yOffset;

	MapViewLayoutParams(ELayoutMode mode, LatLng position) {
		super(WRAP_CONTENT, WRAP_CONTENT);
		this.mode = mode;
		this.position = position;
	}

	public static final class Builder {
		private ELayoutMode mode = ELayoutMode.absoluteMode;
		private LatLng position;

		public Builder layoutMode(ELayoutMode mode) {
			this.mode = mode;
			return this;
		}

		public Builder position(LatLng position) {
			this.position = position;
			return this;
		}

		public MapViewLayoutParams build() {
			return new MapViewLayoutParams(mode, position);
		}
	}
}
