/*
 * Returns today's date in the default locale's long date style, or null if formatting throws.
 */
package com.obtetro.coloringbynumber.tools;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateFormatter {

    public static String getCurrentDateString() {
        try {
            DateFormat sdf = SimpleDateFormat.getDateInstance(DateFormat.LONG);
            // DateFormat.format(Object) accepts the boxed millisecond value directly as a Number.
            return sdf.format(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
