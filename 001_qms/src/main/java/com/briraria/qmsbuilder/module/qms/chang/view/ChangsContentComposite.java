/*
 * Declares change operations such as createChang, apply, reverse, refuse and cancel, each with an
 * empty body.
 */
package com.briraria.qmsbuilder.module.qms.chang.view;

public class ChangsContentComposite {

	public void createChang() {
		
	}

	public void activeEditors() {
		
	}

	public void apply() {
		
	}

	public void reverse() {
		
	}

	public void reveive() {
		
	}

	public void refuse() {
		
	}

	public void cancel() {
		
	}

	public void showSelect() {
		
	}
	

}
