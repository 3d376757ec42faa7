/*
 * Combines the default and code contracts into a single interface.
 */
package ru.fenvavo.store.util.enums;

public interface ExtendedEnum<Code, Self> extends EnumWithDefault<Self>, EnumWithCode<Code> {

}
