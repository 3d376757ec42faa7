/*
 * Lets each enum constant name the constant used as its fallback.
 */
package ru.fenvavo.store.util.enums;

public interface EnumWithDefault<Self> {
    Self getDefault();
}
