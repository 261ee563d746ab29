/*
 * Orders Document rows by serial: all-digit serials come first and compare as whole numbers, other
 * non-null serials follow in plain string order, and null serials sort last. Any pair that is not
 * two Documents returns -1.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.composite;

import com.briraria.app.xflow.qms.model.Document;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

public class InformationDocumentTableViewerComparator extends ViewerComparator {

    @Override
    public int compare(Viewer viewer, Object e1, Object e2) {
        // The default -1 covers both the numeric "less than" case and elements that are not
        // Documents.
        int value = -1;
        if (e1 instanceof Document && e2 instanceof Document) {
            Document doc1 = (Document) e1;
            Document doc2 = (Document) e2;
            String serial1 = doc1.getSerial();
            String serial2 = doc2.getSerial();
            // BigInteger avoids overflow on long serials and sorts numerically: "9" against "10"
            // gives -1, where string order would put "10" first.
            if (isInteger(serial1) && isInteger(serial2)) {
                BigInteger one = new BigInteger(serial1);
                BigInteger two = new BigInteger(serial2);
                if (one.compareTo(two) == 0) {
                    value = 0;
                } else if (one.compareTo(two) > 0) {
                    value = 1;
                }
            } else if (isInteger(serial1) != isInteger(serial2)) {
                // Exactly one serial is all digits, and that one sorts first: "12" comes before
                // "A-1".
                value = isInteger(serial1) ? -1 : 1;
            } else if (serial1 == null || serial2 == null) {
                // A null serial is never all digits, so it reaches this branch: two nulls are
                // equal, and a lone null sorts after the other serial.
                value = serial1 == serial2 ? 0 : (serial1 == null ? 1 : -1);
            } else {
                value = serial1.compareTo(serial2);
            }
        }
        return value;
    }

    private boolean isInteger(String s) {
        boolean result = false;
        if (s != null) {
            // matches() needs the whole string to be digits, so "" and "12a" both fail.
            Pattern pattern = Pattern.compile("[0-9]+");
            Matcher matcher = pattern.matcher(s);
            result = matcher.matches();
        }
        return result;
    }

}
