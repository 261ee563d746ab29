/*
 * Lets the user pick a new parent for a chapter from a tree of the document's chapters and lists
 * the chapter's children for reference. setInput must run first. It gives the tree combo a fresh
 * top node with catalog, cover and null nodes filtered out, registers the selection listener, and
 * preselects the default node from DocumentRefreshManager. Each selection records the parent's
 * ChapterDef or DocumentDef in selectedObj, or null when the default is picked again. imbarkData
 * hands that value over once and clears it. The whole panel is disabled for content types that
 * ChapterDefUtil marks special, both on input and when the general panel reports a content change.
 */
package com.briraria.qmsbuilder.module.qms.docdef.chapterdef;

import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.common.ui.control.CTreeCombo;
import com.briraria.common.ui.provider.ParentChoseProvider;
import com.briraria.qms.common.treenode.QMSItemNode;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentRefreshManager;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.CatalogNode;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.ChapterDefNode;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.CoverFormatNode;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.DocumentDefCommTreeNode;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.DocumentDefRootNode;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.DocumentDefTopNode;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ChapterDefLevelComposite extends Composite {
	private CTreeCombo combo;
	private List list;
	/**
	 * Null means no parent other than the default has been chosen.
	 */
	private Object selectedObj = null;
	/**
	 * Compared with equals against each selected node to tell a real change from re-choosing the
	 * default.
	 */
	private DocumentDefCommTreeNode defaultObj;

	public ChapterDefLevelComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout());

		Group groupFather = new Group(this, SWT.NONE);
		groupFather.setText("父章节");
		GridData gd_groupFather = new GridData(SWT.FILL, SWT.CENTER, true, false);
		groupFather.setLayoutData(gd_groupFather);
		groupFather.setLayout(new GridLayout());
		combo = new CTreeCombo(groupFather, SWT.NONE);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Group gruupSon = new Group(this, SWT.NONE);
		gruupSon.setText("子章节");
		GridData gd_gruupSon = new GridData(SWT.FILL, SWT.FILL, true, true);
		gruupSon.setLayoutData(gd_gruupSon);
		gruupSon.setLayout(new GridLayout());

		list = new List(gruupSon, SWT.BORDER);
		// The child list is display-only.
		list.setEnabled(false);
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	/**
	 * Records the chosen parent's model object. Choosing the default node clears any earlier
	 * choice.
	 */
	private void addListener() {
		combo.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Casts the selection to IStructuredSelection; nodes that are neither chapter nor
				// root leave selectedObj as it was.
				Object obj = combo.getSelectionObj();
				IStructuredSelection iss = (IStructuredSelection) obj;
				Object sObj = iss.getFirstElement();

				if (sObj instanceof ChapterDefNode) {
					ChapterDefNode node = (ChapterDefNode) sObj;
					ChapterDef def = node.getChapterDef();
					selectedObj = node.equals(defaultObj) ? null : def;
				} else if (sObj instanceof DocumentDefRootNode) {
					DocumentDefRootNode node = (DocumentDefRootNode) sObj;
					DocumentDef docDef = node.getDocDef();
					selectedObj = node.equals(defaultObj) ? null : docDef;
				}
			}

		});
	}

	public void setInput(DocumentDefTopNode node, ChapterDef currentChapterDef) {
		// The combo receives a new DocumentDefTopNode built from the given node's DocumentDef, not
		// the node passed in.
		DocumentDefTopNode topNode = new DocumentDefTopNode(node.getDocDef(), false, true);
		combo.setInput(topNode, new ParentChoseProvider() {

			@Override
			public String getName(Object element) {
				String result = "";

				if (element instanceof QMSItemNode) {
					QMSItemNode node = (QMSItemNode) element;
					result = node.getName();
				}

				return result;
			}

			@Override
			public Object[] getChilds(Object element) {
				Object[] result = new Object[0];

				if (element instanceof QMSItemNode) {
					QMSItemNode node = (QMSItemNode) element;
					result = node.getChildNodes();
				}
				// The filter runs at every level of the tree, so catalog and cover nodes never
				// appear at any depth.
				result = filtNode(result);

				return result;
			}

			// 去掉空节点、目录节点和封面节点
			private Object[] filtNode(Object[] result) {
				java.util.List<Object> asList = new ArrayList<Object>();
				for (int i = 0; i < result.length; i++) {
					Object tmp = result[i];
					if (tmp == null)
						continue;
					if (tmp instanceof CatalogNode)
						continue;
					if (tmp instanceof CoverFormatNode)
						continue;
					asList.add(tmp);
				}

				return asList.toArray();
			}
		});

		// Each setInput call registers one more selection listener.
		addListener();

		defaultObj = DocumentRefreshManager.getInstance().getDefaultSelect();
		// Without a default node, the child list, the default selection and the enabled state are
		// all left untouched.
		if (defaultObj == null) {
			return;
		}
		showChild(currentChapterDef);
		combo.setDefaultSelection(defaultObj, defaultObj.getName());

		this.resolveComboEnable(currentChapterDef);
	}

	private void resolveComboEnable(ChapterDef currentChapterDef) {
		Integer it = currentChapterDef.getContent();
		if (it == null) {
			return;
		}
		this.resolveComboEnable(it.intValue());
	}

	private void resolveComboEnable(int type) {
		// Disabling the composite disables the parent combo and the child list together.
		boolean iss = ChapterDefUtil.isSpecial(type);
		if (iss) {
			this.setEnabled(false);
		} else {
			this.setEnabled(true);
		}
	}

	private void showChild(ChapterDef chapterDef) {
		if (chapterDef != null) {
			java.util.List<ChapterDef> defs = chapterDef.getChapterDefs();
			// A chapter with no children lists itself instead.
			if (defs == null || defs.size() <= 0) {
				defs = new ArrayList<ChapterDef>();
				defs.add(chapterDef);
			}
			showChildList(defs);
		}
	}

	private void showChildList(java.util.List<ChapterDef> defs) {
		if (defs != null) {
			java.util.List<String> strList = new ArrayList<String>();
			for (int i = 0; i < defs.size(); i++) {
				// Titles equal to "新章节" are skipped; each chapter title must be non-null here.
				if (!defs.get(i).getTitle().equals("新章节")) {
					strList.add(defs.get(i).getTitle());
				}
			}
			String[] strs = new String[strList.size()];
			strs = strList.toArray(strs);
			list.setItems(strs);
		} else {
			list.setItems(new String[0]);
		}
	}

	public Object imbarkData() {
		// Clears the top node's in-level flag each time the result is taken.
		DocumentRefreshManager.getInstance().getTopNode().setInLevel(false);
		Object result = selectedObj;
		// Cleared so a second call returns null until the user selects again.
		selectedObj = null;
		return result;
	}

	/**
	 * @param maxLevel
	 *            此章节下面的最大层次
	 */
	public boolean validate(int maxLevel) {
		boolean result = true;
		if (selectedObj instanceof ChapterDef) {
			ChapterDef chapterDef = (ChapterDef) selectedObj;
			Integer level = chapterDef.getLevel();
			if ((level + maxLevel) > 9) {
				MessageDialog.openInformation(getShell(), "提示信息", "调整后章节层次超过九层！");
				return false;
			}
		}
		return result;
	}

	public Text getContentText() {
		return combo.getContentText();
	}

	public void setEditable(boolean editable) {
		combo.setEditable(editable);
	}

	/**
	 * Each call returns a new listener that routes the content type to resolveComboEnable.
	 */
	public IContentChangListener getListener() {
		return new IContentChangListener() {

			@Override
			public void contentChange(int content) {
				resolveComboEnable(content);
			}
		};
	}
}
