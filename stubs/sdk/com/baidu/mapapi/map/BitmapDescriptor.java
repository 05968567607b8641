// Stand-in for the Baidu Map SDK's BitmapDescriptor: keeps the drawable resource it was made from.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
	final int resId;
	private Bitmap bitmap;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	Bitmap getBitmap(Context context) {
		if (bitmap == null) bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		return bitmap;
	}
}
