package com.briraria.qmsbuilder.module.syn.procedure.xfile;

import com.briraria.xfile.model.XfileTemplate;

import java.math.BigInteger;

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
     * Serials are compared as numbers only when both are all digits, so "9" sorts before "10". Numeric
     * serials sort before other serials, which compare as text with nulls last. Non-template elements yield -1.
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
                // BigInteger accepts digit strings of any length, e.g. "3000000000".
                BigInteger one = new BigInteger(serial1);
                BigInteger two = new BigInteger(serial2);
                if (one.compareTo(two) == 0) {
                    returnCode = 0;
                } else if (one.compareTo(two) > 0) {
                    returnCode = 1;
                }
            } else if (isInteger(serial1)) {
                returnCode = -1;
            } else if (isInteger(serial2)) {
                returnCode = 1;
            } else if (serial1 == null || serial2 == null) {
                returnCode = serial1 == null ? (serial2 == null ? 0 : 1) : -1;
            } else {
                returnCode = serial1.compareTo(serial2);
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
