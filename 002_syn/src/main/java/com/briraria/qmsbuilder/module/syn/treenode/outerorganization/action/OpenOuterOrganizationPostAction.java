/*
 * Opens the department-edit dialog for a post picked in the tree, with source code 12.
 * selectionChanged stores the post node and its element and passes the element to
 * QmsOutRefreshManager. run finds the outermost tree node above the post, which must be an
 * OuterOrganizationNode, makes it the manager's top node and keeps it in-level while the dialog is
 * open. The dialog also gets the post's relation map: the parent organization or department with
 * "<--" and each child element with "-->". No default selection is set and no earlier top node is
 * restored.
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
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationPostNode;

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
 * 从条线中打开岗位
 */
public class OpenOuterOrganizationPostAction implements IObjectActionDelegate {

    /**
     * Set only by selectionChanged; run assumes it is already set.
     */
    private OuterOrganizationPostNode wNode;

    private QmsElement qmsElement;

    /**
     * Fetched by bean name when the action is built; getRelation uses it to load children.
     */
    private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

    public void run(IAction action) {
        // Display.getCurrent() is non-null only on the UI thread.
        Shell shell = Display.getCurrent().getActiveShell();
        // getTopNode has already flagged the root in-level; this method clears the flag after the
        // dialog.
        OuterOrganizationNode topNode = getTopNode();
        QmsOutRefreshManager.getInstance().setTopNode(topNode);
        EditOuterOrganizationPackageDepartmentDialog dialog= new EditOuterOrganizationPackageDepartmentDialog(shell);
        
        dialog.setElement(qmsElement);//加element
        
        // Same source code 12 as the other actions opened from this tree.
        dialog.setFrom(12);//从条线进入修改
        
        dialog.setQmsElement(qmsElement);
        dialog.setRelation(getRelation(wNode));
        dialog.open();
        // Cleared once open() returns; the manager keeps this root as its top node.
        topNode.setInLevel(false);
    }

    /**
     * 获得节点的关联关系
     */
    private Hashtable<String, String> getRelation(OuterOrganizationPostNode node) {
        // A post under "Dept" with no child elements gives {Dept=<--}. A child whose name matches
        // the parent's replaces "<--" with "-->", because children are added last.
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
        // Posts directly under a department name that department as parent.
        if (obj instanceof OuterOrganizationDepartmentNode) {
            OuterOrganizationDepartmentNode pNode = (OuterOrganizationDepartmentNode) obj;
            QmsElement parent = pNode.getQmsElement();
            if (parent != null) {
                result.put(parent.getName(), "<--");
            }
        }

        if (currentElement != null) {
        	// Child elements are looked up by the post element's id through the manager.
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
            // Only post nodes are stored; other selections keep the previous node.
            if (s.getFirstElement() instanceof OuterOrganizationPostNode) {
                wNode = (OuterOrganizationPostNode) s.getFirstElement();
                qmsElement = wNode.getQmsElement();
                QmsOutRefreshManager.getInstance().setCurrentLevelChapterDef(qmsElement);
            }
        }
    }

    /*
     * 获取最上层节点。
     */
    private OuterOrganizationNode getTopNode() {
        // Walks up while the parent is a QmsElementCommTreeNode and marks the last one reached
        // in-level. The cast throws ClassCastException when that outermost node is not an
        // OuterOrganizationNode, for example when the post's own parent is of another type, since
        // the post itself is then the result.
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
