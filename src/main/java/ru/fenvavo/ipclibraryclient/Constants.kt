/*
 * Bounds, in seconds, how long a permission request waits for binding.
 */
package ru.fenvavo.ipclibraryclient

object Constants {
    const val SERVICE_CONNECTION_TIMEOUT_SECONDS = 1L
}
