/*
 * Holds one node of a tree shown by TreeListViewAdapter. A node has its id and parent id, a
 * display name, the server's isParent flag, its expand state, its icon, and links to its parent
 * and children. Visibility and depth are computed by walking the parent links.
 */
package com.lormerel.cheguansuo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个节点：id/pId 来自数据对象上 @TreeNodeId/@TreeNodePid 标注的字段
 */
public class Node {
	private String id;
	private String pId;
	private String name;
	/** 服务器给出的 isParent：1 有下级，0 没有 */
	private int isParent;
	private boolean isExpand = false;
	/**
	 * The default of -1 means no icon; CarTreeAdapter then hides the icon view.
	 */
	private int icon = -1;
	private Node parent;
	private List<Node> children = new ArrayList<Node>();

	public Node(String id, String pId, String name, int isParent) {
		this.id = id;
		this.pId = pId;
		this.name = name;
		this.isParent = isParent;
	}

	public String getId() {
		return id;
	}

	public String getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	public int getIsParent() {
		return isParent;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	/** 还没有加载到下级时为叶子 */
	public boolean isLeaf() {
		// A node counts as a leaf whenever its children list is empty, whatever isParent says.
		return children.size() == 0;
	}

	public boolean isParentExpand() {
		// A root is always shown. Any other node is shown only when every ancestor is expanded.
		return parent == null || parent.isExpand() && parent.isParentExpand();
	}

	public int getLevel() {
		// Depth is the number of parent links: 0 for a root, 2 for a grandchild.
		return parent == null ? 0 : parent.getLevel() + 1;
	}
}
