/*
 * Resets Parse between tests in a fixed order: destroy first, then the ParseCorePlugins singleton,
 * then ParsePlugins. All calls go through reflection with setAccessible, so members that are not
 * public can be reached.
 */
package com.cylaren.tftqah;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Parse keeps its setup in static fields. Robolectric creates a new Application (and so calls
 * Parse.initialize again) for every test, but static fields survive inside the same sandbox, so the
 * second initialize throws "ParsePlugins is already initialized". Clear Parse's state after each test.
 *
 * Parse.destroy() alone is not enough: it NPEs in ParseCommandCache.onDestroy() because, under
 * Robolectric, ACCESS_NETWORK_STATE is not granted (manifest permissions are not auto-granted), so the
 * cache never registered its ConnectivityNotifier. The NPE comes before the plugin resets, so do them here.
 */
public final class ParseReset {
    private ParseReset() {}

    public static void reset() {
        try {
            try {
                staticCall("com.parse.Parse", "destroy");
            } catch (InvocationTargetException e) {
                // Only the NullPointerException described above is tolerated; any other failure of
                // destroy fails the test.
                if (!(e.getCause() instanceof NullPointerException)) {
                    throw new AssertionError(e.getCause());
                }
            }
            Class<?> core = Class.forName("com.parse.ParseCorePlugins");
            // reset is an instance method here, so the singleton is fetched first and reset is
            // invoked on it.
            Method getInstance = core.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            Object instance = getInstance.invoke(null);
            Method coreReset = core.getDeclaredMethod("reset");
            coreReset.setAccessible(true);
            coreReset.invoke(instance);
            staticCall("com.parse.ParsePlugins", "reset");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void staticCall(String cls, String method) throws ReflectiveOperationException {
        // invoke with a null target works only for static methods, so this helper serves static
        // methods without arguments.
        Method m = Class.forName(cls).getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(null);
    }
}
