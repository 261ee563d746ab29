/*
 * Removes the selected template from its template set without deleting the template itself. The
 * template must have no relation to another template, and the user must confirm. The row is then
 * removed from the viewer, the template is removed from the set's collection, and the set is saved
 * through the set manager.
 */
package com.briraria.qmsbuilder.module.qms.xfile.action;

import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.app.xfile.manager.XFileTemplateSetManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplateSet;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;

/**
 * 表格设计器－自定义－删-除 ---  表格集合 中的模版
 */
public class DelXFileSetAction extends Action {
	private TableViewer tv;
	private XfileTemplateSet set;
	/**
	 * One set manager, looked up by bean name, is shared by all instances.
	 */
	private static XFileTemplateSetManager xfileTemplateSetManager = (XFileTemplateSetManager) ObjectFactory.getObject("xfileTemplateSetManager");
	private XFileTemplateManager manager = (XFileTemplateManager) ObjectFactory.getObject("xfileTemplateManager");
	private XfileTemplate xt;

	public DelXFileSetAction(TableViewer tv) {
		super();
		this.tv = tv;
		setText("删除");
	}

	public void run() {
		IStructuredSelection selection = (IStructuredSelection) tv.getSelection();

		Object obj = (Object) selection.getFirstElement();
		if(obj instanceof XfileTemplate){
			XfileTemplate xt = (XfileTemplate) obj;
			// The set is read from the template itself, not from the view's tree node.
			set = xt.getXfileTemplateSets();
			if (xt != null) {

				if(manager.isHaveRelationWithOtherTemplate(xt)){
					MessageDialog.openInformation(null, "提示信息", "该表格和其他表格有关联关系，请先取消表格间的关联关系！");
					return;
				}
				
				// Declining the question leaves the viewer and the set unchanged.
				if (MessageDialog.openQuestion(null, "提示信息","您确定将此表格移出表格集吗？")) {

					// The row is removed from the viewer directly, without reloading the view's
					// input.
					tv.remove(xt);
					// Removal from the template collection relies on the template's equals and
					// hashCode.
					set.getXfileTemplates().remove(xt);
					xfileTemplateSetManager.saveXFileTemplateSet(set);
				}
			}

		}
	}
}
