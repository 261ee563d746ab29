/*
 * Defines two int type constants: TYPE_S is 0 and TYPE_P is 1.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog;

public class QmsElementObject {

	public static final int TYPE_S = 0;
	public static final int TYPE_P = 1;

}
