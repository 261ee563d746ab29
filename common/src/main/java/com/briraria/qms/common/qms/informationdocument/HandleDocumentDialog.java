/*
 * Creates and edits the document records behind work-instruction files (type 3) and the quality
 * manual (type 1) through one tabbed properties dialog. A shared instance holds the tree node that
 * is refreshed after a save, so set it with setTreeNode before calling newDocument or
 * openDocument. Both entry points go through edit. It passes a mode code to the dialog: 11 means
 * new and 12 means open. For an existing document it first loads the document's laws and work
 * logs. After OK it saves the document together with the lists the dialog collected. Cancel leaves
 * the store and the tree untouched.
 */
package com.briraria.qms.common.qms.informationdocument;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.app.xflow.qms.base.composite.QMSLawUI;
import com.briraria.app.xflow.qms.base.composite.WorkLogUI;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.composite.DocumentUI;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * 工作须知文件（type 3）与质量手册（type 1）的属性：新建或打开属性对话框，确定后保存文件及其法规与
 * 工作日志，并刷新设定的树节点。
 */
public class HandleDocumentDialog {

	/**
	 * Created lazily by getInstance, so every caller shares the same treeNode.
	 */
	private static HandleDocumentDialog instance;

	/**
	 * Looked up by bean name from the object factory when the instance is built, and used to save
	 * the document with its laws and logs.
	 */
	private QMSDocumentManager dmanager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");

	/**
	 * Used only in edit, to load an existing document's linked laws and work logs.
	 */
	private CommonManager cmanager = (CommonManager) ObjectFactory.getObject("commonManager");

	/** 新建时的父节点，打开时的文件节点 */
	private Object treeNode;

	/**
	 * Lazy singleton: the first call creates the instance, and later calls return that same object
	 * with whatever tree node was set last.
	 */
	public static HandleDocumentDialog getInstance() {
		if (instance == null) {
			instance = new HandleDocumentDialog();
		}
		return instance;
	}

	public void setTreeNode(Object treeNode) {
		this.treeNode = treeNode;
	}

	/**
	 * 在包中（null 时在工作须知下）新建工作须知文件。取消时返回 null。
	 */
	public Document newDocument(QmsPackage qmsPackage) {
		// The new document always gets type 3. A null package leaves docmypackageId null, which
		// places the file directly under the work-instruction root.
		Document document = new Document();
		document.setType(3);
		document.setDocmypackageId(qmsPackage == null ? null : qmsPackage.getId());
		// Mode 11 makes the dialog title read "new …" and skips loading laws and logs, because a
		// fresh document has no id to link them by.
		if (!edit(document, 3, 11)) {
			return null;
		}
		// The tree node is only told about the addition after a successful save. On cancel, null
		// is returned and the tree is not touched.
		NewObjectUILogicManager_qms.getInstance().add(treeNode);
		return document;
	}

	/**
	 * 编辑文件的属性；documentType 1 为质量手册，3 为工作须知。确定时返回 true。
	 */
	public boolean openDocument(Document document, int documentType) {
		// Mode 12 loads the existing laws and logs and titles the dialog "… properties". Only
		// document type 1 switches the label to the quality manual; any other value is shown as a
		// work-instruction file.
		if (!edit(document, documentType, 12)) {
			return false;
		}
		NewObjectUILogicManager_qms.getInstance().update(treeNode);
		return true;
	}

	/**
	 * Returns true only when the dialog closes with OK, and in that case the document has already
	 * been saved.
	 */
	private boolean edit(Document document, int documentType, int from) {
		DocumentDialog dialog = new DocumentDialog(Display.getCurrent().getActiveShell(), document,
				documentType == 1 ? "质量手册" : "工作须知");
		// setFrom and the law and log lists must be set before open. configureShell reads the mode
		// for the title, and createDialogArea reads the lists to fill the tabs.
		dialog.setFrom(from);
		// The laws and logs are looked up by the object name "Document" and the document id. In
		// new mode they stay at their default null.
		if (from == 12) {
			dialog.laws = cmanager.getQmsLawsByLinkIdAndObjectName("Document", document.getId());
			dialog.logs = cmanager.getWorkLogByLinkIdAndObjectName("Document", document.getId());
		}
		if (dialog.open() != Window.OK) {
			return false;
		}
		// The lists saved here are the ones okPressed wrote back from the law and log tabs, not
		// the ones loaded above.
		dmanager.saveDocument(document, dialog.laws, dialog.logs);
		return true;
	}

	/**
	 * 基本信息、适用法规条文、系统日志三页
	 */
	private static class DocumentDialog extends CommDialog {

		private Document document;

		/**
		 * The display word chosen by edit, such as "质量手册", which is combined into the window
		 * title.
		 */
		private String kind;

		/**
		 * Loaded by the enclosing class before open, then replaced in okPressed with the rows on
		 * the law tab. The enclosing class reads it again after OK.
		 */
		private List<QmsLaw> laws;

		private List<WorkLog> logs;

		private DocumentUI documentUI;

		private QMSLawUI lawUI;

		private WorkLogUI logUI;

		DocumentDialog(Shell parentShell, Document document, String kind) {
			super(parentShell);
			this.document = document;
			this.kind = kind;
		}

		@Override
		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			// For example, with kind "工作须知" the title becomes "新建工作须知" in mode 11 and "工作须知属性" in
			// mode 12.
			newShell.setText(getFrom() == 11 ? "新建" + kind : kind + "属性");
		}

		@Override
		protected Point getInitialSize() {
			return new Point(560, 400);
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite container = (Composite) super.createDialogArea(parent);
			TabFolder tabFolder = new TabFolder(container, SWT.NONE);
			tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
			TabItem basic = new TabItem(tabFolder, SWT.NONE);
			basic.setText("基本信息");
			documentUI = new DocumentUI(tabFolder, SWT.NONE);
			basic.setControl(documentUI);
			TabItem law = new TabItem(tabFolder, SWT.NONE);
			law.setText("适用法规条文");
			lawUI = new QMSLawUI(tabFolder, SWT.NONE);
			law.setControl(lawUI);
			TabItem log = new TabItem(tabFolder, SWT.NONE);
			log.setText("系统日志");
			logUI = new WorkLogUI(tabFolder, SWT.NONE);
			log.setControl(logUI);

			// The tabs are filled only after all three controls exist. The document's fields go to
			// the basic page, and the preloaded lists go to the law and log pages.
			documentUI.refresh(document);
			lawUI.showData(laws);
			logUI.showData(logs);
			changButtons(documentUI.getTexts().toArray(new Text[0]), null, null);
			lawUI.addOperationalListener(tableModifyListener);
			return container;
		}

		@Override
		protected void okPressed() {
			// A name that is empty or only whitespace keeps the dialog open. In that case nothing
			// is copied back, so the document is left unchanged.
			if (documentUI.getTName().getText().trim().equals("")) {
				MessageDialog.openInformation(getShell(), "提示信息", "文件名称不能为空，请输入。");
				return;
			}
			// Order matters here. The form is copied into the document first, then the law table
			// is read. The log page then records an entry for this mode before its list is taken,
			// and only after that does the dialog close with OK.
			documentUI.imbarkData(document);
			laws = lawUI.getLaws();
			logUI.createWorkLog(getFrom());
			logs = logUI.getLogs();
			super.okPressed();
		}
	}
}
