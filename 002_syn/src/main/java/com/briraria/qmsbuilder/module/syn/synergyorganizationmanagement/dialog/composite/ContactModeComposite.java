/*
 * Builds a read-only contact panel for the organization that the organization manager reports as
 * owning the QMS element. It lays country, province, city, postcode, mailing address, phone, fax,
 * website and email out as label/value pairs in a six-column grid. The data is fetched once in the
 * constructor and drawn by createUI, so the panel shows a snapshot taken at construction time.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite;

import com.briraria.app.xflow.qms.manager.OrganizationManager;
import com.briraria.app.xflow.qms.model.Organization;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.framework.spring.ObjectFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ContactModeComposite extends Composite {

	/**
	 * Looked up by bean name in the field initializer, which runs before the constructor body, so
	 * the constructor can already call it.
	 */
	private OrganizationManager manager = (OrganizationManager) ObjectFactory
			.getObject("organizationManager");

	public ContactModeComposite(Composite parent, int style) {
		super(parent, style);
		// createUI reads this organization's fields without a null check, so the manager is
		// expected to return an organization here.
		Organization org = manager.getOrganizationOfOwnQmsElement();
		GridLayout gl = new GridLayout(6, false);
		this.setLayout(gl);
		GridData gd_table = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Sets this composite's own layout data as a GridData, so the parent is expected to use a
		// GridLayout.
		this.setLayoutData(gd_table);
		createUI(org);
	}

	private void createUI(Organization org) {
		// A run of spaces shown in place of any null value, so a missing field still gets a
		// non-empty value label.
		String string = "                ";
		// Each blank label spanning all six columns acts as a spacer row. Every row below adds up
		// to six cells, e.g. postcode label 1 + value 1 + address label 1 + address value 3 = 6.
		NewWidgets.createLabel(this, 6, " ");

		NewWidgets.createLabel(this, 1, GridData.FILL_HORIZONTAL, "国家:");
		if (org.getCountry() != null) {
			NewWidgets.createLabel(this, 1, GridData.FILL_HORIZONTAL, org.getCountry());
		} else {
			NewWidgets.createLabel(this, 1, GridData.FILL_HORIZONTAL, string);
		}

		NewWidgets.createLabel(this, 1, GridData.FILL_HORIZONTAL, "省市:");
		if (org.getProvince() != null) {
			NewWidgets.createLabel(this, 1, GridData.FILL_HORIZONTAL, org.getProvince());
		} else {
			NewWidgets.createLabel(this, 1, GridData.FILL_HORIZONTAL, string);
		}

		NewWidgets.createLabel(this, 1, GridData.FILL_HORIZONTAL, "城市:");
		if (org.getCity() != null) {
			NewWidgets.createLabel(this, 1, GridData.FILL_HORIZONTAL, org.getCity());
		} else {
			NewWidgets.createLabel(this, 1, GridData.FILL_HORIZONTAL, string);
		}

		NewWidgets.createLabel(this, 6, " ");

		NewWidgets.createLabel(this, 1, "邮编:");
		if (org.getPostmark() != null) {
			NewWidgets.createLabel(this, 1, org.getPostmark());
		} else {
			NewWidgets.createLabel(this, 1, string);
		}

		NewWidgets.createLabel(this, 1, "通讯地址:");
		if (org.getMessageAddress() != null) {
			NewWidgets.createLabel(this, 3, org.getMessageAddress());
		} else {
			NewWidgets.createLabel(this, 3, string);
		}

		NewWidgets.createLabel(this, 6, " ");

		NewWidgets.createLabel(this, 1, "电话:");
		if (org.getTel() != null) {
			NewWidgets.createLabel(this, 1, org.getTel());
		} else {
			NewWidgets.createLabel(this, 1, string);
		}
		NewWidgets.createLabel(this, 1, "传真:");
		if (org.getFax() != null) {
			NewWidgets.createLabel(this, 1, org.getFax());
		} else {
			NewWidgets.createLabel(this, 1, string);
		}
		// Two blank cells pad the phone/fax row from four cells to six, so the following spacer
		// starts on a fresh row.
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, " ");

		NewWidgets.createLabel(this, 6, " ");

		NewWidgets.createLabel(this, 1, "网址:");
		if (org.getWebsite() != null) {
			NewWidgets.createLabel(this, 1, org.getWebsite());
		} else {
			NewWidgets.createLabel(this, 1, string);
		}
		NewWidgets.createLabel(this, 1, "电子邮箱:");
		if (org.getEmail() != null) {
			NewWidgets.createLabel(this, 1, org.getEmail());
		} else {
			NewWidgets.createLabel(this, 1, string);
		}
		// Same padding as the phone/fax row: website and email fill four cells, and these two
		// blanks complete the six.
		NewWidgets.createLabel(this, 1, " ");
		NewWidgets.createLabel(this, 1, " ");
	}

}
