/*
 * Suffixes that, after a package name and a dot, form intent actions.
 */
package ru.fenvavo.ipclibraryclient

object IpcLibraryActions {
    const val ACTION_EXTERNAL_DISPLAY = "IpcExternalDisplayAction"
    const val ACTION_SELF_UPDATE = "IpcSelfUpdateAction"
    const val ACTION_PIN_PAD = "IpcPinPadAction"
}
