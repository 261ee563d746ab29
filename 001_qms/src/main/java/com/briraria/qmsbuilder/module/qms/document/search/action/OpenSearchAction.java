/*
 * Workbench action delegate that records the first element of the current selection as its target
 * node and, when run, opens a search dialog for that node. The workbench calls selectionChanged
 * before run, so run uses whatever node the latest matching selection stored. A selection that
 * matches none of the handled types leaves the previous node in place. Before any match, the
 * dialog gets null.
 */
package com.briraria.qmsbuilder.module.qms.document.search.action;

import com.briraria.app.xflow.qms.base.action.AbstractBaseAction;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;
import com.briraria.qmsbuilder.module.qms.document.search.EditSearchDialog;
import com.briraria.qmsbuilder.module.qms.mainmodel.AbstractParentModel;
import com.briraria.qmsbuilder.module.qms.treenode.QMSManulNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNoticeNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSProcedureNode;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class OpenSearchAction extends AbstractBaseAction implements IObjectActionDelegate {
	/**
	 * Typed references are kept per node kind, but run reads only Node; each branch writes both
	 * its typed field and Node.
	 */
	private QMSNode QNode;
	private QMSNoticeNode NNode;
	private BaseDocumentNode DNode; 
	private QMSProcedureNode PNode;
	private AbstractPackageNode ANode;
	private Object Node;
	

	public Object getNode() {
		return Node;
	}

	public void setNode(Object node) {
		Node = node;
	}

	/**
	 * Ignores the target part, so the action depends only on the selection.
	 */
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	@Override
	public void run() {
		// The dialog's parent is the active shell of the current display; Display.getCurrent()
		// returns null off the UI thread, so run must be called on that thread.
		Shell pshell = Display.getCurrent().getActiveShell();
		EditSearchDialog dialog = new EditSearchDialog(pshell);
		dialog.setNode(Node);
		dialog.open();
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			// The order of the instanceof checks decides which typed field is filled when an
			// element matches more than one type; Node receives the same object either way.
			if (s.getFirstElement() instanceof QMSNode) {
				QNode = (QMSNode) s.getFirstElement();
				Node = QNode;
			}else if (s.getFirstElement() instanceof QMSNoticeNode) {
				NNode = (QMSNoticeNode) s.getFirstElement();
				Node = NNode;
			}else if (s.getFirstElement() instanceof BaseDocumentNode) {
				DNode = (BaseDocumentNode) s.getFirstElement();
				Node = DNode;
			}else if (s.getFirstElement() instanceof QMSProcedureNode) {
				PNode = (QMSProcedureNode) s.getFirstElement();
				Node = PNode;
			}else if (s.getFirstElement() instanceof AbstractPackageNode) {
				ANode = (AbstractPackageNode) s.getFirstElement();
				Node = ANode;
			} else if (s.getFirstElement() instanceof AbstractGraphicalEditPart) {
				// Edit parts from a diagram carry an AbstractParentModel whose node is unwrapped
				// here. Only manual, procedure and notice nodes are taken; any other node leaves
				// Node unchanged.
				AbstractGraphicalEditPart part = (AbstractGraphicalEditPart) s.getFirstElement();
				QMSBuilderItemNode nodeInEditPart = ((AbstractParentModel) part.getModel()).getNode();
				if (nodeInEditPart instanceof QMSManulNode) {
					// A manual node is stored in DNode, so it is treated as a base document node.
					DNode = (QMSManulNode) nodeInEditPart;
					Node = DNode;
				}else if (nodeInEditPart instanceof QMSProcedureNode) {
					PNode = (QMSProcedureNode) nodeInEditPart;
					Node = PNode;
				}else if (nodeInEditPart instanceof QMSNoticeNode) {
					NNode = (QMSNoticeNode) nodeInEditPart;
					Node = NNode;
				}
			}
		}
	}
}
