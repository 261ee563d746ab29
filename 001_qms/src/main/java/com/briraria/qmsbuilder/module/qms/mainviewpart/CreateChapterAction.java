/*
 * Keeps a chapter-creation action in step with the current workbench selection. It accepts either
 * a tree document node or a graphical edit part, which it unwraps to the node behind its model. It
 * then enables the action only when that node has a document with a document definition. The
 * chosen node is passed to the shared chapter UI manager so later chapter operations act on it.
 */
package com.briraria.qmsbuilder.module.qms.mainviewpart;

import com.briraria.qms.common.composite.chapter.ChapterUIManager;
import com.briraria.qms.common.composite.chapter.action.ChapterNewAction;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qmsbuilder.module.qms.mainmodel.AbstractParentModel;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class CreateChapterAction extends ChapterNewAction {
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// A selection that is not a StructuredSelection is ignored entirely, so the last chosen
		// documentNode stays in place.
		if (selection instanceof StructuredSelection) {
			StructuredSelection nodeSelection = (StructuredSelection) selection;
			Object object = nodeSelection.getFirstElement();
			// An edit part from the graphical editor is swapped for the tree node behind its
			// model, so both kinds of selection reach the same document check below.
			if(object instanceof AbstractGraphicalEditPart){
				action.setText("新建章节");
				AbstractGraphicalEditPart part = (AbstractGraphicalEditPart)object;
				// The cast assumes every edit part selected here has an AbstractParentModel as its
				// model.
				AbstractParentModel m = (AbstractParentModel)part.getModel();
				object = m.getNode();
			}
			if (object instanceof BaseDocumentNode) {
				this.documentNode = (BaseDocumentNode) object;
				// Chapters need both a document and its definition; if either is missing the
				// action stays disabled, but the node is still recorded and published below.
				if (this.documentNode.getDocument()==null || this.documentNode.getDocument().getDocumentdef() == null) {
					if (action != null) {
						action.setEnabled(false);
					}
				} else {
					if (action != null) {
						action.setEnabled(true);
					}
				}
				// The selected node is pushed to the shared ChapterUIManager singleton whether or
				// not the action was enabled.
				ChapterUIManager.getInstance().setSelectNode(documentNode);
			} else {
				// Any other selection clears the inherited documentNode, so a later run has no
				// node to act on.
				this.documentNode = null;
			}
		}
	}
}
