// Stand-in for the company base library's validation helper.
package com.calnelor.landedestate.basecommon.vaildate;

public final class ValidatorUtil {

    private ValidatorUtil() {
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
