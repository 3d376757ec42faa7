/*
 * Binds to a service that handles a given intent action, choosing the first resolved service whose
 * package passes the filter. The chosen package and class are set on a copy of the intent, so the
 * bind is explicit. Binding events go to a Connection. A connect hands over the binder with a
 * callback that unbinds. A disconnect and a dead binding both report onDisconnected. If no service
 * matches, onCanNotFindRecipient is called and nothing is bound.
 */
package ru.fenvavo.ipclibraryclient

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.IBinder
import android.util.Log

internal class AndroidServiceStarter(val context: Context) : ServiceStarter {

    private val TAG = "AndroidServiceStarter"

    override fun startService(connection: Connection, action: String, packageFilter: (String) -> Boolean) {

        val serviceConnection: ServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                // The unbind callback captures this ServiceConnection, so the receiver can later
                // release exactly this binding.
                connection.onConnected(service) { context.unbindService(this) }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                connection.onDisconnected()
            }

            override fun onBindingDied(name: ComponentName?) {
                Log.w(TAG, "onBindingDied")
                connection.onDisconnected()
            }
        }

        val intent = Intent(action)

        // A null list and a list with no accepted package both lead to onCanNotFindRecipient
        // below.
        val serviceResolveInfo = queryResolveInfoList(context, intent)?.firstOrNull {
            packageFilter.invoke(it.serviceInfo.packageName)
        }

        serviceResolveInfo?.let {
            val explicitIntent = createExplicitIntent(it, intent)
            Log.i(TAG, "The server has been found")
            context.bindService(explicitIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        } ?: run {
            connection.onCanNotFindRecipient()
        }
    }

    private fun createExplicitIntent(serviceInfo: ResolveInfo, intent: Intent): Intent {
        val className: String = serviceInfo.serviceInfo.name
        val packageName: String = serviceInfo.serviceInfo.packageName

        val component = ComponentName(packageName, className)

        return Intent(intent).apply {
            this.component = component
        }
    }

    private fun queryResolveInfoList(context: Context, intent: Intent): List<ResolveInfo>? {
        val pm: PackageManager = context.packageManager
        val resolveInfoList = pm.queryIntentServices(intent, 0)

        if (resolveInfoList.size < 1) {
            Log.i(TAG, "The application that can handle the action wasn't found")
            return null
        }

        return resolveInfoList
    }
}
