/*
 * Organization-level variant of the basic-info form. The type combo holds only the organization
 * entry, the name comes from the own organization and cannot be edited, and the collaboration
 * checkbox is forced on. It drops the type and collaboration listeners, accepts any input and
 * reports type code "1". Its system toggle skips the parent checks: with a chapter, checking calls
 * createQms, and unchecking calls cancelQms unless a child is still in the system.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite;

import com.briraria.app.xflow.qms.manager.OrganizationManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Organization;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.EditOrganizationElementDialog;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;

public class BenBasicInfoComposite extends BasicInfoComposite {

	private OrganizationManager manager = (OrganizationManager) ObjectFactory.getObject("organizationManager");
	private QMSElementManager qmanager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");
	/**
	 * The base constructor runs initData before these fields are set, so initData must not use
	 * them. parentDialog is kept here because the base class's field is private.
	 */
	private EditOrganizationElementDialog parentDialog;
	public BenBasicInfoComposite(Composite parent, int style,
			QmsElement qmsElement,
			EditOrganizationElementDialog parentDialog, boolean isNew,boolean isNewQms,Chapter chapter) {
		super(parent, style, qmsElement, parentDialog, isNew,isNewQms,chapter);
		this.qmsElement = qmsElement;
		this.chapter = chapter;
		this.parentDialog = parentDialog;
	}
	/**
	 * 不用设置监听器
	 */
	@Override
	protected void addListenerToButtonAndCombo() {
	}
	/**
	 * 系统验证监听器
	 */
	public void bQmsListener(){
		if (chapter != null){
			if (bQms.getSelection() ) {//质量体系存在且质量体系根节点已经加入到组织/部门中
				parentDialog.createQms();
				return;
			} else if (!bQms.getSelection() ) {
				if(!qmanager.validateQmsElementChildInQMS(qmsElement.getId())){
					parentDialog.cancelQms();
					return;
				}else if(qmanager.validateQmsElementChildInQMS(qmsElement.getId())){
					MessageDialog.openInformation(getShell(), "提示信息", "存在没有取消“质量管理体系”选择的部门/岗位，请首先取消部门/岗位“质量管理体系”选择。");
					bQms.setSelection(qmsElement.isQms());
					return;
				}
			} 
		}else{
			MessageDialog.openInformation(getShell(), "提示信息", "您尚未定义相关联的体系文件结构,请首先定义与之相关联的体系文件结构。");
			bQms.setSelection(qmsElement.isQms());
			return;
		}
	}
	
	/**
	 * Does not call super, so only the organization entry exists and nothing is selected. number()
	 * returns "1" only once refresh has set the combo text through fan().
	 */
	protected void initData() {
		getTName().setEnabled(false);
		getCombo().add("组织", 0);// 该界面只出现组织
		getCombo().setEnabled(false);// 控制选择项不能编辑
	}
	
	public void setOpenBasicInfo(boolean open,QmsElement qe){
		getCombo().setEnabled(open);
		if(qe!=null){
		if(qe.getType().equals("2")){
			if(!open){
			getBSyn().setEnabled(true);}
		}}
		// The collaboration checkbox is checked on every call, whatever open and qe are.
		bSyn.setSelection(true);
	}
	private void saveName() {
		Organization org = manager.getOrganizationOfOwnQmsElement();
		qmsElement.setName(org.getName());
		qmsElement.setSyn(true);
	}
	private void refreshName() {
		Organization org1 = manager.getOrganizationOfOwnQmsElement();
		if(org1.getName()!=null){
		tName.setText(org1.getName());
		}
		bSyn.setSelection(true);
	}
	/**
	 *	验证组织是不是合法的  不用判断
	 */
	@Override
	public boolean isValidInput(int from,QmsElement qmsElement) {
		return true;
	}
	/**
	 * 组织的代号
	 */
	@Override
	public String number() {
		// Any other combo text, including the empty text before refresh, returns the previous type
		// value.
		if(getCombo().getText().equals("组织")){
			type="1";
		}
		return type;
	}
		/**
		 * 组织的码
		 */
	public String fan() {
		
		if(getQmsElement().getType().equals("1")){
			qmstype="组织";
			}
			return qmstype;
		}
}
