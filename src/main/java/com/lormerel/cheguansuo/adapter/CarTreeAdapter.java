/*
 * Draws one row of the customer tree built by TreeListViewAdapter. The row shows the node's expand
 * or collapse icon when it has one, and the node name. The row at the base class's selectItem gets
 * a pressed-colour background. Expand state, icons, indentation and click handling all come from
 * the base class.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.bean.Node;
import com.lormerel.cheguansuo.bean.TreeListViewAdapter;

import java.util.List;

/**
 * 客户树的一行：展开/收起图标（叶子没有）和名称，选中的行加底色
 */
public class CarTreeAdapter<T> extends TreeListViewAdapter<T> {

	public CarTreeAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalAccessException {
		super(tree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
		TextView label = (TextView) convertView.findViewById(R.id.id_treenode_label);
		// An icon of -1 marks a node that can't expand. INVISIBLE keeps the icon's space, so leaf
		// labels line up with parent labels.
		if (node.getIcon() == -1) {
			icon.setVisibility(View.INVISIBLE);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(node.getIcon());
		}
		label.setText(node.getName());
		// The background is set on every bind, including transparent for unselected rows. A
		// recycled row therefore doesn't keep an old highlight.
		convertView.setBackgroundResource(position == selectItem ? R.color.share_bg_Press : android.R.color.transparent);
		return convertView;
	}
}
