package com.briraria.common.ui.util;

import com.briraria.app.qms.admin.manager.UserManager;
import com.briraria.app.xflow.qms.model.UserSystem;
import com.briraria.app.xflow.qms.model.vo.ManageSystemVO;
import com.briraria.framework.spring.ObjectFactory;

/**
 * Stand-in for the sign-in service, which is not rebuilt: it answers for one local user (the
 * operating-system account) without a sign-in dialog, and keeps the management system type and
 * its id that the program sets.
 */
public class LoginManager {

    private static String systemType;

    private static String typeID;

    /** 登录：取回当前用户上次选择的管理体系 */
    public static void signIn() {
        UserManager manager = (UserManager) ObjectFactory.getObject("userManagerQb");
        UserSystem saved = (UserSystem) manager.get(UserSystem.class, getCurrentUserId());
        if (saved == null) {
            return;
        }
        for (ManageSystemVO vo : manager.getAllManageSystemVO()) {
            if (vo.getSystemID().equals(saved.getTypeID())) {
                systemType = vo.getSystemName();
                typeID = vo.getSystemID();
            }
        }
    }

    /** 当前用户名 */
    public static String getCurrentUser() {
        return System.getProperty("user.name");
    }

    /** 当前用户编号 */
    public static String getCurrentUserId() {
        return System.getProperty("user.name");
    }

    public static String getSystemType() {
        return systemType;
    }

    public static void setSystemType(String systemType) {
        LoginManager.systemType = systemType;
    }

    public static String getTypeID() {
        return typeID;
    }

    public static void setTypeID(String typeID) {
        LoginManager.typeID = typeID;
    }
}
