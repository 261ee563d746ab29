package com.briraria.qmsbuilder.module.syn.procedure.xfile;

import com.briraria.xfile.model.XfileTemplate;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * 按照编号升序排序
 *
 */
public class XFileTemplateTableViewerComparator extends ViewerComparator {

    /**
     * Serials are compared as numbers only when both are all digits, so "9" sorts before "10". Any
     * other pair, including non-template elements, yields -1.
     */
    @Override
    public int compare(Viewer viewer, Object e1, Object e2) {
        int returnCode = -1;
        if (e1 instanceof XfileTemplate && e2 instanceof XfileTemplate) {
            XfileTemplate xfile1 = (XfileTemplate) e1;
            XfileTemplate xfile2 = (XfileTemplate) e2;

            String serial1 = xfile1.getSerial();
            String serial2 = xfile2.getSerial();
            if (isInteger(serial1) && isInteger(serial2)) {
                // parseInt throws for digit strings beyond int range, e.g. "3000000000".
                int one = Integer.parseInt(serial1);
                int two = Integer.parseInt(serial2);
                if (one == two) {
                    returnCode = 0;
                } else if (one > two) {
                    returnCode = 1;
                }
            }
        }
        return returnCode;
    }

    /**
     * 判断编号是否是整数
     *
     * @param s
     * @return
     */
    private boolean isInteger(String s) {
        boolean result = false;
        if (s != null) {
            // matches() needs the whole string to be digits: no sign, no spaces, not empty.
            Pattern pattern = Pattern.compile("[0-9]+");
            Matcher matcher = pattern.matcher(s);
            result = matcher.matches();
        }
        return result;
    }

}
