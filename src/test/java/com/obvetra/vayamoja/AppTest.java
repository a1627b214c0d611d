package com.obvetra.vayamoja;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stub backend on the port service_url names, a fresh
 * DependencyFactory for each test, and waiting for background work to reach the main thread.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

    /** Loads the stub backend once for the JVM, outside the sandboxes that test configs make. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("stubserver").doNotAcquirePackage("com.google.gson").build();
        }
    }

    private static final String BACKEND = "vayamoja.test.backend";

    protected static StubServer backend() {
        return (StubServer) System.getProperties().get(BACKEND);
    }

    @Before
    public void startBackend() throws Exception {
        if (backend() == null) {
            System.getProperties().put(BACKEND, new StubServer(StubServer.DEFAULT_PORT).start());
        }
        Field instance = DependencyFactory.class.getDeclaredField("dependencyFactory");
        instance.setAccessible(true);
        instance.set(null, null);
        // Crouton queues its alerts in one manager for the process; drop those of earlier tests.
        Crouton.cancelAllCroutons();
    }

    protected static void stopBackend() {
        backend().stop();
        System.getProperties().remove(BACKEND);
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** The list once its adapter is set, with its rows laid out. */
    protected static ListView shown(ListView list) throws Exception {
        waitFor(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        return list;
    }

    /** The first view under root whose text contains text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)
                && root.getVisibility() == View.VISIBLE) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
