/*
 * Callbacks through which a service binding reports its outcome.
 */
package ru.fenvavo.ipclibraryclient

import android.os.IBinder

internal interface Connection {

    fun onCanNotFindRecipient()

    fun onConnected(service: IBinder, unbindAction: () -> Unit)

    fun onDisconnected()
}
