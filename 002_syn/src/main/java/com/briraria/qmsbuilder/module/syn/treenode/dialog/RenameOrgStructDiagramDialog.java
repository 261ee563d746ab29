/*
 * Dialog that renames an organization structure diagram and saves the change through the shared
 * QMS element manager. The caller must pass the diagram with setDiagram before opening, because
 * the dialog area reads its name. OK starts disabled and is enabled by the first edit of the name
 * field. Pressing it writes the new name into the diagram and saves its QMS element before the
 * dialog closes.
 */
package com.briraria.qmsbuilder.module.syn.treenode.dialog;

import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.framework.spring.ObjectFactory;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RenameOrgStructDiagramDialog extends CommDialog {
	
	private Text text;
	private StructuralDiagram diagram;
	

	public void setDiagram(StructuralDiagram diagram) {
		this.diagram = diagram;
	}


	private Button OkButton;
	private QMSElementManager manager = (QMSElementManager)ObjectFactory.getObject("qmsElementManager");
	public RenameOrgStructDiagramDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		OkButton =createButton(parent, IDialogConstants.OK_ID,"确定",true);
		 createButton(parent, IDialogConstants.CANCEL_ID,"取消",false);
		OkButton.setEnabled(false);
	}

	
	@Override
	protected void okPressed() {
		saveDatas();
		super.okPressed();
	}
	/**
	 * Sets the name on the diagram first so the element saved next carries it; if the save throws,
	 * super.okPressed is never reached and the dialog stays open.
	 */
	private void saveDatas() {
		diagram.setName(text.getText());
		
		QmsElement element = diagram.getQmsElement();
		manager.saveQmsElement(element);
	}


	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setSize(300, 150);
		newShell.setText("重命名组织结构图");
	}

	

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite comp = (Composite)super.createDialogArea(parent);
		comp.setLayout(new GridLayout(2, false));
		
		NewWidgets.createLabel(comp, 1, "名称:");
		text = NewWidgets.createText(1, comp);
		if(diagram.getName()!=null){
			text.setText(diagram.getName());
		}else{
			text.setText("");
		}
		
		
		text.selectAll();

		// Added after the field is filled so that the initial text does not enable OK; any later
		// edit enables it, even one that restores the old name.
		text.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				OkButton.setEnabled(true);
			}		
		});
		return comp;
	}
}
