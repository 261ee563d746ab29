/*
 * Opens the department-edit dialog for a department picked in the tree, passing setEnable(false)
 * and source code 0. selectionChanged stores the department node and its element and passes the
 * element to QmsOutRefreshManager. run climbs to the outermost tree node, which must be an
 * OuterOrganizationNode, makes it the manager's top node and keeps it in-level while the dialog is
 * open. The dialog also gets a map naming the parent with "<--" and each child element with "-->".
 * No default selection is set and no earlier top node is saved or restored.
 */
package com.briraria.qmsbuilder.module.syn.treenode.outerorganization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsOutRefreshManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.EditOuterOrganizationPackageDepartmentDialog;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementCommTreeNode;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationNode;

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
 * 编辑外部组织部门
 */
public class OuterOrganizationDepartmentAttributeAction implements IObjectActionDelegate {

    /**
     * Stored by selectionChanged and read by run without a null check.
     */
    private OuterOrganizationDepartmentNode wNode;

    private QmsElement qmsElement;

    /**
     * Fetched by bean name at construction; used to list child elements.
     */
    private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

    public void run(IAction action) {
        // Display.getCurrent() is non-null only on the UI thread, so run must be called there.
        Shell shell = Display.getCurrent().getActiveShell();
        // Throws ClassCastException when the outermost tree node above the department is not an
        // OuterOrganizationNode.
        OuterOrganizationNode topNode = getTopNode();
        QmsOutRefreshManager.getInstance().setTopNode(topNode);
        EditOuterOrganizationPackageDepartmentDialog dialog=new EditOuterOrganizationPackageDepartmentDialog(shell);
        // setElement is not called; only setQmsElement passes the element.
        dialog.setQmsElement(qmsElement);
        dialog.setRelation(getRelation(wNode));
        dialog.setEnable(false);
        dialog.setFrom(0);
        dialog.open();
        // The in-level flag set by getTopNode is cleared once open() returns; the top node stays
        // as set.
        topNode.setInLevel(false);
    }

    /**
     * 获得节点的关联关系
     */
    private Hashtable<String, String> getRelation(OuterOrganizationDepartmentNode node) {
        // For a department under organization "Org" with child elements "S1" and "S2", the result
        // is {Org=<--, S1=-->, S2=-->}. A parent of another type adds nothing, and duplicate child
        // names collapse into one entry.
        Hashtable<String, String> result = new Hashtable<String, String>();
        QmsElement currentElement = node.getQmsElement();

        // 获得父类别
        Object obj = node.getParent();
        if (obj instanceof OuterOrganizationNode) {
            OuterOrganizationNode pNode = (OuterOrganizationNode) obj;
            QmsElement parent = pNode.getQmsElement();
            if (parent != null) {
                result.put(parent.getName(), "<--");
            }
        }
        // A nested department names its parent department as well.
        if (obj instanceof OuterOrganizationDepartmentNode) {
            OuterOrganizationDepartmentNode pNode = (OuterOrganizationDepartmentNode) obj;
            QmsElement parent = pNode.getQmsElement();
            if (parent != null) {
                result.put(parent.getName(), "<--");
            }
        }

        if (currentElement != null) {
        	// A null or empty child list returns the map with only the parent entry.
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
            // Non-department selections keep the previously stored node.
            if (s.getFirstElement() instanceof OuterOrganizationDepartmentNode) {
                wNode = (OuterOrganizationDepartmentNode) s.getFirstElement();
                qmsElement = wNode.getQmsElement();
                QmsOutRefreshManager.getInstance().setCurrentLevelChapterDef(qmsElement);
            }
        }
    }

    /*
     * 获取最上层节点。
     */
    private OuterOrganizationNode getTopNode() {
        // Climbs while the parent is any QmsElementCommTreeNode. For D → O, where O's parent is of
        // another type, O is flagged in-level and returned.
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
