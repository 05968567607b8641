/*
 * Turns a list of annotated data objects into a tree of Node objects. It shows only the nodes
 * whose ancestors are all expanded. buildNodes reads the annotated id, parent id, label and
 * isParent fields by reflection, links children to parents and flattens the tree depth-first.
 * visibleNodes filters that order into mNodes, which backs the list. A row click toggles expansion
 * and rebuilds mNodes. addAll rebuilds from fresh data and keeps earlier expand states.
 */
package com.lormerel.cheguansuo.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.example.cheguansuo.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 树形列表的基类：按 @TreeNodeId/@TreeNodePid/@TreeNodeLabel/@TreeNodeIsParent 标注把数据转成 Node，
 * 点击展开/收起，只显示展开的节点；子类用 getConvertView 画一行
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	/** 所有节点（按树的顺序） */
	protected List<Node> mAllNodes;
	/** 可见的节点 */
	protected List<Node> mNodes;
	/** 选中的行 */
	protected int selectItem = -1;
	private OnTreeNodeClickListener onTreeNodeClickListener;

	public interface OnTreeNodeClickListener {
		void onClick(Node node, int position);
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	public TreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalAccessException {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// mAllNodes must be built before visibleNodes, which filters it in the same depth-first
		// order.
		mAllNodes = buildNodes(datas, defaultExpandLevel, null);
		mNodes = visibleNodes(mAllNodes);
		tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position indexes mNodes, the visible list, not mAllNodes.
				Node n = mNodes.get(position);
				// 有下级或服务器说有下级时才展开/收起
				if (!n.isLeaf() || n.getIsParent() != 0) {
					// The icon is refreshed after the toggle so that it matches the new state
					// before the list is redrawn.
					n.setExpand(!n.isExpand());
					setIcon(n);
					mNodes = visibleNodes(mAllNodes);
					notifyDataSetChanged();
				}
				// The listener runs after the toggle, so it sees the node's new expand state. It
				// also runs for nodes that can't expand.
				if (onTreeNodeClickListener != null) {
					onTreeNodeClickListener.onClick(n, position);
				}
			}
		});
	}

	/** 用整个数据列表重建树，已有节点保留展开状态 */
	public void addAll(List<T> datas, int defaultExpandLevel) {
		// Old nodes are keyed by id so that buildNodes can copy their expand state.
		HashMap<String, Node> old = new HashMap<String, Node>();
		for (Node n : mAllNodes) {
			old.put(n.getId(), n);
		}
		try {
			// If reflection fails, mAllNodes keeps the previous tree, and the visible list is
			// rebuilt from that.
			mAllNodes = buildNodes(datas, defaultExpandLevel, old);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		mNodes = visibleNodes(mAllNodes);
		notifyDataSetChanged();
	}

	public void setSelectItem(int position) {
		selectItem = position;
		notifyDataSetChanged();
	}

	private List<Node> buildNodes(List<T> datas, int defaultExpandLevel, HashMap<String, Node> old)
			throws IllegalAccessException {
		List<Node> nodes = new ArrayList<Node>();
		HashMap<String, Node> byId = new HashMap<String, Node>();
		for (T t : datas) {
			String id = null, pId = null, name = null;
			int isParent = 0;
			// Only fields declared on the data class itself are read. Unannotated fields are
			// skipped, and an id field missing gives the id "null".
			for (Field f : t.getClass().getDeclaredFields()) {
				f.setAccessible(true);
				if (f.getAnnotation(TreeNodeId.class) != null) {
					id = String.valueOf(f.get(t));
				} else if (f.getAnnotation(TreeNodePid.class) != null) {
					pId = String.valueOf(f.get(t));
				} else if (f.getAnnotation(TreeNodeLabel.class) != null) {
					name = String.valueOf(f.get(t));
				} else if (f.getAnnotation(TreeNodeIsParent.class) != null) {
					// The isParent field must hold a Number; its int value is used.
					isParent = ((Number) f.get(t)).intValue();
				}
			}
			// A repeated id keeps the first object's node and drops the later one.
			if (byId.containsKey(id)) {
				continue;
			}
			Node n = new Node(id, pId, name, isParent);
			byId.put(id, n);
			nodes.add(n);
		}
		List<Node> roots = new ArrayList<Node>();
		for (Node n : nodes) {
			Node p = byId.get(n.getpId());
			// A node whose parent id is absent, or equals its own id, becomes a root.
			if (p != null && p != n) {
				n.setParent(p);
				p.getChildren().add(n);
			} else {
				roots.add(n);
			}
		}
		List<Node> result = new ArrayList<Node>();
		for (Node r : roots) {
			addTree(result, r);
		}
		// Expand rules: an old node that had children keeps its state, and an old childless node
		// that was expanded stays expanded. Any other node follows the default.
		for (Node n : result) {
			Node o = old == null ? null : old.get(n.getId());
			// 之前已有下级的节点保持原状态；新得到下级的节点按默认层级展开
			if (o != null && !o.isLeaf()) {
				n.setExpand(o.isExpand());
			} else if (o != null && o.isExpand()) {
				n.setExpand(true);
			} else {
				// Example: with defaultExpandLevel 1, a root that has children opens, while its
				// level-1 children stay closed.
				n.setExpand(!n.isLeaf() && n.getLevel() < defaultExpandLevel);
			}
			setIcon(n);
		}
		return result;
	}

	private void addTree(List<Node> result, Node n) {
		result.add(n);
		for (Node c : n.getChildren()) {
			addTree(result, c);
		}
	}

	/**
	 * A single pass works because a parent always precedes its children in the depth-first list.
	 */
	private List<Node> visibleNodes(List<Node> all) {
		List<Node> nodes = new ArrayList<Node>();
		for (Node n : all) {
			if (n.isParentExpand()) {
				nodes.add(n);
			}
		}
		return nodes;
	}

	private void setIcon(Node n) {
		if (n.isLeaf() && n.getIsParent() == 0) {
			n.setIcon(-1);
		} else {
			// Nodes with children, or with isParent set, get tree_ex when expanded and tree_ec
			// when collapsed.
			n.setIcon(n.isExpand() ? R.drawable.tree_ex : R.drawable.tree_ec);
		}
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// 按层级缩进
		convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		return convertView;
	}

	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
