/*
 * Opens the package-edit dialog for an external organization picked in the tree, passing
 * setEnable(false) and source code 0. selectionChanged stores the node and its element only;
 * unlike the other actions here it does not notify QmsOutRefreshManager. run saves the manager's
 * current top node and makes the outermost tree node above the organization the top node. That
 * node is flagged in-level until the dialog closes. The saved top node is restored after every
 * dialog result, not only a result of 0.
 */
package com.briraria.qmsbuilder.module.syn.treenode.outerorganization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsOutRefreshManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.EditOuterOrganizationPackageDialog;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementCommTreeNode;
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
 * 编辑外部组织属性
 */
public class OuterOrganizationAttributeAction implements IObjectActionDelegate {

    /**
     * Stored by selectionChanged; run reads it without a null check.
     */
    private OuterOrganizationNode wNode;

    private QmsElement qmsElement;

    /**
     * Fetched by bean name when the action is built; used to list child elements.
     */
    private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

    public void run(IAction action) {
        // Saved so it can be restored once the dialog closes.
        Object ObjNode=QmsOutRefreshManager.getInstance().getTopNode();
        // Replaced by the root found by getTopNode below, before the dialog opens.
        QmsOutRefreshManager.getInstance().setTopNode(wNode);
        
        QmsOutRefreshManager.getInstance().setDefaultSelect(wNode.getParent());
        Shell shell = Display.getCurrent().getActiveShell();
        
        // Throws ClassCastException when the outermost tree node above is not an
        // OuterOrganizationNode.
        OuterOrganizationNode topNode = getTopNode();
        QmsOutRefreshManager.getInstance().setTopNode(topNode);
        EditOuterOrganizationPackageDialog dialog= new EditOuterOrganizationPackageDialog(shell);
        // Unlike the edit actions, setElement is not called and source code 0 is passed.
        dialog.setQmsElement(qmsElement);
        dialog.setRelation(getRelation(wNode));
        dialog.setEnable(false);
        dialog.setFrom(0);
        dialog.open();
        
        // Restored whatever open() returned.
        QmsOutRefreshManager.getInstance().setTopNode(ObjNode);
        
        topNode.setInLevel(false);
    }

    /**
     * 获得节点的关联关系
     */
    private Hashtable<String, String> getRelation(OuterOrganizationNode node) {
    	
        // With parent package node "P" and children "X" and "Y", the result is {P=<--, X=-->,
        // Y=-->}. A top-level package parent gets a fixed label, and a null name throws
        // NullPointerException in Hashtable.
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
        // The root package is named by this fixed label because it has no element to read a name
        // from.
        if (obj instanceof OuterOrganizationPackage) {
            result.put("外部组织信息", "<--");
        }

        if (currentElement != null) {
        	// Child elements come from the manager by the organization element's id.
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
            // Other selections are ignored; no current-level element is passed to the manager.
            if (s.getFirstElement() instanceof OuterOrganizationNode) {
                wNode = (OuterOrganizationNode) s.getFirstElement();
                qmsElement = wNode.getQmsElement();
            }
        }
    }

    /*
     * 获取最上层节点。
     */
    private OuterOrganizationNode getTopNode() {
        // Climbs while the parent is a QmsElementCommTreeNode, so the organization itself is
        // returned when its parent is of another type. The result is flagged in-level before it is
        // returned.
        QmsElementCommTreeNode currentRootNode = wNode;
        Object tmp = wNode.getParent();
        while (tmp instanceof QmsElementCommTreeNode) {
            QmsElementCommTreeNode nn = (QmsElementCommTreeNode) tmp;
            currentRootNode = nn;
            tmp = nn.getParent();
        }
        currentRootNode.setInLevel(true);
        return (OuterOrganizationNode) currentRootNode;
    }
}
