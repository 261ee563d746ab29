/*
 * Imports a Word document into a quality-system document node and then refreshes the affected part
 * of the tree. execute reads documentId, title and type from the values map and asks importManager
 * whether the document already has content, warning the user according to the node kind. It then
 * shows ImportDocDialog and, on OK, checks that the file exists before calling importDOC.
 * importDOC converts the file to XML through wordReader inside a progress dialog and passes the
 * bytes to importManager. Because it uses Display.getCurrent(), the executor must be called on the
 * SWT UI thread.
 */
package com.briraria.qmsbuilder.module.qms.treenode.action.exe;

import com.briraria.app.qmsbuilder.manager.uilogic.RefreshManager;
import com.briraria.app.system.ui.reader.MSWordReader;
import com.briraria.app.xflow.qms.manager.ImportManager;
import com.briraria.common.ui.executor.Executable;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;
import com.briraria.qmsbuilder.module.qms.document.dialog.ImportDocDialog;
import com.briraria.qmsbuilder.module.qms.treenode.QMSManulNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNoticeNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSProcedureNode;
import com.briraria.qmsbuilder.module.qms.treenode.document.InformationDocumentNode;
import com.briraria.qmsbuilder.module.qms.treenode.document.WfProcedureDocumentNode;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 主要实现所有节点的导入功能
 */
public class ImportDocExecutor implements Executable {
	/**
	 * Both collaborators are looked up by bean name when the executor is constructed, so a bean of
	 * another type fails the cast at that point.
	 */
	private ImportManager importManager = (ImportManager) ObjectFactory
			.getObject("importManager");
	private MSWordReader wordReader = (MSWordReader) ObjectFactory
			.getObject("wordReader");

