package ru.fenvavo.store.fragment.core;

/**
 * Фрагменты GeneralActivity, которые открывает StoreFragmentManager
 */
public enum FragmentsEnum {
    HOME_FRAGMENT,
    DESCRIPTION_FRAGMENT
}
