/*
 * Deletes the selected table template. It first checks that no process uses the template and that
 * it has no relation to another template; either refusal shows a message and returns. After
 * confirmation it deletes through the manager and updates the UI logic manager. It then reloads
 * the view from the tree node recorded in XFileUtil. A package node first gets a fresh package
 * from the manager, so the rebuilt rows no longer include the deleted template.
 */
package com.briraria.qmsbuilder.module.qms.xfile.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.xfile.XFileTemplatePackageNode;
import com.briraria.qmsbuilder.module.qms.xfile.util.XFileUtil;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplatePackage;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;

/**
 * 表格设计器－右键－删-除 ---  表格 模版
 */
public class DelXFileAction extends Action {
	private TableViewer tv;
	/**
	 * Each action instance looks up the template manager from ObjectFactory by bean name.
	 */
	private XFileTemplateManager manager = (XFileTemplateManager) ObjectFactory
			.getObject("xfileTemplateManager");
	private XfileTemplate xt;

	public DelXFileAction(TableViewer tv) {
		super();
		this.tv = tv;
		setText("删除");
	}

	public void run() {
		IStructuredSelection selection = (IStructuredSelection) tv
				.getSelection();

		Object obj = (Object) selection.getFirstElement();
		// After this message execution continues. Both instanceof tests are false for null, so
		// nothing further happens.
		if(obj==null){
			MessageDialog.openInformation(null, null, "请选择记录");
		}
		if (obj instanceof XfileTemplate) {
			XfileTemplate xt = (XfileTemplate) selection.getFirstElement();
			if (xt != null) {
				try {
					// The usage check runs before the relation check. Both run before the user is
					// asked.
					if(manager.isTemplateUsedByActivaty(xt.getId())){
						MessageDialog.openInformation(null, "提示信息", " 该表格已被流程使用，不允许删除。如果您确实想要删除该表格，请在流程中不要使用该表格。");
						return;
					}
					
					if(manager.isHaveRelationWithOtherTemplate(xt)){
						MessageDialog.openInformation(null, "提示信息", "该表格和其他表格有关联关系，请先取消表格间的关联关系！");
						return;
					}

					if (MessageDialog.openQuestion(null, "询问信息",
							"您删除此表格的同时将同时删除该表格全部信息!您确认要删除此表格吗？")) {
						manager.deleteXFileTemplate(xt);
						//界面逻辑
						NewObjectUILogicManager_qms.getInstance().update(null);
						//更新TableViewer的Input
						Object o = XFileUtil.getInstance().getXfileTreeNode();
						if(o instanceof XFileTemplatePackageNode){
							XFileTemplatePackageNode node = (XFileTemplatePackageNode)o;
							String	id = node.getXfileTemplatePackage().getId();
							// The package is re-read before setInput, so the view builds its rows
							// from current data.
							XfileTemplatePackage templatePackage =(XfileTemplatePackage) manager.get(new XfileTemplatePackage(), id);
							node.setXfileTemplatePackage(templatePackage);		
						}
						// This depends on XFileView having registered itself with XFileUtil, which
						// it does in createPartControl and setInput.
						XFileUtil.getInstance().getFileView().setInput(o);
					} else {
						return;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Selecting a package instead of a template only shows a notice.
		if(obj instanceof XfileTemplatePackage){
			MessageDialog.openInformation(null, null, "该记录不是文单模版");
		}
	}
}
