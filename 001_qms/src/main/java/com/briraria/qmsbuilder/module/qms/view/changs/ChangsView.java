/*
 * Eclipse view that wraps a ChangsViewComposite and passes its input straight to it.
 */
package com.briraria.qmsbuilder.module.qms.view.changs;

import com.briraria.common.ui.registry.IViewPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.ViewPart;

public class ChangsView extends ViewPart implements IViewPage {
	private ChangsViewComposite top;

	public ChangsView() {
	}

	@Override
	public void createPartControl(Composite parent) {
		top = new ChangsViewComposite(parent, SWT.NONE);
	}

	@Override
	public void setFocus() {
	}

	@Override
	public Control getControl() {
		return top;
	}

	@Override
	public void setInput(Object input) {
		// Relies on createPartControl having run first, because top is null until then.
		top.setInput(input);
	}
}
