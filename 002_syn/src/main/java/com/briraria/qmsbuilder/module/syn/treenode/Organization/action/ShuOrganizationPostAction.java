/*
 * Shows the organizational post last selected in the tree in an EditOrganizationElementDialog,
 * along with a map of its related element names. selectionChanged stores the post and its element
 * and must run before run. run flags the current top node as in level if it is an
 * OrganizationNode. It moves the top node to the post's parent only when that parent is an
 * organization or department node, but always sets the parent as default selection. After opening
 * the dialog it clears the flag and restores the saved top node. getRelation marks the parent's
 * name with "<--" and each child's name with "-->".
 */
package com.briraria.qmsbuilder.module.syn.treenode.Organization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsRefreshManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.EditOrganizationElementDialog;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalPostNode;
import com.briraria.qmsbuilder.module.syn.treenode.OrganizationNode;

import java.util.Hashtable;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class ShuOrganizationPostAction implements IObjectActionDelegate{
	/**
	 * Assigned only in selectionChanged; run dereferences it unchecked, so a post must be selected
	 * before the action runs.
	 */
	private OrganizationalPostNode wNode;
	private QmsElement qmsElement;
	/**
	 * Top node captured at the start of run; the same object is unflagged and reinstated at the
	 * end.
	 */
	private Object  ObjNode;
	
	
	/**
	 * Fetched once per instance from ObjectFactory; getRelation asks it for the element's children
	 * by id.
	 */
	private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");


	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	@Override
	public void run(IAction action) {
		ObjNode = QmsRefreshManager.getInstance().getTopNode();
		if (ObjNode != null && ObjNode instanceof OrganizationNode) {
			OrganizationNode  vNode = (OrganizationNode) ObjNode;
			vNode.setInLevel(true);
		}
		// For any other parent type the top node stays as it was, whereas the default selection
		// below is set to the parent regardless.
		if(wNode.getParent() instanceof OrganizationNode){
			QmsRefreshManager.getInstance().setTopNode(wNode.getParent());
		}
		if(wNode.getParent() instanceof OrganizationalDepartmentNode){
			QmsRefreshManager.getInstance().setTopNode(wNode.getParent());
		}
		QmsRefreshManager.getInstance().setDefaultSelect(wNode.getParent());
		Shell shell = Display.getCurrent().getActiveShell();
		EditOrganizationElementDialog dialog = new EditOrganizationElementDialog(shell);
	    // The dialog receives the element, the saved top node, the post node and the relation map
	    // before opening.
	    dialog.setQmsElement(qmsElement);
	    dialog.setONode(ObjNode);
	    dialog.setNode(wNode);
	    dialog.setRelation(getRelation(wNode));
	    dialog.setEnable(false);
	    dialog.setFrom(0);
	    dialog.open();
	    // Reverses the earlier setInLevel(true) on the saved node, and the next line returns the
	    // top node to its pre-dialog value.
	    if (ObjNode != null && ObjNode instanceof OrganizationNode) {
			OrganizationNode  vNode = (OrganizationNode) ObjNode;
			vNode.setInLevel(false);
		}
	    QmsRefreshManager.getInstance().setTopNode(ObjNode);
		
	}
	
	/**
	 * Only an organization or department parent contributes a "<--" entry; any other parent type
	 * adds nothing. Names are keys, so a duplicate name keeps only the last value, and a null name
	 * makes Hashtable throw NullPointerException. Example: parent "Sales" and child "Clerk" give
	 * {Sales=<--, Clerk=-->}.
	 */
	private Hashtable<String, String> getRelation(OrganizationalPostNode node){
		Hashtable<String, String> result = new Hashtable<String, String>();
		QmsElement currentElement = node.getQmsElement();
		Object obj = node.getParent();
		
		if(obj instanceof OrganizationNode){
		       OrganizationNode pNode = (OrganizationNode) obj;
		       QmsElement parent = pNode.getQmsElement();
		       if(parent !=null){
		    	   result.put(parent.getName(), "<--");
		    }
		}
		
		if(obj instanceof OrganizationalDepartmentNode){
			OrganizationalDepartmentNode pNode = (OrganizationalDepartmentNode) obj;
			QmsElement parent = pNode.getQmsElement();
			if(parent !=null){
		    	   result.put(parent.getName(), "<--");
		    }
		}
		
		if(currentElement != null){
			// Children are read from the manager by the current element's id; when the post has no
			// element, the map holds at most the parent entry.
			List<QmsElement> childs = manager.getSubQmsElementsOfQmsElement(currentElement.getId());
			// A null or empty list returns the map with only the parent entry, if any.
			if(childs == null || childs.size() ==0)
				return result;
			int size = childs.size();
			for (int i = 0; i < size; i++) {
				QmsElement c =childs.get(i);
				// Null entries in the child list are skipped instead of being added.
				if(c != null){
					result.put(c.getName(), "-->"); 
				}
			}
			return result;
		}
		return result;
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			// Selections of other kinds keep the earlier wNode and qmsElement, so run acts on the
			// last post that was chosen.
			if (s.getFirstElement() instanceof OrganizationalPostNode) {
				wNode = (OrganizationalPostNode)s.getFirstElement();
				qmsElement = wNode.getQmsElement();
				QmsRefreshManager.getInstance().setCurrentLevelChapterDef(qmsElement);
				
			}
		}
		
	}

}
