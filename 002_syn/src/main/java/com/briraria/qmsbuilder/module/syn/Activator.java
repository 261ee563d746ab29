package com.briraria.qmsbuilder.module.syn;

import com.briraria.app.xflow.qms.manager.BrirariaProductManger;
import com.briraria.app.xflow.qms.model.product.WfApplication;
import com.briraria.common.ui.AbstractBrirariaPlugin;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.SynItemNode;
import com.briraria.qmsbuilder.module.syn.treenode.SynRootNode;

import java.util.HashMap;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractBrirariaPlugin {

    /**
     * Bundle id, also used to resolve image paths in getImageDescriptor.
     */
    public static final String PLUGIN_ID = "com.briraria.qmsbuilder.module.syn";

    // The shared instance
    private static Activator plugin;

    private static HashMap<String, ImageDescriptor> imageDescriptors = new HashMap<String, ImageDescriptor>();

    /** qms stance app */
    public static WfApplication application;

    /**
     * The constructor
     */
    public Activator() {
        super();
        // The shared instance is set at construction, so getDefault works before start and returns
        // null again after stop.
        plugin = this;
    }

    /*
     * (non-Javadoc) 启动插件
     *
     * @see com.briraria.common.ui.AbstractBrirariaPlugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // Adapters are registered before init so the tree nodes can be labelled as soon as the
        // application is loaded.
        registerFacotry();
        init();
    }

    /**
     * Replaces the static application on every call, so later calls pick up whatever the product
     * manager returns then.
     */
    public static void init() {
        BrirariaProductManger ppm = (BrirariaProductManger) ObjectFactory.getObject("brirariaProductManger");
        application = ppm.getXfileApplication();
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        // Cleared before super.stop, so getDefault returns null while and after the bundle stops.
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance
     *
     * @return the shared instance
     */
    public static Activator getDefault() {
        return plugin;
    }

    /**
     * Returns an image descriptor for the image file at the given plug-in
     * relative path
     *
     * @param path
     *            the path
     * @return the image descriptor
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        // Each path is resolved from the plug-in once and then served from the cache. A null
        // result is stored but still looks like a miss, so it is resolved again on the next call.
        ImageDescriptor imageDesc = imageDescriptors.get(path);
        if (imageDesc == null) {
            imageDesc = imageDescriptorFromPlugin(PLUGIN_ID, path);
            imageDescriptors.put(path, imageDesc);
        }
        return imageDesc;
    }

    /**
     * 注册工厂
     */
    private void registerFacotry() {
        // Each node class gets its own factory instance.
        Platform.getAdapterManager().registerAdapters(new SynAdapterFactory(), SynRootNode.class);
        Platform.getAdapterManager().registerAdapters(new SynAdapterFactory(), SynItemNode.class);
    }

    public String getPlugIn_ID() {
        return PLUGIN_ID;
    }

}
