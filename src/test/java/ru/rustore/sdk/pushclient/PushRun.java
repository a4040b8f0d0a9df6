package ru.rustore.sdk.pushclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.vk.push.common.DefaultLogger;
import com.vk.push.common.HostInfoProvider;
import com.vk.push.common.task.Task;
import com.vk.push.core.ipc.HostConnection;
import com.vk.push.core.ipc.RuStore;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import ru.rustore.push.server.PushServer;
import ru.rustore.sdk.pushclient.api.PushClientImpl;
import ru.rustore.sdk.pushclient.api.VkpnsConfig;
import ru.vk.store.push.PushHostService;

/**
 * The push client's surroundings on this machine: the host app installed with its push service,
 * and one push server for the whole run (the client, once initialised, keeps its hosts).
 */
public final class PushRun {
    public static final String PROJECT = "project-1";
    public static final PushServer SERVER = start();

    private PushRun() {
    }

    private static PushServer start() {
        try {
            return new PushServer(List.of(RuStore.INSTANCE.getAppInfo().getPackageName()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final HostInfoProvider LOCAL = new HostInfoProvider() {
        @Override
        public String getScheme() {
            return "http";
        }

        @Override
        public String getHost() {
            return SERVER.host();
        }
    };

    /** The host app installed with its push service, as Android would bind it. */
    public static Application installHost() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo host = new PackageInfo();
        host.packageName = RuStore.INSTANCE.getAppInfo().getPackageName();
        shadowOf(app.getPackageManager()).installPackage(host);
        shadowOf(ShadowInstrumentation.getInstrumentation()).getUnbindableActions().remove(HostConnection.ACTION);
        PushHostService service = Robolectric.setupService(PushHostService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(host.packageName, PushHostService.class.getName()), service.onBind(null));
        return app;
    }

    /** No host app: its package is gone and its push service can't be bound, as Android would answer. */
    public static Application removeHost() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).removePackage(RuStore.INSTANCE.getAppInfo().getPackageName());
        shadowOf(app).declareActionUnbindable(HostConnection.ACTION);
        return app;
    }

    /** Initialises the client with the hosts on this machine, as an app may in its start; no token kept. */
    public static Application init() throws InterruptedException {
        return init(false);
    }

    public static Application init(boolean testMode) throws InterruptedException {
        installHost();
        return start(testMode);
    }

    /** Initialises the client with whatever host app is there now. */
    public static Application start(boolean testMode) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PushClientImpl.Companion.initialize(new VkpnsConfig(app, PROJECT, (name, params) -> { },
                new DefaultLogger("test"), Collections.emptyList(), Collections.emptyList(), LOCAL, LOCAL,
                RuStore.INSTANCE.getAppInfo(), Collections.emptyList(), testMode));
        done(PushClientImpl.Companion.deleteToken());
        return app;
    }

    /** The push token that the stand-ins give this app. */
    public static String token(Application app) {
        return PushServer.pushToken(PushHostService.authToken(app.getPackageName(), PROJECT));
    }

    public static <T> Task<T> done(Task<T> task) throws InterruptedException {
        until(task::isComplete);
        return task;
    }

    /** Runs the main looper, as the app would, until the condition holds or 20 s have passed. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Whether the app started or bound a service with this action in this package. */
    public static boolean startedService(Application app, String action, String packageName) {
        return shadowOf(app).getAllStartedServices().stream()
                .anyMatch(started -> action.equals(started.getAction()) && packageName.equals(started.getPackage()));
    }
}
