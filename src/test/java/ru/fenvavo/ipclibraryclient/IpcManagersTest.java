/*
 * Checks the three IPC permission managers against an IpcServer that StoreHost.serveIpc registers
 * for a package. A granted request holds the action on the server, so a request under the OTHER
 * token is refused until the manager sends its completion. stop either completes a granted session
 * or cancels one still binding. Each request runs on a worker thread while the test thread runs
 * the main looper through StoreHost.idleUntil. startWhileBinding lets a test act in the gap
 * between the bind and its callback, and OTHER's own requests probe whether the action is held.
 */
package ru.fenvavo.ipclibraryclient;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import ru.fenvavo.store.StoreHost;
import ru.fenvavo.stubs.ipcserver.IpcServer;

/**
 * The managers against the IPC server stand-in. Requests run on a worker, as the delegate blocks
 * its caller until the bind callback arrives on the main looper, which the test runs.
 */
@RunWith(RobolectricTestRunner.class)
public class IpcManagersTest {

    /** the token of another app asking the server directly */
    private static final long OTHER = 7;

    /**
     * Serves as the context for binding and, through its shadow, for checking which service
     * connections are still bound.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * The shape shared by the three managers' requestPermission methods, so one scenario can run
     * against each; every call here passes 1000 ms as the estimate.
     */
    interface Request {
        boolean request(Context context, String packageName, int estimatedTimeMillis) throws Exception;
    }

    @Test
    public void selfUpdateGrantsRefusesCompletes() throws Exception {
        grantsRefusesCompletes("ru.example.updated", IpcLibraryActions.ACTION_SELF_UPDATE,
                IpcSelfUpdateManager::requestPermission, IpcSelfUpdateManager::sendCompletion);
    }

    @Test
    public void pinPadGrantsRefusesCompletes() throws Exception {
        grantsRefusesCompletes("ru.example.pinpad", IpcLibraryActions.ACTION_PIN_PAD,
                IpcPinPadManager::requestPermission, IpcPinPadManager::sendCompletion);
    }

    @Test
    public void externalDisplayGrantsRefusesCompletes() throws Exception {
        grantsRefusesCompletes("ru.example.display", IpcLibraryActions.ACTION_EXTERNAL_DISPLAY,
                IpcExternalDisplayManager::requestPermission, IpcExternalDisplayManager::sendCompletion);
    }

    /**
     * Scenario: a grant holds the action, the completion frees it, and a hold by OTHER makes the
     * manager's next request fail. Once OTHER completes, the manager is granted again.
     */
    private void grantsRefusesCompletes(String pkg, String suffix, Request manager, Consumer<String> completion)
            throws Exception {
        IpcServer server = StoreHost.serveIpc(pkg);
        // Builds the action name the same way serveIpc registers its intent filters, for example
        // "ru.example.pinpad." plus the pin pad suffix.
        String action = pkg + "." + suffix;

        assertTrue(onWorker(() -> manager.request(app, pkg, 1000)));
        assertFalse("held by the granted token", server.request(action, OTHER));
        completion.accept(pkg);
        // OTHER's successful request now holds the action itself, which sets up the refusal that
        // follows.
        assertTrue("freed by the completion", server.request(action, OTHER));

        assertFalse(onWorker(() -> manager.request(app, pkg, 1000)));
        // the refusal sent the completion: unbound, and the session is closed
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        // Releasing OTHER's hold is what lets the next request through.
        server.complete(action, OTHER);
        assertTrue(onWorker(() -> manager.request(app, pkg, 1000)));
        completion.accept(pkg);
    }

    @Test
    public void secondRequestAndCompletionFollowTheSession() throws Exception {
        String pkg = "ru.example.session";
        String action = pkg + "." + IpcLibraryActions.ACTION_PIN_PAD;
        IpcServer server = StoreHost.serveIpc(pkg);

        // startWhileBinding returns while the bind callback is still queued, so the completion
        // below is sent before the grant exists.
        FutureTask<Boolean> first = startWhileBinding(() -> IpcPinPadManager.requestPermission(app, pkg, 1000));
        // before the grant a completion is not sent, and the session stays
        IpcPinPadManager.sendCompletion(pkg);
        // Running the looper delivers the queued callback, so the first request can reach the
        // server and be granted.
        StoreHost.idleUntil(first::isDone, 3000);
        assertTrue(first.get());

        // a second request for the package is refused while the session is open, and leaves it open
        assertFalse(onWorker(() -> IpcPinPadManager.requestPermission(app, pkg, 1000)));
        // OTHER's refusal shows that the first session still holds the action after the second
        // request was refused.
        assertFalse(server.request(action, OTHER));
        IpcPinPadManager.sendCompletion(pkg);
        assertTrue(server.request(action, OTHER));
        server.complete(action, OTHER);
    }

