/*
 * Contract for a serializable tree node with a name and a list of children that can be read and
 * replaced.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.selectQmsElement;

import java.io.Serializable;
import java.util.List;

public interface TreeEntry extends Serializable{
	public String getName();
	public void setName(String name);
	public void setChildren(List children);
    public List getChildren();
}
