/*
 * Opens the template editor for a new template inside the package chosen in the tree or diagram.
 * selectionChanged records the selection: it turns a graphical edit part into its model's node,
 * publishes that node to the XFileUtil singleton, and keeps the package when the node is a package
 * node. run later hands that remembered package to EditXFileTemplateDialog. If no package node has
 * been selected yet, xPackage is null; after that it holds the last package node seen.
 */
package com.briraria.qmsbuilder.module.qms.xfile.action;

import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.experience.ExperienceVersion;
import com.briraria.qms.common.treenode.xfile.XFileTemplatePackageNode;
import com.briraria.qmsbuilder.module.qms.mainmodel.AbstractParentModel;
import com.briraria.qmsbuilder.module.qms.xfile.dialog.EditXFileTemplateDialog;
import com.briraria.qmsbuilder.module.qms.xfile.util.XFileUtil;
import com.briraria.xfile.model.XfileTemplatePackage;

import java.util.List;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class NewXFileAction implements IObjectActionDelegate
{
	private XfileTemplatePackage xPackage;
	
	/**
	 * Looked up by bean name from the object factory once for each action instance.
	 */
	private XFileTemplateManager xfileManager = (XFileTemplateManager)ObjectFactory.getObject("xfileTemplateManager");
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

	@Override
	public void run(IAction action) {
		List<String> xfileIds= xfileManager.getAllXFileTemplateIds();
		// With 20 or more existing template ids, the experience-version message is shown and no
		// dialog opens, while 19 ids still open it. A null list counts as under the limit.
		if(xfileIds!=null&&xfileIds.size()>=20){
			ExperienceVersion.showExperienceMessage();
			return;
		}
		Shell shell = new Shell();
		try {
			EditXFileTemplateDialog dialog = new EditXFileTemplateDialog(shell);
			dialog.setXfileTemplatePackage(xPackage);
			dialog.setFrom(11);
			dialog.open();
		} finally {
			shell.dispose();
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if(selection instanceof StructuredSelection){
			StructuredSelection s = (StructuredSelection)selection;
			Object object = s.getFirstElement();	
			if(object instanceof AbstractGraphicalEditPart){
				AbstractGraphicalEditPart part = (AbstractGraphicalEditPart)object;
				// The edit part's model is cast to AbstractParentModel, and its node replaces the
				// edit part so the checks below see a tree node.
				object = ((AbstractParentModel)part.getModel()).getNode();
			}
			XFileUtil.getInstance().setXfileTreeNode(object);
			if(object instanceof XFileTemplatePackageNode){
				XFileTemplatePackageNode node = (XFileTemplatePackageNode)object;
				xPackage = node.getXfileTemplatePackage();
			}
		}
	}
}
