/*
 * Collects the output paths and the chosen documents from the wizard pages and hands them to a
 * build task, which runs under a progress dialog. Pages are looked up by name, so they must be
 * added under the PAGE_NAME constants of FilePathPage and ChoseDocPage, or their values are not
 * read. When there is no document-choice page, the nodes given through setNodes or addNode are
 * used as they are. Otherwise the checked nodes on that page replace them.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog;

import com.briraria.qms.common.dialog.BuildDocProgressDialog;
import com.briraria.qms.common.document.BuildDocumentSuccessListener;
import com.briraria.qms.common.document.BuildDocumentTask;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qmsbuilder.module.qms.Activator;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class DocumentBuildWizard extends Wizard {
	private List<BaseDocumentNode> nodes;
	private BuildDocumentSuccessListener successListener;
	
	public DocumentBuildWizard(BuildDocumentSuccessListener successListener) {
		this.successListener = successListener;
	}

	@Override
	public boolean performFinish() {
		String pdfPath = null;
		String docPath = null;
		
		BuildDocumentTask task = new BuildDocumentTask(this.getShell(), successListener);
		
		// A path stays null when its page is missing or when its format is not ticked there.
		IWizardPage page = this.getPage(FilePathPage.PAGE_NAME);
		if (page != null && page instanceof FilePathPage) {
			FilePathPage filePathPage = (FilePathPage) page;
			pdfPath = filePathPage.getPdfPath();
			docPath = filePathPage.getDocPath();
		}
		IWizardPage docPage = this.getPage(ChoseDocPage.PAGE_NAME);
		if (docPage!=null&&docPage instanceof ChoseDocPage) {
			ChoseDocPage choseDocPage=(ChoseDocPage)docPage;
			nodes=choseDocPage.getNodes();
		}
		task.setNodes(nodes);
		task.setPdfPath(pdfPath);
		task.setDocPath(docPath);
		BuildDocProgressDialog dialog = new BuildDocProgressDialog(this.getShell());
		// Failures of the task are logged through the plugin activator and printed; the method
		// still returns true, so the wizard closes even after an error.
		try {
			dialog.run(true, true, task);
		} catch (InvocationTargetException e) {
			Activator.getDefault().error("输出文件时错误！", e);
			e.printStackTrace();
		} catch (Exception e) {
			Activator.getDefault().error("输出文件时错误！", e);
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean canFinish() {
		// Finish is offered only on the last page, which is the path page when there is no
		// document-choice page and the document-choice page otherwise, and even then only if every
		// page is complete.
		if(this.getPage(ChoseDocPage.PAGE_NAME)==null){
			if (!this.getContainer().getCurrentPage().equals(this.getPage(FilePathPage.PAGE_NAME))) {
				return false;
			}
		}else{
			if (!this.getContainer().getCurrentPage().equals(this.getPage(ChoseDocPage.PAGE_NAME))) {
				return false;
			}
		}
		return super.canFinish();
	}

	public List<BaseDocumentNode> getNodes() {
		return nodes;
	}

	public void setNodes(List<BaseDocumentNode> nodes) {
		this.nodes = nodes;
	}
	
	public boolean addNode(BaseDocumentNode node){
		// Creates the list lazily, so the first call after construction or after setNodes(null)
		// starts a new list.
		if (nodes==null) {
			nodes=new ArrayList<BaseDocumentNode>();
		}
		return nodes.add(node);
	}
}
