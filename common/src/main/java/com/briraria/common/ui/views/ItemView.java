/*
 * Hosts the tree page of the module chosen in ModuleView, creating each module's page on its first
 * request and raising it in a stacked container. The site's selection provider is a relay
 * installed once at creation, but each page may set its own provider on the same shared site.
 * Selections from a page's provider are forwarded to the relay's listeners and to ContentView,
 * which shows the selected node. On a switch, the chosen page's provider is put back on the site,
 * and ContentView gets that page's current selection.
 */
package com.briraria.common.ui.views;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.part.ViewPart;

import com.briraria.common.ui.registry.IViewPage;

/**
 * 显示所选模块的树页面。页面在首次显示时创建，并以本视图的 site 初始化。
 */
public class ItemView extends ViewPart {

    public static final String ID = "com.briraria.common.ui.views.ItemView";

    private Composite container;

    private StackLayout stack = new StackLayout();

    /**
     * Pages are keyed by the module's name attribute, so two modules with the same name share one
     * page.
     */
    private Map<String, IViewPage> pages = new HashMap<String, IViewPage>();

    /**
     * Holders use the same name keys as pages.
     */
    private Map<String, Composite> holders = new HashMap<String, Composite>();

    /** 每个页面设置的选择提供者，切换页面时恢复 */
    private Map<String, ISelectionProvider> providers = new HashMap<String, ISelectionProvider>();

    private IViewPage activePage;

    /** 工作台只监听 createPartControl 结束时 site 的选择提供者，由它转发各页面的选择（切换页面时刷新树的除外） */
    private ListenerList<ISelectionChangedListener> workbenchListeners = new ListenerList<ISelectionChangedListener>();

    /**
     * Set while the active page's getControl runs. Selections fired during that call still reach
     * ContentView but are not sent to the workbench listeners.
     */
    private boolean switching;

    public void createPartControl(Composite parent) {
        container = new Composite(parent, SWT.NONE);
        container.setLayout(stack);
        // The relay always reports an empty selection and ignores setSelection; it only holds the
        // workbench's listeners.
        getSite().setSelectionProvider(new ISelectionProvider() {
            public void addSelectionChangedListener(ISelectionChangedListener listener) {
                workbenchListeners.add(listener);
            }

            public void removeSelectionChangedListener(ISelectionChangedListener listener) {
                workbenchListeners.remove(listener);
            }

            public ISelection getSelection() {
                return StructuredSelection.EMPTY;
            }

            public void setSelection(ISelection selection) {
            }
        });
    }

    /** 显示模块的页面 */
    public void showModule(IConfigurationElement module) throws CoreException {
        String name = module.getAttribute("name");
        IViewPage page = pages.get(name);
        if (page == null) {
            // The page is built from the module's class attribute and initialised with this view's
            // site, so a page that sets a selection provider replaces the site's current one.
            page = (IViewPage) module.createExecutableExtension("class");
            page.init(getViewSite());
            Composite holder = new Composite(container, SWT.NONE);
            holder.setLayout(new FillLayout());
            page.createPartControl(holder);
            pages.put(name, page);
            holders.put(name, holder);
            // Reads the provider the page may just have set. If the page set none, this is
            // whatever the site already held.
            ISelectionProvider provider = getSite().getSelectionProvider();
            providers.put(name, provider);
            if (provider != null) {
                // Every selection from this provider goes to ContentView. Outside a switch, it is
                // also re-sent to the relay's listeners with the page's provider as the source.
                provider.addSelectionChangedListener(event -> {
                    if (!switching) {
                        for (ISelectionChangedListener listener : workbenchListeners) {
                            listener.selectionChanged(new SelectionChangedEvent(provider, event.getSelection()));
                        }
                    }
                    showContent(event.getSelection());
                });
            }
        } else if (providers.get(name) != null) {
            // Restores this page's provider on the shared site, because creating a later page may
            // have replaced it.
            getSite().setSelectionProvider(providers.get(name));
        }
        // Tells a real module switch apart from re-showing the same module, which is what
        // ModuleView.refreshTree does.
        boolean switched = page != activePage;
        activePage = page;
        switching = true;
        try {
            page.getControl();
        } finally {
            // The finally block clears the flag even when getControl throws.
            switching = false;
        }
        // 隐藏含焦点的页面时 SWT 把焦点移给新页面的树，GTK 随即选中它的首行：先把焦点交给容器
        for (Control c = container.getDisplay().getFocusControl(); c != null; c = c.getParent()) {
            // Walks up from the focus control, and moves focus to the container only when the
            // focus lies inside the holder about to be hidden.
            if (c == stack.topControl && c != holders.get(name)) {
                container.forceFocus();
            }
        }
        stack.topControl = holders.get(name);
        container.layout(true, true);
        // 换了模块时，内容视图显示新页面树中选中的节点（未选中时为空白）
        if (switched && providers.get(name) != null) {
            showContent(providers.get(name).getSelection());
        }
    }

    private void showContent(ISelection selection) {
        // ContentView is looked up each time; if it is not open, the selection is dropped.
        ContentView contentView = (ContentView) getSite().getPage().findView(ContentView.ID);
        if (contentView != null) {
            contentView.selectionChanged(this, selection);
        }
    }

    /**
     * Disposes every page and holder and empties all three maps, so a later showModule would build
     * pages from scratch.
     */
    private void clearPages() {
        for (IViewPage page : pages.values()) {
            page.dispose();
        }
        for (Composite holder : holders.values()) {
            holder.dispose();
        }
        pages.clear();
        holders.clear();
        providers.clear();
        activePage = null;
    }

    /** 当前显示的页面 */
    public IViewPart getActiveViewPart() {
        // Returns null until a module has been shown, and again after clearPages.
        return activePage;
    }

    public void setFocus() {
        container.setFocus();
    }

    public void dispose() {
        clearPages();
        super.dispose();
    }
}
