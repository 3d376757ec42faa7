/*
 * Null-tolerant string helpers: null in gives null out.
 */
package ru.fenvavo.store.util;

public class StringUtils {
    public static String deleteSpaces(String string) {
        if (string != null)
            return string.replaceAll(" +", "");

        return string;
    }

    public static String deleteDots(String string) {
        if (string != null)
            return string.replaceAll("\\.", "");

        return string;
    }

    public static byte[] stringToBytes(String string) {
        if (string != null)
            return string.getBytes();

        return null;
    }
}
