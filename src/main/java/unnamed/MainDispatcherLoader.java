/*
 * Builds the main-thread coroutine dispatcher once, during class initialisation, from a fixed list
 * holding a single Android factory. When a factory is present and the main Looper exists, the
 * dispatcher wraps a Handler on that Looper. Otherwise Assert.fail is called with a message, and
 * mainDispatcher stays null if that call returns.
 */
package unnamed;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class MainDispatcherLoader {
    public static final LooperDispatcher mainDispatcher;

    static {
        // The value is not used; only the read is kept.
        int processors = SystemProps.availableProcessors;

        LooperDispatcher result = null;

        // The property value is read but not used, and a SecurityException is ignored so
        // initialisation continues.
        try {
            System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException e) {
            // Ignored.
        }

        Iterator iterator0;

        try {
            // Any failure while building the factory list is rethrown as
            // ServiceConfigurationError, keeping the original cause.
            iterator0 = Arrays.asList(new AndroidMainFactory[]{new AndroidMainFactory()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }

        Iterator factories = SequenceUtils.toList(SequenceUtils.asSequence(iterator0)).iterator();

        Object factory;
        if (!factories.hasNext()) {
            factory = null;
        } else {
            factory = factories.next();
            // With several factories the first is kept; the rest are only touched with getClass,
            // which throws on a null entry.
            if (factories.hasNext()) {
                ((AndroidMainFactory) factory).getClass();

                do {
                    Object next = factories.next();
                    AndroidMainFactory factory0 = (AndroidMainFactory) next;

                    factory0.getClass();
                } while (factories.hasNext());
            }
        }

        if (((AndroidMainFactory) factory) != null) {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                result = new LooperDispatcher(HandlerUtils.asHandler(mainLooper));
            } else {
                Assert.fail("The main looper is not available");
            }
        } else {
            Assert.fail("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }

        mainDispatcher = result;
    }
}
