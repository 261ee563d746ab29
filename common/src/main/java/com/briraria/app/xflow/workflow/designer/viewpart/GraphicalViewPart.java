/*
 * Base view hosting one GEF graphical viewer tied to an EditDomain. createGraphicalViewer fixes
 * the order: create the control, join the domain, let subclasses configure, hook the viewer as the
 * site's selection provider, then let subclasses initialise. setEditDomain must therefore have run
 * before createPartControl. When init is skipped the site stays null, so selection hooking and
 * listener removal are bypassed.
 */
package com.briraria.app.xflow.workflow.designer.viewpart;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.SWT;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

/**
 * 承载 GEF 图形查看器的视图。可由其他视图以自己的 site 初始化后嵌入（内容页），也可不经 init 直接放进对话框。
 * 查看器是 site 的选择提供者；几个页面共用一个 site 时，获得焦点的查看器接过选择。
 */
public abstract class GraphicalViewPart extends ViewPart implements ISelectionListener {

    /**
     * Must be set before setGraphicalViewer or setPaletteViewer use it; BrirariaWfDesigner sets it
     * in its constructor.
     */
    private EditDomain editDomain;

    private GraphicalViewer graphicalViewer;

    private Control partControl;

    public void init(IViewSite site) throws PartInitException {
        super.init(site);
        // Listens to workbench-wide selection. The base selectionChanged ignores it, and dispose
        // unregisters it.
        site.getWorkbenchWindow().getSelectionService().addSelectionListener(this);
        initializeActionRegistry();
    }

    public void createPartControl(Composite parent) {
        createGraphicalViewer(parent);
        setPartControl(getGraphicalViewer().getControl());
    }

    /** 创建查看器，依次配置、接入 site 并初始化 */
    protected void createGraphicalViewer(Composite parent) {
        GraphicalViewer viewer = new ScrollingGraphicalViewer();
        viewer.createControl(parent);
        // The GridData only takes effect if the parent uses a GridLayout.
        viewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
        setGraphicalViewer(viewer);
        // Configuration runs before hooking and initialisation, so subclasses can install the root
        // part and the factory before contents or menus are added.
        configureGraphicalViewer();
        hookGraphicalViewer();
        initializeGraphicalViewer();
    }

    protected void configureGraphicalViewer() {
        getGraphicalViewer().getControl().setBackground(ColorConstants.listBackground);
    }

    /** 让查看器成为 site 的选择提供者，控件销毁时交还原来的提供者 */
    protected void hookGraphicalViewer() {
        final IWorkbenchPartSite site = getSite();
        final GraphicalViewer viewer = getGraphicalViewer();
        // With no site, as in a dialog, no selection provider is set.
        if (site == null) {
            return;
        }
        // The previous provider is kept so it can be restored when this viewer is disposed.
        final ISelectionProvider old = site.getSelectionProvider();
        site.setSelectionProvider(viewer);
        viewer.getControl().addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                site.setSelectionProvider(viewer);
            }
        });
        viewer.getControl().addListener(SWT.Dispose, new Listener() {
            public void handleEvent(Event event) {
                // Restores the old provider only if this viewer still holds the role; a provider
                // another page has taken is left alone.
                if (site.getSelectionProvider() == viewer) {
                    site.setSelectionProvider(old);
                }
            }
        });
    }

    /**
     * Hook called last in createGraphicalViewer, after configuration and selection hooking.
     */
    protected void initializeGraphicalViewer() {
    }

    /**
     * Hook called at the end of init, after the site is set.
     */
    protected void initializeActionRegistry() {
    }

    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
    }

    public void setFocus() {
        getGraphicalViewer().getControl().setFocus();
    }

    public void dispose() {
        // Without a site, init never registered the listener, so there is nothing to remove.
        if (getSite() != null) {
            getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
        }
        super.dispose();
    }

    protected CommandStack getCommandStack() {
        return getEditDomain().getCommandStack();
    }

    protected EditDomain getEditDomain() {
        return editDomain;
    }

    protected void setEditDomain(EditDomain editDomain) {
        this.editDomain = editDomain;
    }

    protected GraphicalViewer getGraphicalViewer() {
        return graphicalViewer;
    }

    protected void setGraphicalViewer(GraphicalViewer viewer) {
        // The viewer joins the domain before it is stored. A null domain would fail here, before
        // any field is changed.
        getEditDomain().addViewer(viewer);
        this.graphicalViewer = viewer;
    }

    /** 本视图的顶层控件 */
    protected Control getPartControl() {
        return partControl;
    }

    protected void setPartControl(Control partControl) {
        this.partControl = partControl;
    }
}
