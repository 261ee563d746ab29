/*
 * Base class of navigation-tree item nodes. It stores a name and a parent reference, and exposes
 * the node's model object and child nodes. Subclasses supply the icon path and the model. The
 * image lookup first searches the plugin that contains the concrete subclass, then falls back to
 * the common plugin's activator. The workbench adapter reads the label, icon and children through
 * these methods.
 */
package com.briraria.qms.common.treenode;

import com.briraria.qms.common.Activator;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * 导航树节点的基类：名称、父节点、图标和子节点。
 * 适配器(IWorkbenchAdapter)向节点取子节点、名称和图标。
 */
public abstract class QMSBuilderItemNode extends PlatformObject {

	/** 没有子节点时返回的空数组 */
	public static final Object[] NO_CHILDREN = new Object[0];

	protected String name;

	/**
	 * Set by whoever builds the child array, as AbstractChapterNode.getChildNodes does, so that
	 * each node can reach the node that produced it.
	 */
	private Object parent;

	/**
	 * 图标的插件相对路径("icons/…gif")，没有图标时为null
	 */
	protected abstract String getImage();

	public abstract Object getModel();

	public abstract void setModel(Object model);

	/**
	 * 子节点，默认没有
	 */
	public Object[] getChildNodes() {
		// Returns the one shared empty array, not a new array on each call.
		return NO_CHILDREN;
	}

	/**
	 * 图标先在节点类所在的插件中找，找不到时在公共插件中找
	 */
	public ImageDescriptor getImageDescriptor() {
		// A null path ends the lookup at once, so the node shows no icon.
		String image = getImage();
		if (image == null) {
			return null;
		}
		ImageDescriptor descriptor = null;
		// The bundle is taken from the runtime class, so a subclass in another plugin finds icons
		// in its own plugin first.
		Bundle bundle = FrameworkUtil.getBundle(getClass());
		if (bundle != null) {
			descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(bundle.getSymbolicName(), image);
		}
		// Also reached when the class has no bundle. The path is then resolved against the common
		// plugin.
		if (descriptor == null) {
			descriptor = Activator.getImageDescriptor(image);
		}
		return descriptor;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getParent() {
		return parent;
	}

	public void setParent(Object parent) {
		this.parent = parent;
	}
}
