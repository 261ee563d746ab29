/*
 * Lists the modules registered on the modules extension point in a single-selection table, sorted
 * by their index attribute. Selecting a row asks ItemView to show that module's tree page. The
 * first module is selected at creation, and pointTo and refreshTree take the same path by name or
 * by the current selection. refreshModule rereads the registry and resets the table input.
 */
package com.briraria.common.ui.views;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

import com.briraria.qms.common.Activator;

/**
 * 模块列表：各模块插件通过扩展点 com.briraria.qms.common.modules 提供名称和树页面，选中一个模块，ItemView 显示它的页面。
 */
public class ModuleView extends ViewPart {

    public static final String ID = "com.briraria.common.ui.views.ModuleView";

    public static final String EXTENSION_POINT = "com.briraria.qms.common.modules";

    /** 模块的选择：pointTo 按名称切换模块 */
    public final ModuleSelection selectionProvider = new ModuleSelection();

    private TableViewer viewer;

    /**
     * Holds the registry elements in index order. The list is replaced whole on each refresh, so
     * ModuleSelection always searches the latest one.
     */
    private List<IConfigurationElement> modules = new ArrayList<IConfigurationElement>();

    public void createPartControl(Composite parent) {
        viewer = new TableViewer(parent, SWT.SINGLE | SWT.FULL_SELECTION);
        viewer.setContentProvider(ArrayContentProvider.getInstance());
        viewer.setLabelProvider(new LabelProvider() {
            public String getText(Object element) {
                // Each row shows the module's name attribute.
                return ((IConfigurationElement) element).getAttribute("name");
            }
        });
        // Empty selections are ignored, so clearing the table leaves ItemView showing the last
        // module.
        viewer.addSelectionChangedListener(event -> {
            Object first = ((IStructuredSelection) event.getSelection()).getFirstElement();
            if (first != null) {
                showModule((IConfigurationElement) first);
            }
        });
        try {
            refreshModule();
        } catch (CoreException e) {
            throw new IllegalStateException(e);
        }
        // 首个模块的树页面先于内容页面创建：QMSView 交给 XFileTempUtil 的拖动数组，表格页面创建时取用
        if (!modules.isEmpty()) {
            viewer.setSelection(new StructuredSelection(modules.get(0)));
        }
    }

    /** 从扩展注册表重新读取模块 */
    public void refreshModule() throws CoreException, InvalidRegistryObjectException {
        IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT);
        // Every module needs a numeric index attribute; a missing or non-numeric one makes
        // parseInt throw and the refresh fail. Indexes 2, 10, 1 sort numerically as 1, 2, 10.
        Arrays.sort(elements, Comparator.comparingInt(e -> Integer.parseInt(e.getAttribute("index"))));
        modules = new ArrayList<IConfigurationElement>(Arrays.asList(elements));
        // The null check allows a call before the table has been created.
        if (viewer != null) {
            viewer.setInput(modules);
        }
    }

    /** 重新显示当前模块的页面，页面的 getControl 从根节点刷新它的树 */
    public void refreshTree() throws CoreException, InvalidRegistryObjectException {
        // Uses the table's current selection and does nothing when there is none.
        Object first = viewer.getStructuredSelection().getFirstElement();
        if (first != null) {
            showModule((IConfigurationElement) first);
        }
    }

    private void showModule(IConfigurationElement module) {
        ItemView itemView = findItemView();
        // If ItemView is not open, selecting a module does nothing.
        if (itemView == null) {
            return;
        }
        try {
            itemView.showModule(module);
        } catch (CoreException e) {
            // Page creation failures are logged rather than thrown, so the module list keeps
            // working.
            Activator.getDefault().error("模块页面无法创建: " + module.getAttribute("name"), e);
        }
    }

    private ItemView findItemView() {
        return (ItemView) getSite().getPage().findView(ItemView.ID);
    }

    public void setFocus() {
        viewer.getControl().setFocus();
    }

    /** 模块选择 */
    public class ModuleSelection {

        /** 选中名称为 name 的模块 */
        public void pointTo(String name) {
            for (IConfigurationElement module : modules) {
                if (name.equals(module.getAttribute("name"))) {
                    // setSelection fires the viewer's selection listener, which shows the module,
                    // and reveal true scrolls to the row. An unknown name changes nothing.
                    viewer.setSelection(new StructuredSelection(module), true);
                    return;
                }
            }
        }
    }
}
