/*
 * Runs one permission session per target package against a bound remote service. It binds, sends a
 * request carrying a random token, and later sends a completion with the same token before
 * unbinding. requestPermission blocks the caller until a binding callback fires or the timeout
 * passes, then sends the request on the caller's thread. A session stays in a concurrent map keyed
 * by package until a completion, a disconnect, a missing service or a cancellation removes it.
 * stop may run on another thread at any time; the session lock and the cancel flag decide whether
 * stop sends the completion itself or only unbinds.
 */
package ru.fenvavo.ipclibraryclient

import android.content.Context
import android.os.IBinder
import android.os.IInterface
import android.util.Log
import ru.fenvavo.ipclibraryclient.Constants.SERVICE_CONNECTION_TIMEOUT_SECONDS
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.random.Random

internal class IpcManagerWithStopAndCompletionDelegate<IpcType : IInterface>(
    private val externalActionsInterface: ExternalActionsInterface<IpcType>
) {
    interface ExternalActionsInterface<IpcType : IInterface> {
        fun transformInterface(iBinder: IBinder): IpcType

        fun requestPermission(
            session: IpcSession<IpcType>,
            estimatedTimeMillis: Int
        ): Boolean?

        fun completionSend(session: IpcSession<IpcType>)
    }

    /**
     * Progress of a session. stop and onConnected read it under the session lock to choose between
     * completing, unbinding or dropping a binding.
     */
    enum class RequestState {
        UNDEFINED,
        REQUEST_WAS_STARTED,
        CONNECTED,
        REQUEST_WAS_SENT,
        PERMISSION_GRANTED,
        COMPLETION_PROCESS_WAS_STARTED
    }

    /**
     * Shared by the requesting thread, the binding callbacks and stop. cancellationLock guards the
     * checks that pair isCancelled with requestState.
     */
    class IpcSession<IpcType : IInterface>(
        val isCancelled: AtomicBoolean = AtomicBoolean(false),
        val cancellationLock: ReentrantLock = ReentrantLock(),
        var ipcInterface: IpcType? = null,
        var requestState: RequestState = RequestState.UNDEFINED,
        var requestToken: Long = 0,
        var unbindAction: (() -> Unit)? = null
    )

    private val sessionMap = ConcurrentHashMap<String, IpcSession<IpcType>>()

    private val TAG = this::class.java.name

    fun requestPermission(
        context: Context,
        packageName: String,
        estimatedTimeMillis: Int,
        action: String
    ): Boolean {

        // A package that still has a session, in any state, is refused until that session is
        // completed or cleared.
        if (sessionMap.containsKey(packageName)) {
            Log.e(TAG, "The new permission was requested without completion of previous session")
            return false
        }

        val session = IpcSession<IpcType>()
        // Set before publishing, so onConnected finds the REQUEST_WAS_STARTED state it requires.
        changeState(RequestState.REQUEST_WAS_STARTED, packageName, session)

        // Two requests may both pass the check above; only the first one publishes its session.
        if (sessionMap.putIfAbsent(packageName, session) != null) {
            Log.e(TAG, "The new permission was requested without completion of previous session")
            return false
        }
        Log.d(TAG, "Packages log $sessionMap $packageName")

        Log.i(TAG, "The new permission was requested")

        // Whichever connection callback fires releases it; a one-count latch ignores later
        // releases.
        val mutex = CountDownLatch(1)

        val connection = createServiceStarterConnection(packageName, session) { mutex.countDown() }

        // A stop between publishing and binding has set the flag; nothing is bound yet, so only
        // the map entry is dropped.
        if (isCanceled(packageName)) {
            clearPackage(packageName)
            return false
        }
        AndroidServiceStarter(context).startService(
            connection, action
        ) { externalPackage -> externalPackage == packageName }

        // Blocks the caller until a connection callback releases the latch or the timeout passes.
        mutex.await(SERVICE_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)

        Log.i(TAG, "The mutex was unlocked " + session.requestToken)

        return requestPermissionInternal(packageName, session, estimatedTimeMillis)
    }

    fun sendCompletion(packageName: String) {
        Log.d(TAG, "Packages log $sessionMap $packageName")

        // After a stop, the completion is left to stop, which either sends it or unbinds.
        if (isCanceled(packageName))
            return

        if (!sessionMap.containsKey(packageName)) {
            Log.e(TAG, "The completion was send without session starting")
            return
        }

        val session = sessionMap[packageName]!!
        // A completion is accepted only after the request was granted; any other state is logged
        // and ignored.
        if (session.requestState != RequestState.PERMISSION_GRANTED) {
            Log.e(TAG, "!!! The completion was send at a wrong state: ${session.requestState}")
            return
        }

        sendCompletion(session, packageName)
    }

    fun stop(packageName: String) {
        sessionMap[packageName]?.let { session ->
            var needCompletion: Boolean
            // Holding the lock means onConnected and requestPermissionInternal see either the old
            // state with the flag clear, or the flag already set.
            with(session.cancellationLock) {
                lock()
                try {
                    session.isCancelled.set(true)
                    // Once a request may have reached the service, it gets a completion. Otherwise
                    // only the binding, if any, is released, and the session stays in the map
                    // until the requesting thread finds the flag set and removes it.
                    needCompletion = session.requestState == RequestState.REQUEST_WAS_SENT ||
                            session.requestState == RequestState.PERMISSION_GRANTED
                } finally {
                    unlock()
                }
            }

            if (needCompletion) {
                sendCompletion(session, packageName)
            } else {
                session.unbindAction?.invoke()
            }
        }
    }

    fun getRequestState(packageName: String): RequestState? = sessionMap[packageName]?.requestState

    private fun clearPackage(packageName: String) {
        Log.d(TAG, "The package has been cleared " + packageName)
        sessionMap.remove(packageName)
    }

    /**
     * A package with no session counts as not cancelled.
     */
    private fun isCanceled(packageName: String): Boolean = sessionMap[packageName]?.isCancelled?.get() ?: false

    private fun changeState(requestState: RequestState, packageName: String, session: IpcSession<IpcType>) {
        Log.i(
            TAG, "A status was changed from " + session.requestState + " to " + requestState +
                    " for package " + packageName
        )

        session.requestState = requestState
    }

    private fun createServiceStarterConnection(
        packageName: String,
        session: IpcSession<IpcType>,
        mutexReleaseAction: Runnable
    ) = object : Connection {

        override fun onConnected(service: IBinder, unbindAction: () -> Unit) {
            with(session.cancellationLock) {
                lock()
                try {
                    // The request went on without this binding (the wait expired) or was stopped,
                    // so the binding is released and the session is left as it is.
                    if (session.isCancelled.get() || session.requestState != RequestState.REQUEST_WAS_STARTED) {
                        unbindAction()
                        mutexReleaseAction.run()
                        return
                    }
                    session.ipcInterface = externalActionsInterface.transformInterface(service)
                    // The token is drawn from 0 up to Long.MAX_VALUE, excluding the upper bound,
                    // and is sent with both the request and the completion.
                    session.requestToken = Random.nextLong(0, Long.MAX_VALUE)
                    session.unbindAction = unbindAction

                    changeState(RequestState.CONNECTED, packageName, session)
                } finally {
                    unlock()
                }
            }
            Log.i(TAG, "The service has been connected, token: " + session.requestToken)

            mutexReleaseAction.run()
        }

        // Drops the binding and the session in any state, so a later requestPermission for this
        // package can start again.
        override fun onDisconnected() {
            Log.i(TAG, "The service has been disconnected")
            session.unbindAction?.invoke()
            session.unbindAction = null
            clearPackage(packageName)

            mutexReleaseAction.run()
        }

        override fun onCanNotFindRecipient() {
            Log.i(TAG, "The server hasn't been found")
            clearPackage(packageName)

            mutexReleaseAction.run()
        }
    }

    private fun requestPermissionInternal(
        packageName: String,
        session: IpcSession<IpcType>,
        estimatedTimeMillis: Int
    ): Boolean {
        
        // Checked under the lock, so a stop happens either before this point, and the session is
        // dropped, or after the state is REQUEST_WAS_SENT, and stop sends the completion.
        with(session.cancellationLock) {
            lock()
            try {
                if (isCanceled(packageName)) {
                    clearPackage(packageName)
                    return false
                }

                changeState(RequestState.REQUEST_WAS_SENT, packageName, session)
            } finally {
                unlock()
            }
        }

        val result = try {
            // A null answer counts as granted; an exception counts as refused.
            externalActionsInterface.requestPermission(session, estimatedTimeMillis) ?: true
        } catch (e: Exception) {
            Log.e(TAG, "Can't send permission request", e)
            false
        }

        // stop ran during the remote call and already sent the completion, because the state was
        // REQUEST_WAS_SENT; it also removed the session from the map, so the flag is read here.
        if (session.isCancelled.get())
            return false

        // A refusal is closed at once with a completion, which unbinds and frees the package.
        if (result) changeState(RequestState.PERMISSION_GRANTED, packageName, session)
        else sendCompletion(session, packageName)

        return result
    }

    /**
     * Sends the completion and ignores any failure, then unbinds and drops the session in every
     * case. Setting the state first makes later stop and sendCompletion(packageName) calls skip
     * sending a second completion.
     */
    private fun sendCompletion(session: IpcSession<IpcType>, packageName: String) {
        changeState(RequestState.COMPLETION_PROCESS_WAS_STARTED, packageName, session)

        try {
            externalActionsInterface.completionSend(session)
        } catch (e: Exception) {
            Log.e(TAG, "Can't send the completion event", e)
        }

        session.unbindAction?.invoke()
        clearPackage(packageName)
    }
}
