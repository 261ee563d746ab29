/*
 * Top node of the synergy tree; it builds its four children once and then caches them. On first
 * expansion it asks OrganizationManager for the organization that owns the QMS element and reloads
 * that element. It wraps the element in an OrganizationNode that it registers as the refresh
 * manager's top node. It then adds the procedure info, outer organization and publish record
 * nodes.
 */
package com.briraria.qmsbuilder.module.syn.treenode;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsRefreshManager;
import com.briraria.app.qmsbuilder.manager.uilogic.RefreshManager;
import com.briraria.app.xflow.qms.manager.OrganizationManager;
import com.briraria.app.xflow.qms.model.Organization;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.procedure.ProcedureUtil;

import java.util.ArrayList;
import java.util.List;

public class SynNode extends SynItemNode {
	private String image = "icons/101协同工作信息SynergySmall.gif";
	/**
	 * Null until the first getChildNodes call; after that the same array is returned and the
	 * children are never rebuilt.
	 */
	private SynItemNode[] childs;

	private OrganizationManager manager;

	/**
	 * The name given here is stored on the superclass, while getName below returns a fixed label
	 * without reading it.
	 */
	public SynNode(String name) {
		manager = (OrganizationManager) ObjectFactory
				.getObject("organizationManager");
		super.setName(name);
	}

	@Override
	public String getImage() {
		return this.image;
	}

	@Override
	public Object[] getChildNodes() {
		if (childs == null) {
			List<SynItemNode> list = new ArrayList<SynItemNode>();

			// The organization lookup and the reload of its element run only on the first call; a
			// null organization or element at this point throws NullPointerException.
			Organization org = manager.getOrganizationOfOwnQmsElement();
			QmsElement ourElement = (QmsElement) manager.get(QmsElement.class,
					org.getQmselement().getId());

			OrganizationNode organizationNode = new OrganizationNode(
					ourElement, false);

			organizationNode.setParent(this);
			// The refresh manager receives this node as its top node, once, when the cached
			// children are first built.
			QmsRefreshManager.getInstance().setTopNode(organizationNode);
			list.add(organizationNode);
			list.add(getProcedureInfoNode());
			list.add(new OuterOrganizationPackage());
			list.add(new SynPublishRecordNode());

			// The array is sized first so toArray fills it in place. The order is organization,
			// procedure info, outer organization, publish records.
			childs = new SynItemNode[list.size()];
			childs = list.toArray(childs);
		}
		return this.childs;
	}

	/**
	 * Creates a new procedure info node and registers it with both RefreshManager and
	 * ProcedureUtil before returning it.
	 */
	private SynItemNode getProcedureInfoNode() {
		ProcedureInfoNode infoNode = new ProcedureInfoNode();
		/**
		 * 刷新使用的
		 */
		RefreshManager.getInstance().setSynTreeNode(infoNode);
		ProcedureUtil.setProcedureInfoNode(infoNode);
		return infoNode;
	}

	@Override
	public String getName() {
		return "协同工作信息";
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
	}
}
