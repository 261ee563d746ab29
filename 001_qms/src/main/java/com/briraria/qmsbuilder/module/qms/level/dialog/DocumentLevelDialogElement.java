/*
 * Shared state between the level dialog's widget builder and its operation: the
 * HierarchyComposites created in the current build and the parent composite that contains them.
 */
package com.briraria.qmsbuilder.module.qms.level.dialog;

import com.briraria.qms.common.composite.HierarchyComposite;
import com.briraria.qms.common.composite.HierarchyParentComposite;

import java.util.ArrayList;
import java.util.List;

public class DocumentLevelDialogElement {
	private List<HierarchyComposite> composites = new ArrayList<HierarchyComposite>();
	private HierarchyParentComposite parentComposite = null;
	
	
	public boolean addComposite(HierarchyComposite e) {
		return composites.add(e);
	}

	public void clearComposites() {
		composites.clear();
	}

	public boolean removeComposite(Object o) {
		return composites.remove(o);
	}
	
	/**
	 * Returns the live list rather than a copy, so callers see later additions and clears.
	 */
	public List<HierarchyComposite> getComposites() {
		return composites;
	}

	/**
	 * Replacing the list means later addComposite and clearComposites calls act on the new list.
	 */
	public void setComposites(List<HierarchyComposite> composites) {
		this.composites = composites;
	}

	public HierarchyParentComposite getParentComposite() {
		return parentComposite;
	}

	public void setParentComposite(HierarchyParentComposite parentComposite) {
		this.parentComposite = parentComposite;
	}

	
}
