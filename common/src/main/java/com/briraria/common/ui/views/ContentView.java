/*
 * Shows, in a stack of holder composites, the page registered for the node selected in the module
 * tree. At creation it makes one page per distinct class listed on the contentPages extension
 * point and builds a holder for each inside one stacked container. selectionChanged finds a
 * registration for the node's class or its nearest superclass, walking up QMSBuilderItemNode
 * parents when none matches. It then hands the node to that page and raises its holder; with no
 * match at all, the stack shows nothing.
 */
package com.briraria.common.ui.views;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

import com.briraria.common.ui.registry.IViewPage;
import com.briraria.qms.common.Activator;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;

/**
 * 显示在模块树中选中节点对应的页面（ItemView 把树的选择交给它）。页面由扩展点 com.briraria.qms.common.contentPages 按节点的类登记，键为
 * Class.toString()。
 */
public class ContentView extends ViewPart {

    /**
     * The workbench view id that ItemView and SynProcedureViewUtil use to find this view.
     */
    public static final String ID = "com.briraria.common.ui.views.ContentView";

    public static final String EXTENSION_POINT = "com.briraria.qms.common.contentPages";

    private Composite container;

    /**
     * Only stack.topControl is visible, and a null top control leaves the container empty.
     */
    private StackLayout stack = new StackLayout();

    /** 每个登记的页面类一个实例，随本视图创建（树的选择监听器用到页面的静态 instance 及其控件） */
    private Map<String, IViewPage> pages = new HashMap<String, IViewPage>();

    /**
     * Maps each created page to the composite holding its controls; a page found here has already
     * been initialised.
     */
    private Map<IViewPage, Composite> holders = new HashMap<IViewPage, Composite>();

    /**
     * Keeps the last page shown; it stays set when a later selection falls through to the blank
     * case.
     */
    private IViewPage activePage;

    public void createPartControl(Composite parent) {
        container = new Composite(parent, SWT.NONE);
        container.setLayout(stack);
        // Registrations whose class attribute repeats are skipped, so several node classes mapped
        // to one page class share a single instance.
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
            if (!pages.containsKey(element.getAttribute("class"))) {
                try {
                    IViewPage page = (IViewPage) element.createExecutableExtension("class");
                    pages.put(element.getAttribute("class"), page);
                    createPage(page);
                } catch (Exception e) {
                    // Any failure is logged, and the loop goes on with the next registration.
                    Activator.getDefault().error("内容页面无法创建: " + element.getAttribute("class"), e);
                }
            }
        }
    }

    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        if (!(selection instanceof IStructuredSelection)) {
            return;
        }
        // Only the first element of a multiple selection is shown.
        Object node = ((IStructuredSelection) selection).getFirstElement();
        // 节点本身没有页面时，显示最近一个有页面的上级节点的页面（如角色、活动节点显示其流程的设计器）
        for (; node != null; node = node instanceof QMSBuilderItemNode ? ((QMSBuilderItemNode) node).getParent() : null) {
            // Each node's class and then every superclass is tried, so a registration for a base
            // class covers its subclasses. For example, a node of class B extends A with only A
            // registered shows A's page.
            for (Class<?> c = node.getClass(); c != null; c = c.getSuperclass()) {
                IConfigurationElement element = findPage(c);
                if (element != null) {
                    String key = c.toString();
                    IViewPage page = pages.get(element.getAttribute("class"));
                    showPageForParagraph(page, key, node);
                    // The first match returns at once, so the nearest node and the most specific
                    // class win.
                    return;
                }
            }
        }
        // 没有页面的节点及上级（或空选择）显示空白
        stack.topControl = null;
        // layout(true, true) lays out the container and all its descendants, so the change of top
        // control takes effect.
        container.layout(true, true);
    }

    /**
     * The node attribute must equal the fully qualified class name exactly, and the first
     * registration in registry order wins.
     */
    private IConfigurationElement findPage(Class<?> nodeClass) {
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
            if (nodeClass.getName().equals(element.getAttribute("node"))) {
                return element;
            }
        }
        return null;
    }

    /**
     * 显示页面（key 为节点的类），把节点交给它。页面首次显示时以本视图的 site 初始化并创建。
     */
    public void showPageForParagraph(IViewPage page, String key, Object node) {
        // A page that has no holder yet is initialised and created here on first display.
        Composite holder = holders.get(page);
        if (holder == null) {
            holder = createPage(page);
        }
        activePage = page;
        page.setInput(node);
        page.getControl();
        stack.topControl = holder;
        container.layout(true, true);
    }

    /**
     * The page is initialised with this view's site, so any selection provider it sets lands on
     * ContentView's site. A checked init failure is rethrown unchecked.
     */
    private Composite createPage(IViewPage page) {
        try {
            page.init(getViewSite());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Each page gets its own FillLayout holder in the stack, so its controls fill the view and
        // are raised as one.
        Composite holder = new Composite(container, SWT.NONE);
        holder.setLayout(new FillLayout());
        page.createPartControl(holder);
        holders.put(page, holder);
        return holder;
    }

    /** 当前显示的页面 */
    public IViewPart getActiveViewPart() {
        // Returns null until a node that has a page has been shown.
        return activePage;
    }

    public void setFocus() {
        container.setFocus();
    }

    public void dispose() {
        // Only pages that have a holder, meaning they were created, are disposed here.
        for (IViewPage page : holders.keySet()) {
            page.dispose();
        }
        super.dispose();
    }
}
