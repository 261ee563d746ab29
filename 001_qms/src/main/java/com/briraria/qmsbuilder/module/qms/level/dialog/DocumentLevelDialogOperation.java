/*
 * Attaches edit behaviour to each hierarchy row of the document-level dialog. A name edit updates
 * the Hierarchy at once, the add button appends a child named "新层次", and the delete button removes
 * the hierarchy from its parent. Each edit runs the listener, and add and delete also refresh the
 * composite.
 */
package com.briraria.qmsbuilder.module.qms.level.dialog;

import com.briraria.app.xflow.qms.model.Hierarchy;
import com.briraria.common.ui.listener.OperationalListener;
import com.briraria.qms.common.composite.HierarchyComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;

/**
 * 文件层次对话框的操作：改下级层次的名称，为顶层添加下级层次，删除下级层次。每次修改通知 listener。
 */
public class DocumentLevelDialogOperation {

	private DocumentLevelDialogElement element;

	private OperationalListener listener;

	private DocumentLevelDialogComposite composite;

	public DocumentLevelDialogOperation(DocumentLevelDialogElement element, OperationalListener listener,
			DocumentLevelDialogComposite composite) {
		this.element = element;
		this.listener = listener;
		this.composite = composite;
	}

	/**
	 * Adds listeners to every composite that element returns; changed calls it again after each
	 * refresh.
	 */
	public void init() {
		for (final HierarchyComposite hc : element.getComposites()) {
			final Hierarchy hierarchy = hc.getHierarchy();
			hc.getNameText().addModifyListener(e -> {
				hierarchy.setName(hc.getNameText().getText());
				// Runs on each keystroke, not only when editing ends.
				listener.run();
			});
			Button add = hc.getBtnAdd();
			if (add != null) {
				add.addListener(SWT.Selection, e -> {
					Hierarchy child = new Hierarchy();
					child.setName("新层次");
					child.setParent(hierarchy);
					hierarchy.getHierarchies().add(child);
					changed();
				});
			}
			Button delete = hc.getBtnDelete();
			if (delete != null) {
				delete.addListener(SWT.Selection, e -> {
					// Needs a hierarchy that has a parent.
					hierarchy.getParent().getHierarchies().remove(hierarchy);
					changed();
				});
			}
		}
	}

	/**
	 * The composite is refreshed before init runs again, and the listener is told last.
	 */
	private void changed() {
		composite.refresh();
		init();
		listener.run();
	}
}
