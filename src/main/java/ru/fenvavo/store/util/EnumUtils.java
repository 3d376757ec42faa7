/*
 * Finds the enum constant whose code equals a given code. It falls back to the enum's declared
 * default when the code is null or no constant matches.
 */
package ru.fenvavo.store.util;

import ru.fenvavo.store.util.enums.EnumWithCode;
import ru.fenvavo.store.util.enums.EnumWithDefault;

public class EnumUtils {

    public static <T extends Enum<T> & EnumWithCode<Code> & EnumWithDefault<T>, Code>
    T getEnumByCodeWithDefault(Code code, Class<T> classOfT) {
        // The default is read through the first constant, so getDefault must give the same answer
        // on any constant.
        T defaultValue = classOfT.getEnumConstants()[0].getDefault();

        if (code == null) {
            return defaultValue;
        }

        for (T c : classOfT.getEnumConstants()) {
            if (c.getCode().equals(code)) {
                return c;
            }
        }

        return defaultValue;
    }
}
