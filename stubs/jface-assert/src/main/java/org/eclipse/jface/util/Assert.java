/*
 * Stand-in: GEF 3.2 (palette tool entries, graphical viewer) calls org.eclipse.jface.util.Assert,
 * which today's JFace no longer has. This fragment of org.eclipse.jface puts the called members back
 * and hands them on to org.eclipse.core.runtime.Assert.
 */
package org.eclipse.jface.util;

public final class Assert {

    private Assert() {
    }

    public static void isNotNull(Object object) {
        org.eclipse.core.runtime.Assert.isNotNull(object);
    }

    public static void isNotNull(Object object, String message) {
        org.eclipse.core.runtime.Assert.isNotNull(object, message);
    }

    public static boolean isTrue(boolean expression) {
        return org.eclipse.core.runtime.Assert.isTrue(expression);
    }

    public static boolean isTrue(boolean expression, String message) {
        return org.eclipse.core.runtime.Assert.isTrue(expression, message);
    }
}
