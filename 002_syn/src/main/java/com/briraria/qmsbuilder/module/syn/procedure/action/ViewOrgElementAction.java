/*
 * Shows the organization element behind a workflow actor in a read-only dialog. The element is
 * reloaded by id, its trimmed type string picks the dialog and its settings, and getRelation
 * supplies a table of related element names for that dialog.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.EditOrganizationElementDialog;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.EditOuterOrganizationPackageDialog;

import java.util.Hashtable;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;

public class ViewOrgElementAction extends Action{
	private CommonManager commonManager;

	private QMSElementManager manager;
	
	private QmsActor qmsActor;
	
	public ViewOrgElementAction(QmsActor qmsActor){
		// Both managers are looked up by bean name from ObjectFactory when the action is built.
		this.commonManager = (CommonManager) ObjectFactory.getObject("commonManager");
		this.manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");
		this.qmsActor = qmsActor;
	}
	
	@Override
	public void run() {
		QmsElement element = (QmsElement) commonManager.get(new QmsElement(), qmsActor.getQmsElement().getId());
		// Type "1" opens the element dialog with children only in the relation table (ben true
		// skips the parent) and attributes only; types "2" to "4" include the parent; "5" uses the
		// outer package dialog; any other type opens nothing.
		if (element.getType().trim().equals("1")) {
			EditOrganizationElementDialog dialog = new EditOrganizationElementDialog(Display.getCurrent().getActiveShell());
			dialog.setQmsElement(element);
			dialog.setRelation(getRelation(element, true));
			dialog.setOpen(false, element);
			dialog.setFrom(0);
			dialog.setFromBen(true);
			dialog.setEnable(false);//查看组织信息时弹出框显示为不可编辑状态
			dialog.setJustAttribute(true);//只显示属性信息
			dialog.open();
		} else if (element.getType().trim().equals("2")
				|| element.getType().trim().equals("3")
				|| element.getType().trim().equals("4")) {
			EditOrganizationElementDialog dialog = new EditOrganizationElementDialog(Display.getCurrent().getActiveShell());
			dialog.setQmsElement(element);
			dialog.setRelation(getRelation(element, false));
			dialog.setEnable(false);//查看组织信息时弹出框显示为不可编辑状态
			dialog.setFrom(0);
			dialog.open();
		} else if (element.getType().trim().equals("5")) {
			EditOuterOrganizationPackageDialog dialog = new EditOuterOrganizationPackageDialog(Display.getCurrent().getActiveShell());
			dialog.setQmsElement(element);
			dialog.setFlow(false);
			dialog.setRelation(getRelation(element, false));
			dialog.setEnable(false);//查看外部组织信息时弹出框显示为不可编辑状态
			dialog.setFrom(0);
			dialog.open();
		}
	}
	
	@Override
	public String getText() {
		return "查看组织信息";
	}
	
	@Override
	public boolean isEnabled() {
		// Enabled only when the actor has an element, since run reads its id.
		if(qmsActor.getQmsElement()!= null){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Maps related names to arrows: the parent, or a fixed label when there is none, to "<--" and
	 * each non-null child to "-->". Keys are names, so a child whose name matches another entry
	 * overwrites it, and Hashtable rejects a null name with NullPointerException.
	 */
	private Hashtable<String,String> getRelation(QmsElement element,boolean ben) {
		Hashtable<String,String> result = new Hashtable<String,String>();
		if(!ben){
			if(element.getParent() != null){
				QmsElement parentElement = (QmsElement) manager.get(new QmsElement(), element.getParent().getId());
				result.put(parentElement.getName(), "<--");
			}else {
				result.put("外部组织信息", "<--");
			}
		}
		if(element!=null){
			List<QmsElement> childs =  manager.getSubQmsElementsOfQmsElement(element.getId());
			if(childs!=null && childs.size()!=0){
				QmsElement c;
				int size =childs.size();
				for(int i=0;i<size;i++){
					c = childs.get(i);
					if(c != null){
						result.put(c.getName(), "-->");
					}
				}
			}
		}
		return result;
	}
	
}
