/*
 * Opens the package-edit dialog for the external organization picked in the tree. selectionChanged
 * stores the picked node and its element, and passes the element to the shared
 * QmsOutRefreshManager. run then finds the package root above the node, makes it the manager's top
 * node and flags it as in-level while the dialog is open. It fills the dialog with the element,
 * source code 12 and the name-to-arrow map built by getRelation. The top node held before run is
 * put back only when the dialog returns 0.
 */
package com.briraria.qmsbuilder.module.syn.treenode.outerorganization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsOutRefreshManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.EditOuterOrganizationPackageDialog;
import com.briraria.qmsbuilder.module.syn.treenode.OuterOrganizationPackage;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationNode;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.OuterOrganizationPackageNode;

import java.util.Hashtable;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 编辑外部组织信息
 */
public class OpenOuterOrganizationAction implements IObjectActionDelegate {

    /**
     * Set only by selectionChanged; run and getTopNode use it without a null check, so a matching
     * selection must come before run.
     */
    private OuterOrganizationNode wNode;

    private QmsElement qmsElement;

    /**
     * Looked up by bean name when the action is built; getRelation uses it to load child elements.
     */
    private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }
    public void run(IAction action) {
        // Saved so the earlier top node can be restored after the dialog returns 0.
        Object ObjNode=QmsOutRefreshManager.getInstance().getTopNode();
        QmsOutRefreshManager.getInstance().setTopNode(wNode);
        
        QmsOutRefreshManager.getInstance().setDefaultSelect(wNode.getParent());
        Shell shell = Display.getCurrent().getActiveShell();
        
        // The package root found here replaces the top node set above, before the dialog opens.
        OuterOrganizationPackage topNode = getTopNode();
        topNode.setInLevel(true);
        QmsOutRefreshManager.getInstance().setTopNode(topNode);
        EditOuterOrganizationPackageDialog dialog= new EditOuterOrganizationPackageDialog(shell);
        dialog.setElement(qmsElement);//加element
        dialog.setFrom(12);//从条线中修改，类型为12
        dialog.setQmsElement(qmsElement);
        dialog.setRelation(getRelation(wNode));
        // A result of 0 restores the saved top node; any other result leaves the package root as
        // top node.
        if(dialog.open()==0){
        	
        	QmsOutRefreshManager.getInstance().setTopNode(ObjNode);
        	
        }
        // Cleared once open() returns, whatever the result.
        topNode.setInLevel(false);
    }

    /**
     * 获得节点的关联关系
     */
    private Hashtable<String, String> getRelation(OuterOrganizationNode node) {
    	
        // Maps element names to arrows, "<--" for the parent and "-->" for each child: parent "A"
        // with children "B" and "C" gives {A=<--, B=-->, C=-->}. Children are added last, so a
        // child with the parent's name overwrites its "<--". Hashtable rejects null keys, so a
        // null name throws NullPointerException.
        Hashtable<String, String> result = new Hashtable<String, String>();
        QmsElement currentElement = node.getQmsElement();

        // 获得父类别
        Object obj = node.getParent();
        if (obj instanceof OuterOrganizationPackageNode) {
            OuterOrganizationPackageNode pNode = (OuterOrganizationPackageNode) obj;
            QmsElement parent = pNode.getQmsElement();
            if (parent != null) {
                result.put(parent.getName(), "<--");
            }
        }
        // A top-level package parent has no element here, so a fixed label stands for it.
        if (obj instanceof OuterOrganizationPackage) {
            result.put("外部组织信息", "<--");
        }

        if (currentElement != null) {
        	// Children come from the manager by element id, not from the tree node's own children.
        	List<QmsElement> childs = manager.getSubQmsElementsOfQmsElement(currentElement.getId());
            if (childs == null || childs.size() == 0) {
                return result;
            } else {
            	int size = childs.size();
            	for (int i = 0; i < size; i++) {
					QmsElement c = childs.get(i);
					if (c != null) {
						result.put(c.getName(), "-->");
					}
				}
                return result;
            }
        } else {
            return result;
        }

    }

    public void selectionChanged(IAction action, ISelection selection) {
        if (selection instanceof StructuredSelection) {
            StructuredSelection s = (StructuredSelection) selection;
            // Other selections are ignored, so the node stored earlier stays in place.
            if (s.getFirstElement() instanceof OuterOrganizationNode) {
                wNode = (OuterOrganizationNode) s.getFirstElement();
                qmsElement = wNode.getQmsElement();
                QmsOutRefreshManager.getInstance().setCurrentLevelChapterDef(qmsElement);
            }
        }
    }

    /*
     * 获取最上层节点。
     */
    private OuterOrganizationPackage getTopNode() {
        // Skips every nested package node and casts the first ancestor of another type, so a chain
        // node → package node → package node → OuterOrganizationPackage returns that package. Any
        // other ancestor type throws ClassCastException.
        Object tmp = wNode.getParent();
        while (tmp instanceof OuterOrganizationPackageNode) {
            OuterOrganizationPackageNode nn = (OuterOrganizationPackageNode) tmp;
            tmp = nn.getParent();
        }
        return (OuterOrganizationPackage) tmp;
    }
}
