// Stand-in for xUtils 2 ViewUtils: sets every @ViewInject field to findViewById(value).
package com.lidroid.xutils;

import java.lang.reflect.Field;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	// Walks the holder's class and its superclasses, stopping at Activity or Object.
	public static void inject(Object holder, View root) {
		for (Class<?> c = holder.getClass(); c != Activity.class && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// Only @ViewInject is handled here; xUtils also binds event annotations such as
				// @OnClick.
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi == null) {
					continue;
				}
				f.setAccessible(true);
				try {
					f.set(holder, root.findViewById(vi.value()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
