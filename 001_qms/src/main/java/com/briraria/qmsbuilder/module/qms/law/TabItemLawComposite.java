/*
 * An SWT Composite subclass that adds nothing beyond the parent constructor.
 */
package com.briraria.qmsbuilder.module.qms.law;

import org.eclipse.swt.widgets.Composite;

public class TabItemLawComposite extends Composite {

	public TabItemLawComposite(Composite parent, int style) {
		super(parent, style);
	}

}
