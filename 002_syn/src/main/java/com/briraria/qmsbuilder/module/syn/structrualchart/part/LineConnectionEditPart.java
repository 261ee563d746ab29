/*
 * Edit part for line connections, inheriting all its behaviour unchanged from ConnectionEditPart.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.part;

public class LineConnectionEditPart extends ConnectionEditPart {
	

}
