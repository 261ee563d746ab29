/*
 * Tree-node menu delegate that deletes a template set. selectionChanged records the selected set
 * node and its set, and run works on that recorded set. run refuses if any member template is used
 * by a process. Otherwise it asks for confirmation, deletes the set through the set manager, and
 * removes the node from the tree through the UI logic manager. An empty set goes straight to the
 * confirmation.
 */
package com.briraria.qmsbuilder.module.qms.xfile.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.app.xfile.manager.XFileTemplateSetManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateSetNode;
import com.briraria.qmsbuilder.module.qms.Activator;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplateSet;

import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 删除 --- 模版集合 --- 表格集合节点中的删除
 */
public class DeleteXFileSetAction implements IObjectActionDelegate {
	/**
	 * Filled only by selectionChanged, so run needs a prior selection of a set node.
	 */
	private QMSXFileTemplateSetNode node;
	private XfileTemplateSet set;
	private static XFileTemplateSetManager xfileTemplateSetManager = (XFileTemplateSetManager) ObjectFactory.getObject("xfileTemplateSetManager");
	private XFileTemplateManager manager = (XFileTemplateManager) ObjectFactory.getObject("xfileTemplateManager");
	
	/**
	 * The target part is not used.
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		Set<XfileTemplate> set2 = set.getXfileTemplates(); 
		Iterator it = set2.iterator();
		// The scan stops at the first member template that a process uses. No deletion follows.
		while(it.hasNext()){
			XfileTemplate xfileTemplate = (XfileTemplate)it.next();
			if(manager.isTemplateUsedByActivaty(xfileTemplate.getId())){
				MessageDialog.openInformation(null, "询问信息", "该表格集已被流程引用，不允许删除！");
				return;
			}
		}
		boolean bool = MessageDialog.openQuestion(null, "询问信息", "删除该表格集将会删除这些表格之间的数据关系，您确实要删除吗？");
		if(bool){
			try{
		        xfileTemplateSetManager.deleteXFileTemplateSet(set);
			}catch(Exception ex){
				// A failed delete is logged, and the tree node is kept.
				Activator.getDefault().error("删除模版集",ex);
				return;
			}
			// The tree node is removed only after the delete succeeds.
			NewObjectUILogicManager_qms.getInstance().remove(node);
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if(selection instanceof StructuredSelection){
			StructuredSelection s = (StructuredSelection)selection;
			// Other selections leave the previously recorded node and set in place.
			if(s.getFirstElement() instanceof QMSXFileTemplateSetNode){
				node = (QMSXFileTemplateSetNode)s.getFirstElement();
				set = node.getXfileTemplateSet();
			}
		}
	}
}
