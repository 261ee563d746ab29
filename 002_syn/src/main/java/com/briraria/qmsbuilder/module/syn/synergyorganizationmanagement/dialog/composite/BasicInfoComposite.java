/*
 * Edits the basic data of one QmsElement in an SWT form: a read-only serial, a name, a post or
 * department/group type choice, a collaboration checkbox, a description and a checkbox for joining
 * the management system. The constructor builds the widgets, then attaches listeners, then fills
 * the type combo, and each step needs the widgets made by the step before it. refresh copies an
 * element into the widgets. save copies them back after isValidInput has checked the name, and
 * number and fan translate between the combo text and the element's type code. Toggling the system
 * checkbox runs bQmsListener, which checks the chapter, the parent and the children before handing
 * off to the owning dialog's createQms or cancelQms.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite;

import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.util.LoginManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.composite.document.CompositeDocumentElement;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.EditOrganizationElementDialog;
import com.briraria.qmsbuilder.module.syn.treenode.OrganizationNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class BasicInfoComposite extends Composite {
	
	private Text tSerial;
	protected Text tName;// 姓名

	protected Text tDescription;// 描述
	protected Button bQms;// 系统验证
	protected Button bSyn;// 单位/部门参与分布式协同
	/**
	 * Mirrors the collaboration checkbox; number() reads it to choose type "3" over "2".
	 */
	protected boolean isyn=false;// isyn被选中
	private boolean isNew=false;//是否是新的控制点
	private boolean isNewQms=false;//是否是新的质量体系
	/**
	 * Set by setEditable and never cleared here; once true, the name listener keeps the system
	 * checkbox disabled.
	 */
	private boolean isshu=false;
	protected String type;// 类型
	protected String qmstype;// 类型
	protected QmsElement qmsElement;
	protected Chapter chapter;
	private CompositeDocumentElement compositeDocumentElement;
	private EditOrganizationElementDialog parentDialog;
	private QMSElementManager qmanager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");

	/**
	 * Fetched once when the form is built; bQmsListener compares parent elements against it to
	 * spot an organization that has not yet joined the system.
	 */
	private QmsElement qElement = qmanager.getOwnQmsElement();
	private OrganizationNode oNode;
	
	private Combo comboType;
	public Chapter getChapter(){
		return this.chapter;
	}
	
	public BasicInfoComposite(final Composite parent, int style,QmsElement qmsElement ,EditOrganizationElementDialog parentDialog, boolean isNew,boolean isNewQms,Chapter chapter) {
		super(parent, style);
		this.qmsElement = qmsElement;
		this.parentDialog = parentDialog;
		this.isNew = isNew;
		this.isNewQms = isNewQms;
		this.chapter = chapter;
		this.setLayout(new GridLayout(3,false));
		createUI();
		addListener();
		initData();
	}

	protected void initData() {
		comboType.add("岗位", 0);
		comboType.add("部门/组", 1);
		comboType.select(0);
		tName.setFocus();
	}

	private void addListener() {
		addListenerToButtonAndCombo();
	
		// Copies the trimmed name into the dialog title. The system checkbox is enabled only while
		// the trimmed name is non-empty and isshu is false, so typing "  " leaves it disabled.
		tName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text tName = (Text) e.widget;
				tName.getShell().setText(tName.getText().trim());
				if(tName.getText().trim()!=null){
					bQms.setEnabled(false);
					if(isshu){
					bQms.setEnabled(false);
					}
				}
				if(tName.getText().trim().equals("")){
					bQms.setEnabled(false);
					if(isshu){
					bQms.setEnabled(false);
					}
				}else{
					
					bQms.setEnabled(true);
					
						if(isshu){
						bQms.setEnabled(false);
						}
				}
			}
		});
		// Every user toggle of the checkbox goes through bQmsListener, which a subclass may
		// override.
		bQms.addSelectionListener(new SelectionListener() {
			
			public void widgetSelected(SelectionEvent e) {
				bQmsListener();
			}

		    public void widgetDefaultSelected(SelectionEvent e) {
		    }
		});
	}
	/**
	 * 系统验证listener
	 */
	public void bQmsListener() {
		// Without a chapter there is no system document structure, so the toggle is refused and
		// the checkbox reverts to the stored isQms value.
		if (chapter != null){
			if (isNew) {//新建通用控制点
				if (bQms.getSelection()&&isNewQms) {//质量体系存在且质量体系根节点已经加入到组织/部门中
					parentDialog.createQms();
					return;
				} else if (bQms.getSelection()&&!isNewQms&&parentDialog.getNode()!=null) {//质量体系存在但质量体系根节点未加入到组织/部门中
					if (!(parentDialog.getNode() instanceof OrganizationNode)) {//选择的上级节点不是组织/部门
						MessageDialog.openInformation(getShell(), "提示信息",
								"上一级组织/部门没有选择“质量管理体系”，请首先选择组织/部门的“质量管理体系”。");
						bQms.setSelection(qmsElement.isQms());
						return;
					}
					oNode = (OrganizationNode)parentDialog.getNode();
					if(oNode.getQmsElement().equals(qElement)){//选择上级组织/部门是未加入体系的质量体系根节点
						MessageDialog.openInformation(getShell(), "提示信息", "所属组织尚未加入管理体系，请首先将所属组织加入管理体系！");
						bQms.setSelection(qmsElement.isQms());
						return;
					}
				} 
			} else if (!isNew) {//编辑通用控制点
				// For an existing element the parent is reloaded by id, so its current isQms flag
				// decides. A parent in the system lets createQms run; any other parent is refused
				// with one of two messages, depending on whether it is the own root element.
				QmsElement tempQmsElement=(QmsElement) qmanager.get(new QmsElement(), qmsElement.getParent().getId());
				if (bQms.getSelection()&&tempQmsElement.isQms()) {//质量体系存在且质量体系根节点已经加入到组织/部门中
					parentDialog.createQms();
					return;
				} else if (bQms.getSelection()&&!tempQmsElement.isQms()) {//质量体系存在但质量体系根节点未加入到组织/部门中
					if(qmanager.get(QmsElement.class, qmsElement.getParent().getId()).equals(qElement)){
						MessageDialog.openInformation(getShell(), "提示信息", "所属组织尚未加入管理体系，请首先将所属组织加入管理体系！");
						bQms.setSelection(qmsElement.isQms());
						return;
					}else{
					MessageDialog.openInformation(getShell(), "提示信息", "上一级组织/部门没有选择“质量管理体系”，请首先选择组织/部门的“质量管理体系”。");
					bQms.setSelection(qmsElement.isQms());
					return;}
					
				} 
			}
			// Reached after checking has passed the new-element checks, or on unchecking.
			// isQmsTemp is the stored state and is false when the lookup by id returns null.
			boolean isQmsTemp = true;
			QmsElement tempQmsElement =qmanager.getQmsElementsById(qmsElement.getId());
			if(tempQmsElement!=null){
				isQmsTemp=tempQmsElement.isQms();
			}else{
				isQmsTemp=false;
			}
			// Unchecking is allowed only when no child is still in the system. If the stored
			// element was in the system, the user must confirm deleting its documents, and
			// declining re-checks the box.
			if(!bQms.getSelection() && !qmanager.validateQmsElementChildInQMS(qmsElement.getId())){
				if(isQmsTemp){
					if(MessageDialog.openQuestion(null, "询问信息", "如果取消选择，该组织在质量管理体系对应的体系文件将被删除。是否继续该操作？")){
						parentDialog.cancelQms();
						return;
					}else{
						bQms.setSelection(true);
						return;
					}
				}else{
					parentDialog.cancelQms();
					return;
				}
			}else if(!bQms.getSelection() && qmanager.validateQmsElementChildInQMS(qmsElement.getId())){
				MessageDialog.openInformation(getShell(), "提示信息", "存在没有取消“质量管理体系”选择的部门/岗位，请首先取消部门/岗位“质量管理体系”选择。");
				bQms.setSelection(qmsElement.isQms());
				return;
			}
		}else{
			MessageDialog.openInformation(getShell(), "提示信息", "您尚未定义相关联的体系文件结构,请首先定义与之相关联的体系文件结构。");
			bQms.setSelection(qmsElement.isQms());
			return;
		}
	
			
		
	}
	/**
	 * 单位/部门参与分布式协同listener
	 */
	protected void addListenerToButtonAndCombo() {
		bSyn.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				isyn = bSyn.getSelection();
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
		comboType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Choosing department/group (index 1) enables collaboration and replaces the
				// serial's first character with "D". Choosing post (index 0) clears and disables
				// collaboration and uses "P". A code "P012" becomes "D012"; the code needs at
				// least one character.
				if (((Combo) e.widget).getSelectionIndex() == 1) {
					bSyn.setEnabled(true);
					if(qmsElement!=null){
						if(qmsElement.getQmsElementCode()!=null){
							
							String code = qmsElement.getQmsElementCode();
							code = code.substring(1, code.length());
							tSerial.setText("D" + code);
						}
					}
				}
				if (((Combo) e.widget).getSelectionIndex() == 0) {
						bSyn.setSelection(false);
						bSyn.setEnabled(false);
						if(qmsElement!=null){
							if(qmsElement.getQmsElementCode()!=null){
							
							String code = qmsElement.getQmsElementCode();
							code = code.substring(1, code.length());
							tSerial.setText("P" + code);
							}
					}
				}
			}
		});
	}

	/**
	 * 创建界面
	 */
	private void createUI() {
		/** 编号 **/
		NewWidgets.createLabel(this, 1, "编号:");
		// Labels take one of the grid's three columns, and text fields span the other two.
		tSerial = NewWidgets.createText(2, this);
		tSerial.setEditable(false);
		/** 名称 **/
		NewWidgets.createLabel(this, 1, "名称:");
		tName = NewWidgets.createText(2, this);
		
		/** 类型 **/
		NewWidgets.createLabel(this, 1, "类型:");
		comboType = new Combo(this, SWT.READ_ONLY);
		comboType.setLayoutData(new GridData(SWT.FILL,
				0, true, false));
		bSyn = NewWidgets.createButton(this, 1, "参与分布式协同", SWT.CHECK);
		// isyn is false at this point, so the checkbox stays disabled until department/group is
		// chosen.
		bSyn.setEnabled(false);
		bSyn.setEnabled(isyn);

		/** 描述 **/
		NewWidgets.createLabel(this, 3, "描述:");
		tDescription = NewWidgets.createText(this, 3, 480, 300);
		// The checkbox label names the logged-in system type and falls back to the default text
		// when that type is empty or null.
		String systemName = "";
		if ("".equals(LoginManager.getSystemType()) || LoginManager.getSystemType() == null) {
			systemName = "加入质量管理体系";
		} else {
			systemName = "加入" + LoginManager.getSystemType();
		}
		bQms = NewWidgets.createButton(this, 3, systemName, SWT.CHECK);
		// Starts unchecked and disabled; the name listener enables it once a name is typed.
		bQms.setSelection(false);
		bQms.setEnabled(false);
	}
