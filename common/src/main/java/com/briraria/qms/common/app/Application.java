/*
 * Starts the desktop application: sign-in and restarting the backup schedule come first, then a
 * display is created and the workbench runs on it until it exits, and its return code decides
 * between restart and normal exit. stop closes a running workbench from outside the UI thread.
 */
package com.briraria.qms.common.app;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

import com.briraria.app.qms.admin.manager.QbBackUpManager;
import com.briraria.common.ui.util.LoginManager;
import com.briraria.framework.spring.ObjectFactory;

/**
 * 程序入口：登录，开始备份计划，创建显示并运行工作台。
 */
public class Application implements IApplication {

    public Object start(IApplicationContext context) throws Exception {
        // Sign-in and the backup restart run before the display exists; an exception from either
        // ends start before any UI is created.
        LoginManager.signIn();
        ((QbBackUpManager) ObjectFactory.getObject("backUpManagerQb")).restart();
        Display display = PlatformUI.createDisplay();
        try {
            int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
            if (returnCode == PlatformUI.RETURN_RESTART) {
                return IApplication.EXIT_RESTART;
            }
            return IApplication.EXIT_OK;
        } finally {
            // The display is disposed however the workbench ends.
            display.dispose();
        }
    }

    public void stop() {
        if (!PlatformUI.isWorkbenchRunning()) {
            return;
        }
        final IWorkbench workbench = PlatformUI.getWorkbench();
        final Display display = workbench.getDisplay();
        // Closing must happen on the UI thread, so it is run there synchronously; the disposed
        // check covers a display torn down in the meantime.
        display.syncExec(new Runnable() {
            public void run() {
                if (!display.isDisposed()) {
                    workbench.close();
                }
            }
        });
    }
}