	/**
	 * Returns false when the user declines a warning, when the file is missing, or when importDOC
	 * reports failure, and true on cancel or success.
	 */
	@Override
	public boolean execute(Map<String, Object> values) throws Exception {
		// 获取当前的活动窗口
		Shell parent = Display.getCurrent().getActiveShell();
		// 得到要导入的节点
		String documentId = null;
		String title = null;
		Integer type = null;
		if (values.get("documentId") != null) {
			documentId = values.get("documentId").toString();
		}
		if (values.get("title") != null) {
			title = values.get("title").toString();
		}
		if (values.get("type") != null) {
			// The type value must parse as an integer, so non-numeric text throws
			// NumberFormatException before any dialog is shown.
			type = Integer.valueOf(values.get("type").toString());
		}
		BaseDocumentNode node = (BaseDocumentNode) values.get("node");
		ImportDocDialog importDocDialog = new ImportDocDialog(parent);
		importDocDialog.setDocumentId(documentId);
		importDocDialog.setDocumentTitle(title);
		importDocDialog.setDocumentType(type);
		if (documentId != null) {
			// A result of 1 leads to the warning about losing the defined format and structure,
			// and 2 to the warning about losing entered content. Any other value imports without a
			// warning.
			Integer backInteger = importManager.isExistContent(documentId);
			if (1 == backInteger) {
				boolean sure = MessageDialog
						.openQuestion(
								parent,
								"提示信息",
								"您已经定义文件格式和结构，继续导入则自动删除文件格式和结构！您确实要导入文件吗？");
				if (!sure) {
					return sure;
				}
			} else if (2 == backInteger) {
				// For node kinds other than the three checked below, msg stays empty and the
				// question is shown with no text.
				String msg = "";
				if (node instanceof QMSManulNode) {
					msg = "您已输入文件内容，继续导入则自动删除已输入的文件内容和文件格式和结构！您确实要导入文件吗？";
				} else if (node instanceof InformationDocumentNode) {
					msg = "您已输入文件内容，继续导入将不仅自动删除当前文件的内容，而且将删除所有工作须知文件的内容以及文件格式和结构！！您确实要导入文件吗？";
				} else if (node instanceof WfProcedureDocumentNode) {
					msg = "您已输入文件内容，继续导入将不仅自动删除当前文件的内容，而且将删除所有程序文件的内容以及文件格式和结构！！您确实要导入文件吗？";
				}
				boolean sure = MessageDialog.openQuestion(parent, "提示信息", msg);
				if (!sure) {
					return sure;
				}
			}
		}

		// Cancelling returns true, so it counts as a normal exit and no tree refresh happens.
		if (importDocDialog.open() == Window.OK) {
			try {
				File wordFile = new File(importDocDialog.getImportDocPath());
				if (!wordFile.exists()) {
					MessageDialog.openInformation(parent, "提示信息", "您输入的文件不存在！");
					return false;
				}
				if (!importDOC(importDocDialog.getImportDocPath(),
						importDocDialog.getDocumentId(),importDocDialog.getDocumentType())) {
					MessageDialog.openInformation(parent, "提示信息",
							"导入失败！文件可能损坏或者格式不正确，请检查文件。");
					return false;
				} else {
					MessageDialog.openInformation(parent, "提示信息", "导入完毕！");
				}
			} catch (Exception e) {
				MessageDialog.openInformation(parent, "提示信息",
						"导入失败！文件可能损坏或者格式不正确，请检查文件。");
				throw e;
			}
		} else {
			return true;
		}

		// Refreshes the manual node itself, the QMSNoticeNode ancestor of an information document,
		// or the QMSProcedureNode ancestor of a procedure document, matching the warnings that the
		// import can clear every file under that ancestor. Any other node is refreshed as is.
		if (node != null) {
			Object treeNode = node;
			try {
				if (node instanceof QMSManulNode) {
					treeNode = (QMSManulNode) node;
				} else if (node instanceof InformationDocumentNode) {
					treeNode = getInformationDocumentNodeTopParent(node);
				} else if (node instanceof WfProcedureDocumentNode) {
					treeNode = getWfProcedureDocumentNodeTopParent(node);
				}

				RefreshManager.getInstance().refreshTreeNode(treeNode);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		}
		return true;

	}

	/**
	 * Climbs parents until a QMSNoticeNode is found, returning the direct parent at once when it
	 * already is one. Every intermediate ancestor must be an AbstractPackageNode, or the cast
	 * fails.
	 */
	private QMSNoticeNode getInformationDocumentNodeTopParent(
			BaseDocumentNode node) {
		Object ret;
		AbstractPackageNode iNode;
		Object parentObject = node.getParent();
		if (parentObject instanceof QMSNoticeNode) {
			return (QMSNoticeNode) parentObject;
		} else {
			ret = node;
			iNode = (AbstractPackageNode) node.getParent();
		}
		boolean isData = true;
		while (isData) {
			parentObject = iNode.getParent();
			if (parentObject != null && parentObject instanceof QMSNoticeNode) {
				ret = parentObject;
				isData = false;
			} else if (parentObject != null) {
				iNode = (AbstractPackageNode) parentObject;
			} else {
			    if(parentObject==null){
			        isData=false;
			    }
			}
		}
		return (QMSNoticeNode) ret;
	}

	/**
	 * Does the same climb towards a QMSProcedureNode, but starts from the document node itself.
	 * Ancestors reached after the first step are cast to AbstractPackageNode.
	 */
	private QMSProcedureNode getWfProcedureDocumentNodeTopParent(
			BaseDocumentNode node) {
		Object ret = node;
		Object iNode = node;
		boolean isData = true;
		while (isData) {
			Object parentObject = null;
			if (iNode instanceof BaseDocumentNode) {
				parentObject = ((BaseDocumentNode) iNode).getParent();
			} else if (iNode instanceof AbstractPackageNode) {
				parentObject = ((AbstractPackageNode) iNode).getParent();
			}
			if (parentObject != null && parentObject instanceof QMSProcedureNode) {
				ret = parentObject;
				isData = false;
			} else if (parentObject != null) {
				iNode = (AbstractPackageNode) parentObject;
			} else {
			    if(parentObject==null){
			        isData=false;
			    }
			}
		}
		return (QMSProcedureNode) ret;
	}

	/**
	 * 导入DOC文档类型
	 * 
	 * @param wordPath
	 *            word文件
	 * @throws Exception
	 *             导入异常
	 */
	private boolean importDOC(final String wordPath, final String documentId, final int type)
			throws Exception {
		// Runs the conversion in a modal ProgressMonitorDialog with fork true, so the work happens
		// off the UI thread, and cancel disabled. Any failure is rethrown as a plain Exception
		// carrying only the message.
		try {
			ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(
					Display.getCurrent().getActiveShell());
			IRunnableWithProgress runnalble = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException {
					monitor.beginTask("开始执行任务", IProgressMonitor.UNKNOWN);
					try {
						// The Word file is written out as a temporary XML file whose bytes are
						// then read. A null documentId imports a new document of the given type,
						// while a non-null one targets that existing document.
						String xmlPath = wordReader.toXMLTempFile(wordPath);
						byte[] byteArray = wordReader.readByte(xmlPath);
						if (documentId == null) {
							importManager.importDOC(type, byteArray);
						} else {
							importManager.importDOC(documentId, type, byteArray);
						}
					} catch (IOException e) {
						e.printStackTrace();
						throw new InterruptedException("IOException");
					} catch (Exception e) {
						e.printStackTrace();
						throw new InterruptedException("Exception");
					}
					monitor.subTask("请等待正在执行导入体系文件");
					monitor.done();

				}
			};
			progressDialog.run(true, false, runnalble);
			return true;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

}
