/*
 * Registers toolbar and menu actions on the view site according to the kind of tree node the view
 * is given. Each check is independent, so one node can enable several actions, and some node types
 * get the same action through more than one check.
 */
package com.briraria.qmsbuilder.module.qms.view;

import com.briraria.app.xflow.qms.base.menu.MenuActions;
import com.briraria.common.ui.views.BlankViewPart;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;
import com.briraria.qmsbuilder.module.qms.document.search.action.OpenSearchAction;
import com.briraria.qmsbuilder.module.qms.menu.MenuUtil;
import com.briraria.qmsbuilder.module.qms.treenode.QMSManulNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNoticeNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSProcedureNode;
import com.briraria.qmsbuilder.module.qms.treenode.action.BuildDocAction;
import com.briraria.qmsbuilder.module.qms.treenode.action.DefineDocumentAction;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.InformationDocumentPackageNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.WfProcedureDocumentPackageNode;

/**
 * Blank view that turns node types into enabled menu entries instead of showing content.
 */
public class BlankViewPartQMS extends BlankViewPart {
	@Override
	public void setInput(Object input) {
		// The checks are independent ifs, not else-ifs. A QMSManulNode matches the format, output
		// and search blocks, and a QMSNode matches the laws block and the search block.
		if(input instanceof QMSNode){
			MenuUtil.registerAction(getViewSite(),"com.briraria.menu.tool.CreateQMSLawsAction",true);
		}
		if(input instanceof QMSManulNode||input instanceof QMSProcedureNode||input instanceof QMSNoticeNode){
			QMSBuilderItemNode node = (QMSBuilderItemNode)input;
			// MenuActions hands out one shared action per id, so the node must be set on it before
			// registration; otherwise the action would still point at whichever node was shown
			// last.
			DefineDocumentAction defineDocumentAction = (DefineDocumentAction)MenuActions.getInstance().getAction("com.briraria.menu.tool.DocumentFormatAction");
			defineDocumentAction.setNode(node);
			MenuUtil.registerAction(getViewSite(),"com.briraria.menu.tool.DocumentFormatAction",true);
		}
		if(input instanceof BaseDocumentNode || input instanceof AbstractPackageNode ||input instanceof QMSManulNode){
			QMSBuilderItemNode node = (QMSBuilderItemNode)input;
			// The output action takes its target through setObject rather than setNode. It covers
			// every document and package node plus manual nodes.
			BuildDocAction buildDocAction = (BuildDocAction)MenuActions.getInstance().getAction("com.briraria.menu.tool.OutputAction");
			buildDocAction.setObject(node);
			MenuUtil.registerAction(getViewSite(),"com.briraria.menu.tool.OutputAction",true);
			
		}
		// Search is offered for the widest set of node types. Package nodes other than the two
		// listed here do not get it.
		if(input instanceof WfProcedureDocumentPackageNode|| input instanceof InformationDocumentPackageNode || input instanceof BaseDocumentNode || input instanceof QMSNode||input instanceof QMSManulNode||input instanceof QMSProcedureNode||input instanceof QMSNoticeNode){
			QMSBuilderItemNode node = (QMSBuilderItemNode)input;
			OpenSearchAction openSearchAction = (OpenSearchAction)MenuActions.getInstance().getAction("com.briraria.menu.navigate.SearchDocumentAction");
			openSearchAction.setNode(node);
			MenuUtil.registerAction(getViewSite(),"com.briraria.menu.navigate.SearchDocumentAction",true);
		}
	}

}
