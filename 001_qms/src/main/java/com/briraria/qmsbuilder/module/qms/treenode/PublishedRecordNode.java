/*
 * Tree node for one published record. getRecordNodes builds one child node per record from the
 * publishManager bean, in the order the manager returns them, each with the given parent.
 */
package com.briraria.qmsbuilder.module.qms.treenode;

import com.briraria.app.xflow.qms.manager.PublishManager;
import com.briraria.app.xflow.qms.model.PublishedRecord;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSItemNode;

import java.util.List;

/**
 * 描述：一次发布，发布记录节点（体系树和协同树）的子节点
 */
public class PublishedRecordNode extends QMSItemNode {

	private PublishedRecord record;

	public PublishedRecordNode(PublishedRecord record) {
		this.record = record;
	}

	/**
	 * 发布记录节点的子节点：每次发布一个
	 */
	public static Object[] getRecordNodes(Object parent) {
		List<PublishedRecord> records = ((PublishManager) ObjectFactory.getObject("publishManager"))
				.getPublishedRecords();
		Object[] nodes = new Object[records.size()];
		for (int i = 0; i < nodes.length; i++) {
			PublishedRecordNode node = new PublishedRecordNode(records.get(i));
			node.setParent(parent);
			nodes[i] = node;
		}
		return nodes;
	}

	protected String getImage() {
		return "icons/发布记录.gif";
	}

	public String getName() {
		// Shown as subject, version, then the date in brackets, such as "subject version (date)".
		return record.getSubject() + " " + record.getBrirariaVersion() + " (" + record.getPubDate() + ")";
	}

	public Object getModel() {
		return record;
	}

	public void setModel(Object model) {
		record = (PublishedRecord) model;
	}
}