/**
 * 是否编辑
 * @param editable
 */
	public void setEditable(boolean editable){
		tName.setEditable(editable);
		tDescription.setEditable(editable);
		// The system checkbox is disabled whatever editable is, and isshu stops the name listener
		// from enabling it again.
		bQms.setEnabled(false);
		comboType.setEnabled(editable);
		isshu=true;
	}
/**
 * 是否是编辑的
 * @param open
 */
	public void setOpenBasicInfo(boolean open,QmsElement qe){
		// When the form is closed, a department element (type "2" or "3") still gets its
		// collaboration checkbox enabled.
		comboType.setEnabled(open);
		if(qe!=null){
		if(qe.getType().equals("2")){
			if(!open){
			bSyn.setEnabled(true);}
		}}
		if(qe!=null){
			if(qe.getType().equals("3")){
				if(!open){
				bSyn.setEnabled(true);}
			}}
	}
	
	/**
	 * 保存
	 * @return
	 */
	public QmsElement save(){
		// A null element means a new one is created here and returned; otherwise the edited
		// instance itself is filled and returned.
		if(qmsElement==null){
			qmsElement = new QmsElement();
		}
		// Runs before number() because it refreshes isyn from the checkbox, and number() reads
		// isyn to pick the type code.
		saveName();
		qmsElement.setSerialNum(tSerial.getText());
		qmsElement.setType(number());
		qmsElement.setDescription(tDescription.getText());
		qmsElement.setQms(bQms.getSelection());
		return qmsElement;
	}

	private void saveName() {
		qmsElement.setName(tName.getText());
	
		isyn = bSyn.getSelection();
		qmsElement.setSyn(isyn);
	}
	/**
	 * 验证输入的是否合法
	 * @return
	 */
	public boolean isValidInput(int from,QmsElement qmsElement) {
		// Rejects an empty or blank name. It then asks QmsElementUtil whether the trimmed name
		// already exists for this element, origin and current type code.
		if(tName.getText() == null || tName.getText().trim().equals("")){
			MessageDialog.openInformation(getShell(), "提示信息", "名称不能为空，请输入。");
			return false;
		}else{
			if (QmsElementUtil.repeatQmsElementName(tName.getText().trim(), qmsElement,from,number())) {
				MessageDialog.openInformation(getShell(), "提示信息", "您所填的名称已存在，请重新命名。");
				return false;
			}
		}
		return true;
	}

	/**
	 * The incoming type uses 1 for post and 0 for department, the reverse of the combo indexes.
	 * Any other value leaves the selection unchanged. Calling select does not fire the combo's
	 * selection listener, so the serial prefix is not rewritten here.
	 */
	private void refreshComboType(int type){
		if(isNew){
			if (type == 1) {// 选中的是岗位
				comboType.select(0);
			} else if (type == 0) {// 选中的是部门
				comboType.select(1);
				bSyn.setEnabled(true);
			}
			comboType.setEnabled(true);
		}else if(!isNew){
			if (type == 1) {// 选中的是岗位
				comboType.select(0);
			} else if (type == 0) {// 选中的是部门
				comboType.select(1);
			}
		}
	
	}
	public void refresh(QmsElement qmsElement, int type) {
		this.qmsElement = qmsElement;
		refreshComboType(type);
		// When the element has an id, its code fills the serial, but a non-null serialNum then
		// overwrites it. The checkboxes are only ever checked here, never cleared.
		if(qmsElement!=null){
			if(qmsElement.getId()!=null){
			tSerial.setText(qmsElement.getQmsElementCode());
			}
			refreshName();
			if(qmsElement.getType()!=null){
			// On a read-only combo, setText selects the item whose text matches fan().
			comboType.setText(fan());
			}
			if(qmsElement.getSerialNum()!=null){
			tSerial.setText(qmsElement.getSerialNum());
			}
			if(qmsElement.getDescription()!=null){
			tDescription.setText(qmsElement.getDescription());
			}
			if(qmsElement.isQms()==true){
				bQms.setSelection(true);
			}
		}
	}

	private void refreshName() {
		if(qmsElement.getName()!=null){
		tName.setText(qmsElement.getName());
		}
		if(qmsElement.isSyn()==true){
			bSyn.setSelection(true);
		}
	}

	/**
	 * Post gives "4"; department/group gives "3" with collaboration and "2" without. Any other
	 * combo text returns the previous type value.
	 */
	public String number() {
		if(comboType.getText().equals("岗位")){
			type="4";
		}
		if(comboType.getText().equals("部门/组")&&isyn==false){
			type="2";	
		}
		if(comboType.getText().equals("部门/组")&&isyn==true){
			type="3";	
		}
		return type;
	}
	
