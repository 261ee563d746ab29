/*
 * Builds the hierarchy view for the level dialog: a single-column HierarchyParentComposite holding
 * one HierarchyComposite per top hierarchy, each followed by one per direct child. Every composite
 * built is recorded in the shared DocumentLevelDialogElement, which is cleared at the start of
 * each build. refresh disposes the old parent and rebuilds from the resource's current
 * hierarchies.
 */
package com.briraria.qmsbuilder.module.qms.level.dialog;

import com.briraria.app.xflow.qms.model.Hierarchy;
import com.briraria.qms.common.composite.HierarchyComposite;
import com.briraria.qms.common.composite.HierarchyParentComposite;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class DocumentLevelDialogComposite {
	private Composite top = null;
	private DocumentLevelDialogElement element = null;	
	private DocumentLevelDialogResource resource = null;
	
	public DocumentLevelDialogComposite(Composite top, DocumentLevelDialogElement element, DocumentLevelDialogResource resource){
		this.top = top;
		this.element = element;
		this.resource = resource;
	}

	public void createComposite() {
		element.clearComposites();
		
		HierarchyParentComposite hpc = new HierarchyParentComposite(top, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		hpc.setLayout(layout);
	
		element.setParentComposite(hpc);
		
		List<Hierarchy> topHierarchies = resource.getTopHierarchies();
		
		// Computed once and passed unchanged to every top-level and child composite.
		int size = DocumentLevelUtil.sizeOfHierarchy(topHierarchies);
		// style flags passed to HierarchyComposite
		int type = 2;
		for (int i = 0; i < topHierarchies.size(); i++) {
			Hierarchy hierarchy = topHierarchies.get(i);
			// A top entry gets 2 with children or 16 without. It adds 0x40 for the name "表格", or
			// 0x80 for any other non-null name except "质量手册". For example, a top "表格" with
			// children gets 0x42.
			if (DocumentLevelUtil.existChild(hierarchy)) {
				type = 2;
			} else {
				type = 16;
			}
			String name = hierarchy.getName();
			if (name != null && name.equals("表格")) {
				type |= 0x40;
			} else if (name != null && !name.equals("质量手册")) {
				type |= 0x80;
			} 
			
			HierarchyComposite hc = new HierarchyComposite(hpc, SWT.NONE, hierarchy, type, size);
			GridData data = new GridData(GridData.FILL_BOTH);
			hc.setLayoutData(data);
			element.addComposite(hc);
			
			// Children are added right after their parent, so in the single-column grid each
			// parent's rows directly follow it.
			createChildHierarchy(hpc, hierarchy, size);
		}
			
	}

	public void refresh() {
		HierarchyParentComposite hpc = element.getParentComposite();
		if (hpc != null) {
			// Disposing the parent also disposes every HierarchyComposite inside it before
			// createComposite replaces them.
			hpc.dispose();
		}
		createComposite();
		top.layout();
	}
	
	/**
	 * Adds only direct children, in the Set's iteration order; deeper levels are not visited.
	 */
	private void createChildHierarchy(HierarchyParentComposite parentComposite, Hierarchy parent, int size) {
		Set<Hierarchy> set = parent.getHierarchies();
		if (set == null || set.size() <= 0) {
			return;
		}
		Iterator<Hierarchy> iterator = set.iterator();
		// style flags passed to HierarchyComposite; the last child gets its own flag
		int type = 4;
		while(iterator.hasNext()) {
			Hierarchy hierarchy = iterator.next();
			type = 4;
			// The last child is the one after which hasNext is false, so it gets 8 instead of 4. A
			// last child not named "表格" gets 0x108.
			if (!iterator.hasNext()) {
				type = 8;
			}
			String name = hierarchy.getName();
			if (name != null && name.equals("表格")) {
				type |= 0x20;
			} else {
				type |= 0x100;
			}
			HierarchyComposite hc = new HierarchyComposite(parentComposite, SWT.NONE, hierarchy, type, size);
			GridData data = new GridData(GridData.FILL_BOTH);
			hc.setLayoutData(data);
			element.addComposite(hc);
		}
	}

}
