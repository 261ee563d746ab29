/*
 * Drop-down tree selector made of a read-only text field and an arrow button. A click on either
 * opens a borderless, always-on-top shell holding a TreeViewer fed by a ParentChoseProvider. An
 * open event (double-click or Enter) on a node stores it as the selection, writes its name into
 * the field and notifies the selection listeners before the popup closes. setInput must be called
 * before the popup can open. setDefaultSelection sets a starting selection without notifying
 * anyone.
 */
package com.briraria.common.ui.control;

import com.briraria.common.ui.provider.ParentChoseProvider;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 下拉树选择框：文本框显示选中节点的名称，按下拉按钮弹出一棵树（根节点本身不显示，显示其下级），
 * 双击或回车选中一个节点。没有选择时，选中的是默认节点（setDefaultSelection）。
 */
public class CTreeCombo extends Composite {

	private Text text;
	private Button arrow;
	private Shell popup;
	private Object root;
	private ParentChoseProvider provider;
	/**
	 * Starts as the empty selection, and no later assignment stores null, so getSelectionObj never
	 * returns null.
	 */
	private IStructuredSelection selection = StructuredSelection.EMPTY;
	private boolean editable = true;
	/**
	 * ListenerList ignores a listener that is already registered, and iterating it works on a
	 * snapshot, so a listener may remove itself while being notified.
	 */
	private final ListenerList<ISelectionChangedListener> listeners = new ListenerList<ISelectionChangedListener>();

	public CTreeCombo(Composite parent, int style) {
		super(parent, style);
		// Two columns with no margins or spacing put the arrow flush against the text field.
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		setLayout(layout);
		text = new Text(this, SWT.BORDER | SWT.READ_ONLY);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		arrow = new Button(this, SWT.ARROW | SWT.DOWN);
		arrow.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, false));
		arrow.addListener(SWT.Selection, e -> showPopup());
		// A mouse press on the read-only field opens the popup just as the arrow does.
		text.addListener(SWT.MouseDown, e -> showPopup());
	}

	/** 像建好整棵树一样取一遍所有下级：节点在建下级时设置默认选中的节点 */
	public void setInput(Object root, ParentChoseProvider provider) {
		this.root = root;
		this.provider = provider;
		// walk asks the provider for every descendant, depth first, and discards the results.
		// Whatever the provider does while computing children therefore happens for the whole tree
		// before the popup is ever opened. A child list that leads back to an ancestor would
		// recurse without end.
		walk(root);
	}

	private void walk(Object node) {
		Object[] childs = provider.getChilds(node);
		if (childs != null) {
			for (Object child : childs) {
				walk(child);
			}
		}
	}

	/** 默认选中的节点；不通知监听器 */
	public void setDefaultSelection(Object node, String name) {
		// A null node clears the selection, and a null name leaves the field empty.
		selection = node == null ? StructuredSelection.EMPTY : new StructuredSelection(node);
		text.setText(name == null ? "" : name);
	}

	/** 选中的节点（IStructuredSelection），未选时为空选择 */
	public IStructuredSelection getSelectionObj() {
		return selection;
	}

	/** 在下拉树中选中一个节点：显示其名称并通知监听器 */
	private void select(TreeViewer viewer, Object node) {
		selection = new StructuredSelection(node);
		// The name is fetched from the provider at selection time rather than cached with the
		// node.
		text.setText(provider.getName(node));
		SelectionChangedEvent event = new SelectionChangedEvent(viewer, selection);
		for (ISelectionChangedListener l : listeners) {
			l.selectionChanged(event);
		}
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
	}

	public Text getContentText() {
		return text;
	}

	/** 不可编辑时不能弹出下拉树 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		// The arrow is enabled only when the control is both editable and enabled. setEnabled
		// applies the same rule from the other side.
		arrow.setEnabled(editable && getEnabled());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		text.setEnabled(enabled);
		arrow.setEnabled(enabled && editable);
	}

	private void showPopup() {
		// Returns quietly when the control is not editable, is disabled, or has not received
		// setInput yet.
		if (!editable || !getEnabled() || root == null || provider == null)
			return;
		// A second click while the popup is open closes it, so the arrow and the field toggle the
		// popup.
		if (popup != null && !popup.isDisposed()) {
			popup.dispose();
			return;
		}
		popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
		popup.setLayout(new FillLayout());
		final TreeViewer viewer = new TreeViewer(popup, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				// The viewer's input is root, so root's children form the top level and root
				// itself never appears as a row.
				return provider.getChilds(input);
			}

			public Object[] getChildren(Object parent) {
				return provider.getChilds(parent);
			}

			public Object getParent(Object element) {
				// No parent links are given, so the viewer cannot locate a node by walking upward
				// from it.
				return null;
			}

			public boolean hasChildren(Object element) {
				Object[] childs = provider.getChilds(element);
				// A null child array counts as a leaf, matching walk's null check.
				return childs != null && childs.length > 0;
			}

			public void dispose() {
			}

			public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			}
		});
		viewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return provider.getName(element);
			}
		});
		viewer.setInput(root);
		// Level 2 expands the top-level nodes one step, so their children are visible when the
		// popup opens.
		viewer.expandToLevel(2);
		viewer.addOpenListener(e -> {
			Object node = ((IStructuredSelection) e.getSelection()).getFirstElement();
			// An open event with nothing selected is ignored and leaves the popup open.
			if (node != null) {
				select(viewer, node);
				popup.dispose();
			}
		});
		// Disposal on deactivation is deferred with asyncExec so that it runs after the current
		// event instead of inside the shell's own handler. The null and disposed check covers the
		// case where an open event already closed the popup.
		popup.addListener(SWT.Deactivate, (Event e) -> getDisplay().asyncExec(() -> {
			if (popup != null && !popup.isDisposed())
				popup.dispose();
		}));
		// Maps this control's client area to display coordinates so the popup sits just below it.
		// The width is at least 200, so a 150-pixel control gets a 200-pixel popup, and the height
		// is fixed at 240.
		Rectangle bounds = getDisplay().map(this, null, getClientArea());
		Point size = new Point(Math.max(bounds.width, 200), 240);
		popup.setBounds(bounds.x, bounds.y + bounds.height, size.x, size.y);
		popup.open();
	}
}