/**
 * Reverse of number(): "2" and "3" both map to department/group, and "1" maps to organization. An
 * unknown code returns the previous qmstype, and a null type throws.
 */
public String fan() {
	
	if(qmsElement.getType().equals("4")){
		qmstype="岗位";
		}
	if(qmsElement.getType().equals("2")){
		qmstype="部门/组";
		}
	if(qmsElement.getType().equals("3")){
		qmstype="部门/组";
		}
	if(qmsElement.getType().equals("1")){
		qmstype="组织";
		}

		return qmstype;
	}

public List<Combo> getCombos(){
	List<Combo> Combos = new ArrayList<Combo>();
	Combos.add(comboType);
	return Combos;
}

public List<Button> getButtons() {
	List<Button> buttons = new ArrayList<Button>();
	buttons.add(bQms);
	buttons.add(bSyn);
	return buttons;
}
public List<Text> getTexts() {
	List<Text> texts = new ArrayList<Text>();
	texts.add(tSerial);
	texts.add(tName);
	texts.add(tDescription);
	return texts;
}


public QmsElement getQmsElement() {
	return qmsElement;
}

public void setQmsElement(QmsElement qmsElement) {
	this.qmsElement = qmsElement;
}

/**
 * Field initializers run before createUI, while the widgets are still null, so getText rebuilds
 * this array on each call.
 */
Text [] texts={tSerial,tName,tDescription};

public Text[] getText (){
	texts = new Text[]{tSerial,tName,tDescription};
	return texts;
}
Combo [] combos={comboType};

Button [] buttons = {bQms,bSyn};

public Button getBSyn() {
	return bSyn;
}

public Combo getCombo() {
	return comboType;
}

public Text getTName() {
	return tName;
}

}
