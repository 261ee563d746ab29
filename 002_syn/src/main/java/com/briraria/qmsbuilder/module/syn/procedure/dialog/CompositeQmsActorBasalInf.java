/*
 * Builds the basic-information panel for a QmsActor inside a CommDialog: a name field with a
 * context menu, a fixed status check box and a description field. The constructor creates the
 * widgets, fills them from the actor, then passes both text fields to the dialog through
 * changButtons. The fields must exist before they are filled or registered. Edits stay in the
 * widgets until getQmsActor copies them back into the same actor object.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog;

import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.qmsbuilder.module.syn.procedure.action.DeleteQmsElementFromQmsActorAction;
import com.briraria.qmsbuilder.module.syn.procedure.action.EditQmsActorMenuManager;
import com.briraria.qmsbuilder.module.syn.procedure.action.ViewOrgElementAction;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;

public class CompositeQmsActorBasalInf extends Composite{
	
	private CommDialog dialog;
	private QmsActor qmsActor;
	
	protected Text nameText;//名称
	protected Text descriptionText;//描述
	protected Button nameButton;
	
	protected Button viewElementButton;
	
	private EditQmsActorMenuManager menuManager;
	
	public CompositeQmsActorBasalInf(Composite parent, int style, CommDialog dialog,QmsActor qmsActor) {
		super(parent, style);
		this.dialog=dialog;
		this.qmsActor=qmsActor;
		this.setLayout(new FillLayout());
		createComp();
		initialize();
		changeButton();
	}

	private void createComp() {
		Composite c=new Composite(this,SWT.NONE);
		createtopComp(c);
	}

	/**
	 * Five columns: the button, name field and check box take the first three cells, so the label
	 * and the description, each spanning five, wrap onto rows of their own.
	 */
	private void createtopComp(Composite c) {
		GridLayout gridLayout = new GridLayout(5, false);
		gridLayout.verticalSpacing = 10;
		c.setLayout(gridLayout);
		
		nameButton=NewWidgets.createButton(c, 1, " 名称 ", SWT.PUSH);
		createTextWithMenu(c);
		nameText.setEditable(false);
		Button check   = NewWidgets.createButton(c, 1, "披露工作状态", SWT.CHECK);
		// The check box is always ticked and disabled, so it shows a state the user cannot change,
		// and nothing in this class reads it back.
		check.setSelection(true);
		check.setEnabled(false);
		NewWidgets.createLabel(c,5,"描述:");
		
		descriptionText	=	NewWidgets.createText(c,5,GridData.FILL_HORIZONTAL|GridData.FILL_VERTICAL);
	}
	private void createTextWithMenu(Composite c) {
		nameText	=	new Text(c,SWT.BORDER);
		GridData gridData	=	new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan	=	1;
		nameText.setLayoutData(gridData);
		this.setMenuToText(nameText);
	}
	
	private void setMenuToText(Text text){
		menuManager = new EditQmsActorMenuManager();
		// The dialog is cast to EditQmsActorDialog, so this panel must be built with that dialog
		// type or the constructor fails with a ClassCastException.
		DeleteQmsElementFromQmsActorAction action=
			new DeleteQmsElementFromQmsActorAction(menuManager,(EditQmsActorDialog)dialog,text,qmsActor);
		ViewOrgElementAction viewOrgAction =new ViewOrgElementAction(qmsActor);
		menuManager.add(action);
		menuManager.add(viewOrgAction);
		Menu menu = menuManager.createContextMenu(text);
		text.setMenu(menu);
	}
	/**
	 * 设置右键菜单中全部菜单项的可用状态
	 * 
	 * @param newState
	 */
	void updateMenuState(boolean newState) {
		// menuManager is assigned while the constructor builds the name field, so this can only be
		// called after construction.
		this.menuManager.setAllMenuEnabled(newState);
	}
	
	
	private void changeButton() {
		Text[] texts		=	new Text[] {nameText,descriptionText};
		dialog.changButtons(texts, null, null);
	}
	
	private void initialize() {
		// A null name or description leaves the field empty; saving later writes an empty string
		// back rather than null.
		if(qmsActor.getName()!=null)
			nameText.setText(qmsActor.getName());
		if(qmsActor.getDescription()!=null)
			descriptionText.setText(qmsActor.getDescription());
	}

	public QmsActor getQmsActor() {
		saveDatas();
		return qmsActor;
	}
	
	private void saveDatas() {
		qmsActor.setName(nameText.getText());
		qmsActor.setDescription(descriptionText.getText());
	}
	
}
