/*
 * Shows the own organization's name, country, phone, fax and website as read-only labels. The
 * organization is fetched once in the constructor, so later changes don't show until a new
 * composite is built.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite;

import com.briraria.app.xflow.qms.manager.OrganizationManager;
import com.briraria.app.xflow.qms.model.Organization;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.framework.spring.ObjectFactory;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class contactModeCompositeleft extends Composite {
	
	private OrganizationManager manager = (OrganizationManager) ObjectFactory
	.getObject("organizationManager");
	
	public contactModeCompositeleft(Composite parent, int style) {
		super(parent, style);	
		// createUI reads this organization's getters directly, so the lookup must return an
		// organization and not null.
		final Organization org1=manager.getOrganizationOfOwnQmsElement();
		// Two columns: the four blank labels before each caption fill two empty rows as spacing,
		// then the caption and value form one row.
		this.setLayout(new GridLayout(2, false));
		createUI(org1);
	}

	
	private void createUI(Organization org) {
		
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, "名称:");
		// A null value becomes a blank label, so the caption still gets a partner cell and later
		// rows stay aligned.
		if(org.getName()!=null){
		NewWidgets.createLabel(this, 1, org.getName());
		}else{
		NewWidgets.createLabel(this, 1, "        ");
		}
		
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, "国家:");
		if(org.getCountry()!=null){
		NewWidgets.createLabel(this, 1, org.getCountry());
		}else{
		NewWidgets.createLabel(this, 1, "        ");	
		}
		
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, "电话:");
		if(org.getTel()!=null){
			NewWidgets.createLabel(this, 1, org.getTel());	
		}else{
			NewWidgets.createLabel(this, 1, "        ");	
		}
		
		
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, "传真:");
		if(org.getFax()!=null){
			NewWidgets.createLabel(this, 1, org.getFax());	
		}else{
			NewWidgets.createLabel(this, 1, "        ");	
		}
		
		
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, "网址:");
		if(org.getWebsite()!=null){
			NewWidgets.createLabel(this, 1, org.getWebsite());	
		}else{
			NewWidgets.createLabel(this, 1, "        ");
		}
		
	}

	
	
}
