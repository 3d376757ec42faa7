/*
 * Contract for starting a service by action, filtering candidate packages by name.
 */
package ru.fenvavo.ipclibraryclient

internal interface ServiceStarter {

    fun startService(
        connection: Connection,
        action: String,
        packageFilter: (String) -> Boolean
    )

}
