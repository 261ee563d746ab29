/*
 * Builds a two-pane SWT view for linking product sets to organization elements, with an
 * organization tree on the left and, on the right, a file picker, a product table and register and
 * unregister buttons. Picking a file reads a ProductSet into currentProductSet. Selecting an
 * element node in the tree loads that element's products into the table through the product
 * manager. Register needs both a selected element node and a loaded set: it saves a copy of the
 * set and links its products to the element. Unregister removes the table's selected rows from the
 * element, and both actions end by reloading the table from the manager.
 */
package com.briraria.qmsbuilder.module.syn.reg;

import com.briraria.app.xflow.qms.manager.BrirariaProductManger;
import com.briraria.app.xflow.qms.model.ProductMap;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.product.Product;
import com.briraria.app.xflow.qms.model.product.ProductSet;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementCommTreeNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * 注册协同的结构图
 *
 */
public class RegProComposite extends Composite {
	private Table table;
	private Text textPath;
	private TreeViewer treeViewerOrg;
	private Button buttonSelect;
	private Button buttonReg;
	private Button buttonFall;
	private TableViewer tableViewerPros;
	/**
	 * Holds the set read from the chosen file, and after a register the set the manager returned;
	 * it stays null until a file loads, and register refuses to run while it is null.
	 */
	private ProductSet currentProductSet;//当前的协同工作软件
	private boolean currentSaved = false;
	/**
	 * Looked up by bean name once, when the composite is built; every product read and write below
	 * goes through it.
	 */
	private BrirariaProductManger manager = (BrirariaProductManger) ObjectFactory.getObject("brirariaProductManger");
	/**
	 * Table input used when the tree selection is not an element node; this class never adds to
	 * it, so the table then shows no rows.
	 */
	private List<Product> list = new ArrayList<Product>();
	
	
	/**
	 * Create the composite
	 * 
	 * @param parent
	 * @param style
	 */
	public RegProComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());

		final SashForm sashForm = new SashForm(this, SWT.NONE);
		
		final Composite compositeLeft = new Composite(sashForm, SWT.NONE);
		FillLayout fillLayout = new FillLayout();
		fillLayout.marginHeight = 5;
		fillLayout.marginWidth = 5;
		compositeLeft.setLayout(fillLayout);
		
		treeViewerOrg = new TreeViewer(compositeLeft, SWT.BORDER);
		treeViewerOrg.setContentProvider(new BaseWorkbenchContentProvider());
		treeViewerOrg.setLabelProvider(new WorkbenchLabelProvider());

		final Composite compositeRight = new Composite(sashForm, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		compositeRight.setLayout(gridLayout);

		buttonSelect = new Button(compositeRight, SWT.NONE);
		buttonSelect.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		buttonSelect.setText("选择");

		textPath = NewWidgets.createText(compositeRight, SWT.BORDER
				| SWT.READ_ONLY);
		GridData gd_textPath = new GridData(SWT.FILL, SWT.CENTER, true, false);
		
		textPath.setLayoutData(gd_textPath);

		tableViewerPros = NewWidgets.createTableViewer(compositeRight, new String[] { "名称", "版本号" },
				new int[] { 2, 1 }, true);
		table = tableViewerPros.getTable();
		// Spans both grid columns and takes all spare space, so the table sits under the select
		// button and path field.
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		tableViewerPros.setContentProvider(new TableViewerContentProvider());
		tableViewerPros.setLabelProvider(new RegTableLabelProvider());

		// Empty filler in the first grid column, so the button row that follows lands in the
		// second column under the path field.
		new Label(compositeRight, SWT.NONE);

		final Composite composite = new Composite(compositeRight, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		GridLayout gridLayout_1 = new GridLayout();
		gridLayout_1.numColumns = 2;
		composite.setLayout(gridLayout_1);

		buttonReg = new Button(composite, SWT.NONE);
		GridData gd_buttonReg = new GridData(SWT.FILL, SWT.CENTER, false, false);
		
		
		buttonReg.setLayoutData(gd_buttonReg);
		buttonReg.setText("    注册     ");

		buttonFall = new Button(composite, SWT.NONE);
		GridData gd_buttonFall = new GridData(SWT.FILL, SWT.CENTER, false, false);
		
		buttonFall.setLayoutData(gd_buttonFall);
		buttonFall.setText("    卸载     ");

		// Splits the width about 1:2, giving 167 of 497 units to the tree.
		sashForm.setWeights(new int[] { 167, 330 });
		// Fills the tree first, then attaches the listeners that read its selection.
		initShow();
		initListener();
	}

	public void initShow() {
		// The root node builds its children on first request, and its own getName replaces the
		// label passed here.
		treeViewerOrg.setInput(new SynNode("协同信息"));
	}



	private void setRightInput(QmsElement qmsElement) {
        // Asks the manager for the element's products and replaces the table input with that list,
        // so the table shows stored data rather than local edits.
        List<Product>tmp = manager.getProductFromQmsElement(qmsElement);
        tableViewerPros.setInput(tmp);
	}


	public void initListener() {

		treeViewerOrg
				.addSelectionChangedListener(new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						ISelection selection = event.getSelection();
						IStructuredSelection iss = (IStructuredSelection) selection;
						// Only the first selected item counts; any selection that is not an
						// element node falls back to the empty list.
						Object obj = iss.getFirstElement();
						if (obj != null
								&& obj instanceof QmsElementCommTreeNode) {
							QmsElementCommTreeNode qectn = (QmsElementCommTreeNode) obj;
							QmsElement qmsElement = qectn.getQmsElement();
							setRightInput(qmsElement);
						} else {
							tableViewerPros.setInput(list);
						}

					}
				});
		buttonSelect.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				Shell shell = getShell();
				FileDialog dialog = new FileDialog(shell, SWT.OPEN | SWT.APPLICATION_MODAL);
				File currentFile;
				String path = null;
				// open returns null when the dialog is cancelled, and then nothing changes.
				if ((path = dialog.open()) != null) {
					currentFile = new File(path);

					// A missing or unreadable file is reported and leaves the previously loaded
					// set and the path field unchanged.
					if (!currentFile.exists()) {
						currentFile = null;
						MessageDialog.openError(shell, "错误信息", "文件不存在。");
						return;
					}

					if (!currentFile.canRead()) {
						currentFile = null;
						MessageDialog.openError(shell, "错误信息", "文件不可读。");
						return;
					}

					FileInputStream fis = null;
					ObjectInputStream ois = null;
					try {
						fis = new FileInputStream(currentFile);
						ois = new ObjectInputStream(fis);
						// Only a product set with its products and modules is read from the file.
						ois.setObjectInputFilter(ObjectInputFilter.Config
								.createFilter("com.briraria.app.xflow.qms.model.product.*;java.util.HashSet;java.util.Map$Entry;!*"));
						// A class the filter rejects makes readObject throw InvalidClassException,
						// an IOException, which the catch below reports as an invalid file.
						Object readObject = ois.readObject();
						if (readObject != null
								&& readObject instanceof ProductSet) {
							currentProductSet = (ProductSet) readObject;
							currentSaved = false;
						} else {
							MessageDialog.openError(shell, "错误信息",
									"选择文件为无效文件。");
							return;
						}
					} catch (FileNotFoundException e1) {
						MessageDialog.openError(shell, "错误信息", "选择文件为无效文件。");
						e1.printStackTrace();
						return;
					} catch (IOException e2) {
						MessageDialog.openError(shell, "错误信息", "选择文件为无效文件。");
						e2.printStackTrace();
						return;
					} catch (ClassNotFoundException e1) {
						MessageDialog.openError(shell, "错误信息", "选择文件为无效文件。");
						return;
					} finally {
						try {
							// Closing the object stream also closes the file stream beneath it, so
							// the file stream is closed directly only when the object stream was
							// never created.
							if (ois != null) {
								ois.close();
							} else if (fis != null) {
								fis.close();
							}
						} catch (IOException e3) {
							e3.printStackTrace();
						}
					}
					// Reached only after a successful read, so the path field names the file whose
					// set is now loaded.
					textPath.setText(path);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}

		});

		buttonReg.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				ISelection selection = treeViewerOrg.getSelection();
				Shell shell = getShell();
				if(selection == null){
					MessageDialog.openError(shell, "错误信息", "请选择一个组织树节点。");
					return;
				}
				IStructuredSelection iss = (IStructuredSelection) selection;
				Object firstElement = iss.getFirstElement();
				if (firstElement != null
						&& firstElement instanceof QmsElementCommTreeNode) {

					QmsElementCommTreeNode qectn = (QmsElementCommTreeNode) firstElement;
					QmsElement qmsElement = qectn.getQmsElement();
					String type = qmsElement.getType();
					// Maps the element's type code to the set's type: "1" gives 0, "3" gives 1,
					// and any other code, for example "2", gives 2.
					int brirariaType = 2;
					if (type.equals("1")) {
						brirariaType = 0;
					} else if (type.equals("3")) {
						brirariaType = 1;
					}
					// Checked after the node check, so with no element node selected the user sees
					// the node error first.
					if (currentProductSet == null) {
						MessageDialog.openError(shell, "错误信息", "请先选择协同工作软件文件。");
						return;
					}
					// The new set carries only the products and passSyn of the loaded one, so the
					// manager receives a fresh object rather than the one read from the file.
					ProductSet ps = new ProductSet();
					ps.setProducts(currentProductSet.getProducts());
					ps.setPassSyn(currentProductSet.getPassSyn());
					ps.setBrirariaType(brirariaType);
					// The saved set replaces the loaded one, and the products it holds as returned
					// by the manager are the ones linked to the element.
					currentProductSet = manager.saveProductSet(ps);
					Set<Product> products = currentProductSet.getProducts();
					qmsElement = manager.saveProductToQmsElement(qmsElement,products);
					// The node keeps the element the manager returned, so later register or
					// unregister clicks work on the stored version.
					qectn.setQmsElement(qmsElement);
					setRightInput(qmsElement);
				}else{
					MessageDialog.openError(shell, "错误信息", "请选择一个组织树节点。");
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}

		});

		buttonFall.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {

				IStructuredSelection iss = (IStructuredSelection) treeViewerOrg
						.getSelection();
				Object firstElement = iss.getFirstElement();
				if (firstElement != null
						&& firstElement instanceof QmsElementCommTreeNode) {
					QmsElementCommTreeNode qectn = (QmsElementCommTreeNode) firstElement;
					QmsElement qmsElement = qectn.getQmsElement();
					Set<ProductMap> products = qmsElement.getProducts();
					// An element with no linked products is refused before the table selection is
					// looked at.
					if (products == null || products.size() <= 0) {
					Shell shell = getShell();
						MessageDialog.openError(shell, "错误信息",
								"此组织无协同工作软件!");
						return;
					}
					
					StructuredSelection ss = (StructuredSelection) tableViewerPros.getSelection();
					Iterator iterator = ss.iterator();
					//有选择的对象，删除
					if(iterator.hasNext()){
						while(iterator.hasNext()){
							qmsElement.removeProduct((Product)iterator.next());
						}
						// Rows are first removed from the element in memory; the update call
						// stores the change, and its result refreshes the table.
						qmsElement = manager.updateProduct(qmsElement);
						setRightInput(qmsElement);
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}

		});

	}

	/*
	 * @see org.eclipse.swt.widgets.Widget#checkSubclass()
	 */
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

}
