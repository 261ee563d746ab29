/*
 * Shows a dialog in which the user picks the product and module an activity starts from. setInput
 * must come first, then findStartApps, then opening the dialog. findStartApps looks up products
 * through the activity's actor and reports whether a list came back, and createCombo reads that
 * list when the dialog area is built. Picking a product name in the combo fills the tree with that
 * product. Selecting a module node in the tree enables OK and records startModule, and
 * startProduct follows the combo, so callers read both getters after the dialog closes.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog;

import com.briraria.app.xflow.qms.manager.BrirariaProductManger;
import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.product.Module;
import com.briraria.app.xflow.qms.model.product.Product;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.Activator;
import com.briraria.qmsbuilder.module.syn.procedure.xfile.treenode.ModuleTreeNode;
import com.briraria.qmsbuilder.module.syn.procedure.xfile.treenode.ProductTreeContentProvider;
import com.briraria.qmsbuilder.module.syn.procedure.xfile.treenode.ProductTreeLabelProvider;
import com.briraria.qmsbuilder.module.syn.procedure.xfile.treenode.ProductTreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class StartFromDialog extends CommDialog {

	/**
	 * Activity whose actor drives the product lookup; initialProducts dereferences it without a
	 * null check, so setInput must run before findStartApps.
	 */
	private QmsActivity input;
	private TreeViewer treeViewer;
	private Combo combo;
	private Module startModule;
	private Product startProduct;
	/**
	 * Looked up by name from the object factory when the dialog object is constructed, not when it
	 * opens.
	 */
	private BrirariaProductManger brirariaProductManager = (BrirariaProductManger) ObjectFactory.getObject("brirariaProductManger");
	/**
	 * Product name to product, filled by createCombo and read by both listeners to turn the combo
	 * text back into a product; a duplicate name keeps only the later product.
	 */
	private Map<String, Product> map;
	private Button okButton;
	private Button cancelButton;
	/**
	 * Stays null unless a lookup in initialProducts returns a list; createCombo treats null as no
	 * products.
	 */
	private List<Product> products = null;
	/**
	 * Starts true and is only ever set to false, so one failed lookup makes every later
	 * findStartApps call on this dialog return false.
	 */
	private boolean findStartApp = true;
	private Label productName;
	private Label productObject;

	protected StartFromDialog(Shell parentShell) {
		super(parentShell);

	}

	private void initialProducts() {
		// 从活动的角色中取出候选对象或元素，再查找产品
		QmsActor actor = input.getActor();

		try {
			// The candidate wins when both are present; the element is used only when there is no
			// candidate, and with neither the list stays null.
			if (actor.getCandidate() != null) {
				// 通过候选对象找到自己的产品
				products = brirariaProductManager.getProductByCandidate(actor.getCandidate());
			} else if (actor.getQmsElement() != null) {
				// 通过元素查找自己的产品
				products = brirariaProductManager.getProductFromQmsElement(actor.getQmsElement());
			}
		} catch (Exception e) {
			// The user sees an error and the exception is logged, and products keeps whatever it
			// held before, so a first failed lookup leaves it null and the result false.
			MessageDialog.openError(getShell(), "错误", "出现初始化应用异常，请重新选择");
			Activator.getDefault().error("出现初始化应用异常", e);
			e.printStackTrace();
		}
		// Only null counts as not found; an empty list still returns true and gives an empty
		// combo.
		if (products == null) {
			findStartApp = false;
		}
	}

	/**
	 * 初始化产品，并返回是否找到了产品
	 */
	public boolean findStartApps() {
		initialProducts();
		return findStartApp;
	}

	public void setInput(QmsActivity activity) {
		input = activity;
	}

	public Module getStartModule() {
		return startModule;
	}

	public Product getStartProduct() {
		return startProduct;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("启动位置");
		newShell.setSize(300, 400);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The combo and tree are built before addListeners because both listeners reference these
		// widgets.
		Composite comp = (Composite) super.createDialogArea(parent);
		// 初始化combo数据
		createCombo(comp);
		// 创建产品Tree
		createTreeViewer(comp);
		// 增加监听器
		addListeners();
		return comp;
	}

	private void createTreeViewer(Composite treeComp) {
		treeViewer = new TreeViewer(treeComp, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		treeViewer.setContentProvider(new ProductTreeContentProvider());
		treeViewer.setLabelProvider(new ProductTreeLabelProvider());
		treeViewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));

	}

	private void createCombo(Composite c) {
		productName = new Label(c, SWT.NONE);
		productName.setText("产品名称");
		combo = new Combo(c, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		productObject = new Label(c, SWT.NONE);
		productObject.setText("产品对应的对象");
		map = new HashMap<String, Product>();
		Product[] productArray = (Product[]) null;
		// With no products the combo has no items, so the tree never gets input and OK can never
		// be enabled.
		if (products == null) {
			productArray = new Product[0];
		} else {
			productArray = products.toArray(new Product[0]);
		}
		String[] items = new String[productArray.length];
		// For products named A and B the combo shows A, B and the map holds both; with two
		// products named A the combo shows A twice but both entries resolve to the second product.
		for (int i = 0; i < items.length; i++) {
			items[i] = productArray[i].getName();
			map.put(items[i], productArray[i]);
		}
		combo.setItems(items);
	}

	private void addListeners() {
		combo.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				String selection = combo.getText();
				// The combo is read-only, so its text matches a key after a pick; the check skips
				// the empty text it holds before then.
				if (map.containsKey(selection)) {
					List<ProductTreeNode> list = new ArrayList<ProductTreeNode>();
					// The tree's root is one node wrapping the chosen product; its children come
					// from the content provider.
					list.add(new ProductTreeNode(map.get(selection)));
					treeViewer.setInput(list);

				}
			}
		});
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				if (selection != null && selection instanceof ITreeSelection) {
					ITreeSelection treeSelection = (ITreeSelection) selection;
					Object obj = treeSelection.getFirstElement();
					// Only a module node enables OK and replaces startModule; selecting any other
					// node keeps the module chosen before.
					if (obj instanceof ModuleTreeNode) {
						if (okButton.getEnabled() == false) {
							okButton.setEnabled(true);
						}
						ModuleTreeNode moduleTreeNode = (ModuleTreeNode) obj;
						startModule = moduleTreeNode.getModule();
					}
					// startProduct is refreshed on every tree selection, including non-module
					// nodes, from whatever the combo shows now.
					startProduct = map.get(combo.getText());
				}
			}
		});
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		okButton = createButton(parent, IDialogConstants.OK_ID, "确定", false);
		cancelButton = createButton(parent, IDialogConstants.CANCEL_ID, "取消", true);
		// Disabled until a module node is selected, so the dialog cannot be confirmed without a
		// module.
		okButton.setEnabled(false);
	}

}
