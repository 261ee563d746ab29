/*
 * Shows a dialog that lists procedures which can be linked as a child and keeps the one the user
 * picks. The list is filled from the given procedures, leaving out those already flagged as child
 * procedures. The OK button starts disabled and is enabled only while exactly one entry is
 * selected. After the dialog is confirmed, getProcedure returns the last single selection.
 */
package com.briraria.qmsbuilder.module.syn.procedure;

import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.provider.TableViewerContentProvider;

import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ChildProcedureListDialog extends CommDialog {
	private WfProcedure procedure;
	private Button okButton;
	private ListViewer listViewer;
	private List<WfProcedure> allInnerProcedures;

	public ChildProcedureListDialog(Shell parentShell,
			List<WfProcedure> allInnerProcedures) {
		super(parentShell);
		this.allInnerProcedures = allInnerProcedures;
	}

	/**
	 * Null until an entry has been selected once. A later empty selection does not clear it; only
	 * the OK button follows the selection.
	 */
	public WfProcedure getProcedure() {
		return procedure;
	}

	// 设置dialog标题和宽高
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("连接子流程");
		newShell.setSize(300, 400);
	}

	// 设置按钮条
	protected void createButtonsForButtonBar(Composite parent) {
		// JFace creates the dialog area before the button bar, so the list exists when this button
		// is made. Starting it disabled means nothing can be confirmed before a selection exists.
		okButton = createButton(parent, OK, "连接", true);
		createButton(parent, CANCEL, "取消", false);
		okButton.setEnabled(false);
	}

	//构造中间界面
	protected Control createDialogArea(Composite parent) {
		// 设置布局
		Composite comp = (Composite) super.createDialogArea(parent);
		comp.setLayout(new GridLayout());
		NewWidgets.createLabel(comp, GridData.BEGINNING, "子流程列表:");
		Composite c = NewWidgets.createComposite(comp, 1,
				GridData.FILL_BOTH, SWT.NONE);
		c.setLayout(new FillLayout());
		//绘制列表
		listViewer = NewWidgets
				.createListViewer(c, SWT.BORDER | SWT.V_SCROLL);
		listViewer.setContentProvider(new TableViewerContentProvider());
		listViewer.setLabelProvider(new TreeViewerLableProvider());
		for (WfProcedure o : allInnerProcedures) {
			// Procedures already marked as child procedures are skipped, e.g. from three inner
			// procedures with one flagged as a child, two are listed.
			if (!o.isChildProcedure())
				listViewer.add(o);
		}
		listViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				StructuredSelection selection = (StructuredSelection) event
						.getSelection();
				// An empty selection only disables OK and leaves procedure at its earlier value.
				if (selection.size() == 1) {
					procedure = (WfProcedure) selection.getFirstElement();
					okButton.setEnabled(true);
				} else {
					okButton.setEnabled(false);
				}
			}
		});
		return comp;
	}

	// 设置标签提供者
	static class TreeViewerLableProvider implements ILabelProvider {
		public String getText(Object element) {
			// The cast holds because only WfProcedure objects are added to the list.
			WfProcedure o = (WfProcedure) element;
			return o.getName();
		}

		public Image getImage(Object element) {
			return null;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void removeListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}
	}
}
