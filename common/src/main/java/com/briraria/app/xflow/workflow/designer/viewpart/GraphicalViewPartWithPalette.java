/*
 * View base that puts a palette beside the diagram. A horizontal sash holds the palette on the
 * left and the graphical viewer on the right. The palette is registered with the same EditDomain,
 * so tools picked there act on the diagram. Subclasses supply the palette contents through
 * getPaletteRoot.
 */
package com.briraria.app.xflow.workflow.designer.viewpart;

import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * 带工具面板的图形视图：左边是工具面板，右边是图形查看器，二者同属一个编辑域。
 */
public abstract class GraphicalViewPartWithPalette extends GraphicalViewPart {

    private PaletteViewer paletteViewer;

    public void createPartControl(Composite parent) {
        SashForm sash = new SashForm(parent, SWT.HORIZONTAL);
        sash.setLayoutData(new GridData(GridData.FILL_BOTH));
        // The palette is created first, so it takes the left pane of the sash.
        createPaletteViewer(sash);
        createGraphicalViewer(sash);
        // Weights 1:6 give the palette about a seventh of the width. For example, a 700-pixel sash
        // gives roughly 100 pixels to the palette and 600 to the diagram.
        sash.setWeights(new int[] { 1, 6 });
        setPartControl(sash);
    }

    protected void createPaletteViewer(Composite parent) {
        paletteViewer = new PaletteViewer();
        paletteViewer.createControl(parent);
        // The viewer is set on the domain before the root, so the root's tools appear in the
        // viewer that is already registered.
        getEditDomain().setPaletteViewer(paletteViewer);
        getEditDomain().setPaletteRoot(getPaletteRoot());
        initializePaletteViewer();
    }

    protected void initializePaletteViewer() {
    }

    protected abstract PaletteRoot getPaletteRoot();

    protected PaletteViewer getPaletteViewer() {
        return paletteViewer;
    }
}
