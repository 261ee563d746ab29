/*
 * Holds one static int, shared application-wide and written through setSign.
 */
package com.briraria.qms.common.util;

/**
 * 当前显示的模块树：0 体系树，1 协同树
 */
public class Sign {

    private static int sign;

    public static void setSign(int sign) {
        Sign.sign = sign;
    }
}
