package ru.fenvavo.store.util.enums;

/**
 * Matched with equals() by EnumUtils.getEnumByCodeWithDefault.
 */
public interface EnumWithCode<Code> {
    Code getCode();
}
