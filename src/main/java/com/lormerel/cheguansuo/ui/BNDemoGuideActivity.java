/*
 * Shows the route start point from the launching intent as centred text: the node name on one
 * line, then latitude, longitude and coordinate type.
 */
package com.lormerel.cheguansuo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;

/**
 * 算路成功后的诱导页面：显示启动时传入的起点（extra "routePlanNode"），返回键结束
 */
public class BNDemoGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18);
		// The launching intent must carry a BNRoutePlanNode under this key; otherwise node is null
		// and onCreate throws.
		BNRoutePlanNode node = (BNRoutePlanNode) getIntent().getExtras()
				.getSerializable(CarLocation.ROUTE_PLAN_NODE);
		tv.setText(node.getName() + "\n" + node.getLatitude() + ", " + node.getLongitude() + " ("
				+ node.getCoordinateType() + ")");
		setContentView(tv);
	}
}
