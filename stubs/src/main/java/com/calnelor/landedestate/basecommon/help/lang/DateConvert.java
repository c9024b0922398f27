// Stand-in for the company base library's date helper.
package com.calnelor.landedestate.basecommon.help.lang;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateConvert {

    private DateConvert() {
    }

    public static Date convertStringToDate(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(text + " does not match " + pattern, e);
        }
    }
}
