package ru.fenvavo.ipclibraryclient

import android.content.Context
import android.os.IBinder
import android.os.RemoteException
import kotlin.jvm.JvmStatic
import ru.fenvavo.ipclibraryaidl.IpcSelfUpdate

object IpcSelfUpdateManager {

    /**
     * Same wiring as the pin pad manager, but it calls requestSelfUpdate. The action given to the
     * delegate is built from the package name: package "a.b" gives "a.b.IpcSelfUpdateAction".
     */
    private val ipcManagerDelegate = IpcManagerWithStopAndCompletionDelegate<IpcSelfUpdate>(
        object : IpcManagerWithStopAndCompletionDelegate.ExternalActionsInterface<IpcSelfUpdate> {
            override fun transformInterface(iBinder: IBinder): IpcSelfUpdate =
                IpcSelfUpdate.Stub.asInterface(iBinder)

            // Null when no interface is bound yet. The token sent here is the one later passed to
            // complete, so the server can match both calls.
            @Throws(RemoteException::class)
            override fun requestPermission(
                session: IpcManagerWithStopAndCompletionDelegate.IpcSession<IpcSelfUpdate>,
                estimatedTimeMillis: Int
            ): Boolean? = session.ipcInterface?.requestSelfUpdate(
                estimatedTimeMillis,
                session.requestToken
            )

            @Throws(RemoteException::class)
            override fun completionSend(session: IpcManagerWithStopAndCompletionDelegate.IpcSession<IpcSelfUpdate>) {
                // Skipped silently if the session is not bound.
                session.ipcInterface?.complete(session.requestToken)
            }

        }
    )

    /**
     * @param context             контекст приложения
     * @param packageName         имя пакета, который запрашивает действие обновления приложений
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
        "$packageName.${IpcLibraryActions.ACTION_SELF_UPDATE}"
    )

    /**
     * @param packageName имя пакета, который завершил работу, требуемую в рамках запроса
     */
    @JvmStatic
    fun sendCompletion(packageName: String) =
        ipcManagerDelegate.sendCompletion(packageName)

    /**
     * Отправить на остановку работы обновления
     */
    @JvmStatic
    fun stop(packageName: String) = ipcManagerDelegate.stop(packageName)

}
