/*
 * Static entry point for requesting, completing and stopping an external display permission from
 * another app over IpcExternalDisplay. It wraps one shared delegate and supplies it with the AIDL
 * calls. These convert the binder, send the request with the session token, and send the
 * completion with the same token. Sessions are keyed by package name, so each target package has
 * at most one session at a time.
 */
package ru.fenvavo.ipclibraryclient

import android.content.Context
import android.os.IBinder
import ru.fenvavo.ipclibraryaidl.IpcExternalDisplay

object IpcExternalDisplayManager {

    private val ipcManagerDelegate = IpcManagerWithStopAndCompletionDelegate(object :
        IpcManagerWithStopAndCompletionDelegate.ExternalActionsInterface<IpcExternalDisplay> {

        override fun transformInterface(iBinder: IBinder): IpcExternalDisplay = IpcExternalDisplay.Stub.asInterface(iBinder)

        override fun requestPermission(
            session: IpcManagerWithStopAndCompletionDelegate.IpcSession<IpcExternalDisplay>,
            estimatedTimeMillis: Int
        ): Boolean? {
            // Returns null when the session has no bound interface.
            return session.ipcInterface?.requestExternalDisplayAction(
                estimatedTimeMillis,
                session.requestToken
            )
        }

        override fun completionSend(session: IpcManagerWithStopAndCompletionDelegate.IpcSession<IpcExternalDisplay>) {
            session.ipcInterface?.complete(session.requestToken)
        }
    })

    @JvmStatic
    fun requestPermission(context: Context, packageName: String, estimatedTimeMillis: Int): Boolean {
        // For example, package "com.example" gives the action
        // "com.example.IpcExternalDisplayAction".
        val action = packageName + "." + IpcLibraryActions.ACTION_EXTERNAL_DISPLAY

        return ipcManagerDelegate.requestPermission(
            context,
            packageName,
            estimatedTimeMillis,
            action
        )
    }

    @JvmStatic
    fun sendCompletion(packageName: String) {
        ipcManagerDelegate.sendCompletion(packageName)
    }

    @JvmStatic
    fun stop(packageName: String) {
        ipcManagerDelegate.stop(packageName)
    }
}
