/*
 * A composite for choosing an element's parent in a tree dropdown, shown above a disabled list of
 * the element's children. setInput fills the dropdown from a top node through a provider. With out
 * set, the provider shows each node's plain children; otherwise it shows level children filtered
 * against newnode. It also picks a default selection, taken from newnode when isNew is true, or
 * else from the refresh managers. Changing the selection enables the injected apply and confirm
 * buttons, updates selectedObj and refills the child list. imbarkData and imbarkParent read the
 * final choice. Callers should set newnode, isNew, the top node and the buttons before setInput,
 * because setInput reads them.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsOutRefreshManager;
import com.briraria.app.qmsbuilder.manager.uilogic.QmsRefreshManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.common.ui.control.CTreeCombo;
import com.briraria.common.ui.provider.ParentChoseProvider;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementCommTreeNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementTopNode;
import com.briraria.qmsbuilder.module.syn.treenode.OrganizationNode;
import com.briraria.qmsbuilder.module.syn.treenode.SynItemNode;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationNode;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.OuterOrganizationPackageNode;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

public class OrganizationLevelUI extends Composite {
	private List list;
	/**
	 * Only read by setInput, where together with a non-null newnode it makes newnode the default
	 * selection.
	 */
	private boolean isNew = false;
	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	private CTreeCombo combo;
	/**
	 * Cleared by both imbark methods; otherwise set only through setChapter.
	 */
	private QmsElement selectedChapter = null;
	/**
	 * Holds the QmsElement of the last combo selection that differs from the default node.
	 */
	private Object selectedObj = null;
	/**
	 * Read by the tree provider each time children are requested, so changing it after setInput
	 * affects nodes expanded later.
	 */
	private Object newnode = null;

	private QmsElementTopNode qmsTopNode;

	private QmsElementTopNode OrgNode;
	/**
	 * The element whose sub-elements fill the child list, whatever node is chosen in the dropdown.
	 */
	private QmsElement qE = null;

	/**
	 * Default node for organization and department selections; defaultSelect plays the same role
	 * for outer-organization nodes.
	 */
	private SynItemNode defaultObj;

	/**
	 * Fetched by bean name when the instance is created, before the constructor body runs.
	 */
	private QMSElementManager manager = (QMSElementManager) ObjectFactory
			.getObject("qmsElementManager");

	
	public QmsElementTopNode getONode() {
		return qmsTopNode;
	}

	public void setONode(QmsElementTopNode on) {
		this.qmsTopNode = on;
	}

	public OrganizationLevelUI(Composite parent, int style, QmsElement qE) {
		super(parent, style);
		this.qE = qE;
		this.setLayout(new GridLayout());
		createUI();
		// createUI must run first so that the combo exists when the listener is attached.
		addListener();

	}

	public Object getNewnode() {
		return newnode;
	}

	public void setNewnode(Object newnode) {
		this.newnode = newnode;
	}

	private void createUI() {

		Group groupFather = new Group(this, SWT.NONE);

		groupFather.setText("父关系");
		GridData gd_groupFather = new GridData(SWT.FILL, SWT.CENTER, true,
				false);
		groupFather.setLayoutData(gd_groupFather);
		groupFather.setLayout(new GridLayout());

		combo = new CTreeCombo(groupFather, SWT.NONE);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// The buttons are injected through setters after construction, so they are null-checked at
		// event time instead of being captured now.
		combo.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				if (btnApply != null) {
					btnApply.setEnabled(true);
				}
				if (btnConfirm != null) {
					btnConfirm.setEnabled(true);
				}
			}
		});
		
		Group gruupSon = new Group(this, SWT.NONE);
		gruupSon.setText("子关系");
		GridData gd_gruupSon = new GridData(SWT.FILL, SWT.FILL, true, true);
		gruupSon.setLayoutData(gd_gruupSon);
		gruupSon.setLayout(new GridLayout());

		list = new List(gruupSon, SWT.BORDER);
		// Display only: the child list is filled by the selection listener and never accepts user
		// input.
		list.setEnabled(false);
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

	}
	
	/**
	 * Writes fixed text into the dropdown's text field and locks the dropdown, so the parent shown
	 * cannot be changed.
	 */
	public void setComboText(String string){
		getContentText().setText(string);
		combo.setEnabled(false);
	}

	private void addListener() {
		combo.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {

				// The selection is cast to IStructuredSelection without a null check, and only its
				// first element is used.
				Object selection = combo.getSelectionObj();
				IStructuredSelection iss = (IStructuredSelection) selection;

				Object sObj = iss.getFirstElement();

				if (sObj instanceof OrganizationNode) {
					OrganizationNode node = (OrganizationNode) sObj;
					QmsElement qmsElement = node.getQmsElement();
					// Choosing the default node leaves selectedObj unchanged. The child list is
					// refilled from qE's sub-elements in every case, and a null result from the
					// manager clears the list.
					if (!node.equals(defaultObj)) {
						selectedObj = qmsElement;

					}
					java.util.List<QmsElement> childs = manager
							.getSubQmsElementsOfQmsElement(qE.getId());
					if (childs != null) {
						java.util.List<String> strList = new ArrayList<String>();
						for (int i = 0; i < childs.size(); i++) {
							strList.add(childs.get(i).getName());

						}

						String[] strs = new String[strList.size()];
						strs = strList.toArray(strs);
						list.setItems(strs);
					} else {
						list.setItems(new String[] {});
					}
				}

				if (sObj instanceof OrganizationalDepartmentNode) {
					OrganizationalDepartmentNode node = (OrganizationalDepartmentNode) sObj;
					QmsElement qmsElement = node.getQmsElement();
					if (!node.equals(defaultObj)) {
						selectedObj = qmsElement;
					}
					java.util.List<QmsElement> childs = manager
							.getSubQmsElementsOfQmsElement(qE.getId());
					if (childs != null) {
						java.util.List<String> strList = new ArrayList<String>();
						for (int i = 0; i < childs.size(); i++) {
							strList.add(childs.get(i).getName());

						}
						String[] strs = new String[strList.size()];
						strs = strList.toArray(strs);
						list.setItems(strs);
					} else {
						list.setItems(new String[] {});
					}
				}
				if (sObj instanceof OuterOrganizationNode) {
					OuterOrganizationNode node = (OuterOrganizationNode) sObj;
					QmsElement qmsElement = node.getQmsElement();
					// Outer-organization nodes are compared against defaultSelect, which is set
					// only on the out path of setInput.
					if (!node.equals(defaultSelect)) {
						selectedObj = qmsElement;
					}

					java.util.List<QmsElement> childs = manager
							.getSubQmsElementsOfQmsElement(qE.getId());
					if (childs != null) {
						java.util.List<String> strList = new ArrayList<String>();
						for (int i = 0; i < childs.size(); i++) {
							strList.add(childs.get(i).getName());

						}
						String[] strs = new String[strList.size()];
						strs = strList.toArray(strs);
						list.setItems(strs);
					} else {
						list.setItems(new String[] {});
					}
				}
				if (sObj instanceof OuterOrganizationDepartmentNode) {
					OuterOrganizationDepartmentNode node = (OuterOrganizationDepartmentNode) sObj;
					QmsElement qmsElement = node.getQmsElement();
					if (!node.equals(defaultSelect)) {
						selectedObj = qmsElement;
					}
					java.util.List<QmsElement> childs = manager
							.getSubQmsElementsOfQmsElement(qE.getId());
					if (childs != null) {
						java.util.List<String> strList = new ArrayList<String>();
						for (int i = 0; i < childs.size(); i++) {
							strList.add(childs.get(i).getName());

						}
						String[] strs = new String[strList.size()];
						strs = strList.toArray(strs);
						list.setItems(strs);
					} else {
						list.setItems(new String[] {});
					}
				}
			}
		});
	}

	private QMSBuilderItemNode defaultSelect;

	public void setInput(Object node, final boolean out) {

		if (node == null) {
			return;
		}
		// The node must be a QmsElementCommTreeNode, and it is flagged as shown in the level view.
		QmsElementCommTreeNode qectNode = (QmsElementCommTreeNode) node;
		qectNode.setInLevel(true);

		// instanceof is false for null, so a top node set through setONode takes priority. Without
		// one, the given node itself must be a QmsElementTopNode.
		if (qmsTopNode instanceof QmsElementTopNode) {
			OrgNode = qmsTopNode;
		}else {
		OrgNode = (QmsElementTopNode) qectNode;
		}
		combo.setInput(OrgNode, new ParentChoseProvider() {

			public String getName(Object element) {
				String result = "";
				if (element != null && element instanceof SynItemNode) {
					SynItemNode node = (SynItemNode) element;
					result = node.getName();
				} else if (element != null && element instanceof QMSBuilderItemNode) {
					QMSBuilderItemNode node = (QMSBuilderItemNode) element;
					result = node.getName();
				}

				return result;
			}

			// out is captured when setInput runs, whereas newnode is read on each call. Elements
			// that are neither SynItemNode nor QMSBuilderItemNode have no children.
			public Object[] getChilds(Object element) {
				Object[] result = new Object[] {};
				if (element != null && element instanceof SynItemNode) {
					SynItemNode node = (SynItemNode) element;
					if (out) {
						result = node.getChildNodes();
					}else {
					result = node.getLevelChildNodes(newnode);
					}
				} else if (element != null && element instanceof QMSBuilderItemNode) {
					QMSBuilderItemNode node = (QMSBuilderItemNode) element;
					result = node.getChildNodes();
				}
				return result;
			}
		});
		
		// When newnode is neither an OrganizationNode nor an OrganizationalDepartmentNode,
		// defaultObj keeps whatever value it held before.
		if (newnode != null && isNew == true) {

			if (newnode instanceof OrganizationNode) {
				OrganizationNode onode = (OrganizationNode) newnode;
				defaultObj = onode;
			}
			if (newnode instanceof OrganizationalDepartmentNode) {
				OrganizationalDepartmentNode onode = (OrganizationalDepartmentNode) newnode;
				defaultObj = onode;

			}

			

		}else {
			// The out path takes its default from the outer refresh manager and returns early, so
			// the shared code at the end never runs for it.
			if (out){
				defaultSelect = (QMSBuilderItemNode) QmsOutRefreshManager.getInstance().getDefaultSelect();
				combo.setDefaultSelection(defaultSelect,defaultSelect.getName());
				addListener();
				return;
			}
			defaultObj = (QmsElementCommTreeNode) (QmsRefreshManager.getInstance().getDefaultSelect());
			// With no default available, this returns before any default selection is made and
			// before the listener is added again.
			if(defaultObj==null){
				return;
			}
		}
		
		combo.setDefaultSelection(defaultObj, defaultObj.getName());
		addListener();
	}

	/**
	 * Returns the QmsElement of the selected QmsElementCommTreeNode, or null for no selection or
	 * any other node type. As a side effect it clears selectedChapter.
	 */
	public QmsElement imbarkData() {
		QmsElement result = null;
		Object select = combo.getSelectionObj();
		if (select != null) {
			IStructuredSelection iss = (IStructuredSelection) select;
			Object firstElement = iss.getFirstElement();
			if (firstElement instanceof QmsElementCommTreeNode) {

				QmsElementCommTreeNode qectn = (QmsElementCommTreeNode) iss.getFirstElement();
				result = qectn.getQmsElement();
			}

		}
		selectedChapter = null;
		return result;

	}

	/**
	 * Returns the selected node only when it is an OuterOrganizationPackageNode, otherwise null,
	 * and it also clears selectedChapter.
	 */
	public OuterOrganizationPackageNode imbarkParent() {
		OuterOrganizationPackageNode result = null;
		Object select = combo.getSelectionObj();

		if (select != null) {

			IStructuredSelection iss = (IStructuredSelection) select;
			Object firstElement = iss.getFirstElement();

			if (firstElement instanceof OuterOrganizationPackageNode) {

				result = (OuterOrganizationPackageNode) firstElement;
			}

		}
		selectedChapter = null;
		return result;
	}

	public Text getContentText() {
		return combo.getContentText();
	}

	public QmsElement getChapter() {
		return selectedChapter;
	}

	public void setChapter(QmsElement chapter) {
		this.selectedChapter = chapter;
	}

	private Button btnApply = null;

	private Button btnConfirm = null;

	/**
	 * Only the dropdown is toggled; the child list stays disabled regardless.
	 */
	public void setEditable(boolean editable) {
		combo.setEnabled(editable);
	}

	public Button getBtnApply() {
		return btnApply;
	}

	public void setBtnApply(Button btnApply) {
		this.btnApply = btnApply;
	}

	public Button getBtnConfirm() {
		return btnConfirm;
	}

	public void setBtnConfirm(Button btnConfirm) {
		this.btnConfirm = btnConfirm;
	}
}
