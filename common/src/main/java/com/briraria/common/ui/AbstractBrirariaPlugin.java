/*
 * Base for plug-in activators that adds error logging to the plug-in's own log, tagging each entry
 * with the id the subclass returns.
 */
package com.briraria.common.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * 各插件激活器的基类：提供统一的错误日志。
 */
public abstract class AbstractBrirariaPlugin extends AbstractUIPlugin {

    /** 插件标识 */
    public abstract String getPlugIn_ID();

    /**
     * 记录错误到插件日志
     */
    public void error(String message, Throwable e) {
        getLog().log(new Status(IStatus.ERROR, getPlugIn_ID(), IStatus.OK, message, e));
    }
}