    @Test
    public void stopCompletesAfterTheGrantAndCancelsBefore() throws Exception {
        String pkg = "ru.example.stopped";
        String action = pkg + "." + IpcLibraryActions.ACTION_EXTERNAL_DISPLAY;
        IpcServer server = StoreHost.serveIpc(pkg);

        // After a grant, stop both unbinds and sends the completion, as the next two assertions
        // show.
        assertTrue(onWorker(() -> IpcExternalDisplayManager.requestPermission(app, pkg, 1000)));
        IpcExternalDisplayManager.stop(pkg);
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertTrue("the completion freed the action", server.request(action, OTHER));
        server.complete(action, OTHER);

        // This time stop lands while the bind is still pending, so the request ends false without
        // asking the server.
        FutureTask<Boolean> pending = startWhileBinding(() -> IpcExternalDisplayManager.requestPermission(app, pkg, 1000));
        IpcExternalDisplayManager.stop(pkg);
        StoreHost.idleUntil(pending::isDone, 3000);
        assertFalse(pending.get());
        assertTrue("the request never reached the server", server.request(action, OTHER));
        server.complete(action, OTHER);
    }

    @Test
    public void stopDuringTheRemoteCallRefusesTheRequest() throws Exception {
        String pkg = "ru.example.stoppedwhileasking";
        String action = pkg + "." + IpcLibraryActions.ACTION_PIN_PAD;
        // This server calls stop from inside request, while the manager is still waiting for the
        // answer. The manager must then report a refusal and unbind, and the completion sent by
        // stop leaves the action free for OTHER.
        IpcServer server = StoreHost.serveIpc(pkg, new IpcServer() {
            @Override
            public synchronized boolean request(String requested, long token) {
                boolean granted = super.request(requested, token);
                // the app stops the action while the server is still answering
                IpcPinPadManager.stop(pkg);
                return granted;
            }
        });

        assertFalse(onWorker(() -> IpcPinPadManager.requestPermission(app, pkg, 1000)));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertTrue("the stop's completion freed the action", server.request(action, OTHER));
    }

    @Test
    public void aConnectionAfterTheWaitIsReleasedAndTheSessionCompletes() throws Exception {
        String pkg = "ru.example.late";
        String action = pkg + "." + IpcLibraryActions.ACTION_SELF_UPDATE;
        IpcServer server = StoreHost.serveIpc(pkg);

        // called on the main thread, the bind answers only after the one-second wait
        assertTrue(IpcSelfUpdateManager.requestPermission(app, pkg, 1000));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        IpcSelfUpdateManager.sendCompletion(pkg);

        // A later request made from a worker gets a real grant, and OTHER's refusal confirms that
        // this session holds the action.
        assertTrue(onWorker(() -> IpcSelfUpdateManager.requestPermission(app, pkg, 1000)));
        assertFalse(server.request(action, OTHER));
        IpcSelfUpdateManager.sendCompletion(pkg);
    }

    @Test
    public void noServerCountsAsGranted() throws Exception {
        // No service is registered for this package, and the request is still reported as granted.
        assertTrue(onWorker(() -> IpcSelfUpdateManager.requestPermission(app, "ru.example.absent", 1000)));
    }

    /**
     * Pumps the main looper until the worker finishes, for at most 3000 ms; task.get rethrows any
     * failure from the worker wrapped in an ExecutionException.
     */
    private static boolean onWorker(Callable<Boolean> request) throws Exception {
        FutureTask<Boolean> task = new FutureTask<>(request);
        new Thread(task).start();
        StoreHost.idleUntil(task::isDone, 3000);
        return task.get();
    }

    /** Starts the request on a worker and returns once its bind callback waits on the main looper. */
    private static FutureTask<Boolean> startWhileBinding(Callable<Boolean> request) throws Exception {
        // Draining the queue first means the loop below only stops for a message the new request
        // posts, namely its bind callback.
        shadowOf(Looper.getMainLooper()).idle();
        FutureTask<Boolean> task = new FutureTask<>(request);
        new Thread(task).start();
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(10);
        }
        return task;
    }
}
