package app.friends

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric with OkHttp, okio and the stand-in server's HTTP library left uninstrumented: their
 * task runners then see the real clock instead of Robolectric's paused one, so the server and the
 * app's network calls run on their own threads as on a phone.
 */
class FriendsTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod?): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotInstrumentPackage("okhttp3")
            .doNotInstrumentPackage("okio")
            .doNotInstrumentPackage("mockwebserver3")
            .build()
}
