/*
 * Opens the department-edit dialog for a department picked in the tree, with source code 12.
 * selectionChanged stores the department node and its element and passes the element to
 * QmsOutRefreshManager. run climbs to the outermost tree node above the department, makes it the
 * manager's top node and keeps it flagged in-level until the dialog closes. It also passes a map
 * that names the parent with "<--" and each child element with "-->". No earlier top node is
 * saved, so the root stays as top node after the dialog closes.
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
 * 从条线中打开部门
 */
public class OpenOuterOrganizationDepartmentAction implements IObjectActionDelegate {

    /**
     * Set only by selectionChanged; run reads it without a null check, so a matching selection
     * must come first.
     */
    private OuterOrganizationDepartmentNode wNode;

    private QmsElement qmsElement;

    /**
     * Fetched by bean name at construction; used only for loading child elements.
     */
    private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

    public void run(IAction action) {
        // Display.getCurrent() is non-null only on the UI thread, so run must be called there.
        Shell shell = Display.getCurrent().getActiveShell();
        // getTopNode already sets inLevel on the root; it is set again below before the dialog
        // opens.
        QmsElementCommTreeNode topNode = getTopNode();
        QmsOutRefreshManager.getInstance().setTopNode(topNode);
        QmsOutRefreshManager.getInstance().setDefaultSelect(wNode.getParent());
        topNode.setInLevel(true);
        EditOuterOrganizationPackageDepartmentDialog dialog= new EditOuterOrganizationPackageDepartmentDialog(shell);
        dialog.setElement(qmsElement);//加element
        dialog.setFrom(12);//从条线中进来修改,类型为12
        dialog.setQmsElement(qmsElement);
        dialog.setRelation(getRelation(wNode));
        // The return value is not checked, and no earlier top node is restored.
        dialog.open();
        // Runs after open() returns, so the flag stays set for as long as open() is running.
        topNode.setInLevel(false);
    }

    /**
     * 获得节点的关联关系
     */
    private Hashtable<String, String> getRelation(OuterOrganizationDepartmentNode node) {
        // Builds the same name-to-arrow map as the other actions, for example {Org=<--, Team=-->}
        // for a department under "Org" with one child "Team". A parent that is neither an
        // organization nor a department node adds no "<--" entry.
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
        // Nested departments name their parent department the same way.
        if (obj instanceof OuterOrganizationDepartmentNode) {
            OuterOrganizationDepartmentNode pNode = (OuterOrganizationDepartmentNode) obj;
            QmsElement parent = pNode.getQmsElement();
            if (parent != null) {
                result.put(parent.getName(), "<--");
            }
        }

        if (currentElement != null) {
        	// Children are read by element id; a null or empty list returns only the parent entry.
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
            // Any other selection leaves the stored node and element unchanged.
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
    private QmsElementCommTreeNode getTopNode() {
        // Climbs while the parent is any QmsElementCommTreeNode and keeps the last one reached.
        // For D1 → D2 → O, where O's parent is of another type, O is returned; a department whose
        // parent is of another type returns itself.
        QmsElementCommTreeNode currentRootNode = wNode;
        Object tmp = wNode.getParent();
        while (tmp instanceof QmsElementCommTreeNode) {
            QmsElementCommTreeNode nn = (QmsElementCommTreeNode) tmp;
            currentRootNode = nn;
            tmp = nn.getParent();
        }
        currentRootNode.setInLevel(true);
        return currentRootNode;
    }
}
