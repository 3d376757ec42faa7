/*
 * Lets a client ask for, finish and stop a pin pad action over IPC by supplying the pin pad calls
 * to a shared IpcManagerWithStopAndCompletionDelegate. The delegate's IBinder is turned into
 * IpcPinPad. A permission request passes the estimated time along with the session's request
 * token, and completion sends that same token back through complete. Each public call is keyed by
 * package name, and the action string is the package name followed by ACTION_PIN_PAD.
 */
package ru.fenvavo.ipclibraryclient

import android.content.Context
import android.os.IBinder
import android.os.RemoteException
import kotlin.jvm.JvmStatic
import ru.fenvavo.ipclibraryaidl.IpcPinPad

object IpcPinPadManager {

    private val ipcManagerDelegate = IpcManagerWithStopAndCompletionDelegate<IpcPinPad>(
        object : IpcManagerWithStopAndCompletionDelegate.ExternalActionsInterface<IpcPinPad> {
            override fun transformInterface(iBinder: IBinder): IpcPinPad =
                IpcPinPad.Stub.asInterface(iBinder)

            // Yields null rather than a decision when the session holds no interface.
            @Throws(RemoteException::class)
            override fun requestPermission(
                session: IpcManagerWithStopAndCompletionDelegate.IpcSession<IpcPinPad>,
                estimatedTimeMillis: Int
            ): Boolean? = session.ipcInterface?.requestPinPadAction(
                estimatedTimeMillis,
                session.requestToken
            )

            @Throws(RemoteException::class)
            override fun completionSend(session: IpcManagerWithStopAndCompletionDelegate.IpcSession<IpcPinPad>) {
                // Nothing is sent if the session has no interface.
                session.ipcInterface?.complete(session.requestToken)
            }

        }
    )

    /**
     * @param context             контекст приложения
     * @param packageName         имя пакета, который запрашивает действие пинпада
     * @param estimatedTimeMillis примерно необходимое для действия время, чтобы другие
     * могли оценить, хватит ли времени выполнить своё действие
     * @return true, если действие выполнить позволительно
     */
    @Throws(InterruptedException::class)
    @JvmStatic
    fun requestPermission(
        context: Context,
        packageName: String,
        estimatedTimeMillis: Int,
    ): Boolean = ipcManagerDelegate.requestPermission(
        context,
        packageName,
        estimatedTimeMillis,
        "$packageName.${IpcLibraryActions.ACTION_PIN_PAD}"
    )

    @JvmStatic
    fun sendCompletion(packageName: String) = ipcManagerDelegate.sendCompletion(packageName)

    @JvmStatic
    fun stop(packageName: String) = ipcManagerDelegate.stop(packageName)

}
