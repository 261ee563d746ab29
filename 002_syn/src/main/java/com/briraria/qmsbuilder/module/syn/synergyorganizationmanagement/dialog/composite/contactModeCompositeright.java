/*
 * Shows the address, province and email of the organization of the own QMS element as label rows
 * in a two-column grid. The constructor fetches that organization once and builds every label from
 * it, so the labels keep the values read at construction time.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite;

import com.briraria.app.xflow.qms.manager.OrganizationManager;
import com.briraria.app.xflow.qms.model.Organization;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.framework.spring.ObjectFactory;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class contactModeCompositeright extends Composite{
	
	private Text provinceText;
    
    private OrganizationManager manager=(OrganizationManager)ObjectFactory.getObject("organizationManager");
	
	public contactModeCompositeright(Composite parent, int style){
		super(parent,style);
		Organization organization = manager.getOrganizationOfOwnQmsElement();
		// Two columns means labels pair up row by row: each group of four blank labels fills two
		// spacer rows, then a caption and its value share one row.
		setLayout(new GridLayout(2, false));
		createUI(organization);
	}
	
	private void refresh(Organization organization){
		if(organization.getProvince()!=null){
			provinceText.setText(organization.getProvince());
		}	
	}
	
	private void createUI(Organization org) {
		
		NewWidgets.createLabel(this,1," ");
		NewWidgets.createLabel(this,1," ");
		NewWidgets.createLabel(this,1," ");
		NewWidgets.createLabel(this,1," ");
		NewWidgets.createLabel(this,1,"通讯地址:");
		// A null field still gets a filler label so the caption stays paired with a value cell;
		// skipping it would shift every later label one column over.
		if(org.getAddress()!=null){
			NewWidgets.createLabel(this,1,org.getAddress());
		}else{
			NewWidgets.createLabel(this,1,"        ");
		}
		
		NewWidgets.createLabel(this,1," ");
		NewWidgets.createLabel(this,1," ");
		NewWidgets.createLabel(this,1," ");
		NewWidgets.createLabel(this,1," ");
		NewWidgets.createLabel(this,1,"省市:");
		if(org.getProvince()!=null){
			NewWidgets.createLabel(this,1,org.getProvince());
		}else{
			NewWidgets.createLabel(this,1,"        ");
		}
		
		NewWidgets.createLabel(this,1," ");
		NewWidgets.createLabel(this,1," ");
		NewWidgets.createLabel(this,1," ");
		NewWidgets.createLabel(this,1," ");
		NewWidgets.createLabel(this,1,"电子邮箱:");
		if(org.getEmail()!=null){
			NewWidgets.createLabel(this,1,org.getEmail());
		}else{
			NewWidgets.createLabel(this,1,"        ");
		}
		
	}

}
