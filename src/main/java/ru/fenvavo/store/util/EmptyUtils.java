package ru.fenvavo.store.util;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class EmptyUtils {

    /**
     * Passes the got value to the setter only when it is not null.
     */
    public static <T> void setNotNullGotValue(Supplier<T> getter, Consumer<T> setter) {
        T value = getter.get();
        if (value != null) {
            setter.accept(value);
        }
    }
}
