package ru.fenvavo.store.util.enums;

/**
 * Matched with equals() by RefactorUtils.getEnumByCodeWithDefault.
 */
public interface EnumWithCode<Code> {
    Code getCode();
}
