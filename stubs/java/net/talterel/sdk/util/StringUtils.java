package net.talterel.sdk.util;

/**
 * Stand-in for the talterel SDK's string helper.
 */
public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
