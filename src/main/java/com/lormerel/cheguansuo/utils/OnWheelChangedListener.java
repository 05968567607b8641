/*
 * Callback that receives a WheelView along with its previous and new values.
 */
package com.lormerel.cheguansuo.utils;

import com.lormerel.cheguansuo.view.WheelView;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);

}
