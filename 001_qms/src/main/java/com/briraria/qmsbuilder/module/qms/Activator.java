package com.briraria.qmsbuilder.module.qms;

import java.util.HashMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.osgi.framework.BundleContext;

import com.briraria.common.ui.AbstractBrirariaPlugin;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractBrirariaPlugin {

    /** Bundle id, also used to resolve image paths in getImageDescriptor. */
    public static final String PLUGIN_ID = "com.briraria.qmsbuilder.module.qms";

    // The shared instance
    private static Activator plugin;

    private static HashMap<String, ImageDescriptor> imageDescriptors = new HashMap<String, ImageDescriptor>();

    public Activator() {
        super();
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance
     */
    public static Activator getDefault() {
        return plugin;
    }

    /**
     * Returns an image descriptor for the image file at the given plug-in relative path
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        ImageDescriptor imageDesc = imageDescriptors.get(path);
        if (imageDesc == null) {
            imageDesc = imageDescriptorFromPlugin(PLUGIN_ID, path);
            imageDescriptors.put(path, imageDesc);
        }
        return imageDesc;
    }

    public String getPlugIn_ID() {
        return PLUGIN_ID;
    }
}
