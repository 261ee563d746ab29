package com.briraria.common.ui;

/**
 * 界面常量
 */
public class Constants {

    /** 为 true 时界面附加调试菜单 */
    public static final boolean DEBUG = false;
}
