/*
 * Holds one customer-tree node as four annotated fields; the tree adapter finds the id, parent id,
 * label and has-children flag through these annotations, so each field must keep its annotation.
 */
package com.lormerel.cheguansuo.entity;

import com.lormerel.cheguansuo.bean.TreeNodeId;
import com.lormerel.cheguansuo.bean.TreeNodeIsParent;
import com.lormerel.cheguansuo.bean.TreeNodeLabel;
import com.lormerel.cheguansuo.bean.TreeNodePid;

/**
 * 客户树的一个节点（GetCustomTreeById 的 data 元素）：{"id":"..","pId":"..","name":"..","isParent":0|1}。
 * 树适配器按注解读取字段。
 */
public class Bean {
    @TreeNodeId
    private String id;
    @TreeNodePid
    private String pId;
    @TreeNodeLabel
    private String name;
    @TreeNodeIsParent
    private int isParent;// 0 无子节点，1 有子节点

    /**
     * Sets every field at once; the class has no setters, so a node cannot change after it is
     * built.
     */
    public Bean(String id, String pId, String name, int isParent) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.isParent = isParent;
    }
}
