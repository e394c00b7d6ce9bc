package app.friends

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.BeforeClass
import org.junit.Test
import stubs.FriendsServer
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlinx.coroutines.runBlocking
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: the stand-in server of stubs/ on its settings' port (8443), then FriendsApp, then MainActivity as the launcher starts it, in Robolectric as the
 * host. Writes target/start.png of the window and prints the texts on screen; then, with a demo
 * user's session stored, starts again and writes target/start-tabs.png. Not part of the test
 * run (its name doesn't end in Test); `mvn test -Dtest=AppStart` runs it.
 */
@RunWith(FriendsTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    companion object {
        lateinit var url: String

        /** Before the app, so that its HTTP client trusts the server's certificate. */
        @BeforeClass @JvmStatic fun server() {
            url = FriendsServer().start()
            println("== stand-in server: $url")
        }
    }

    private fun show(screen: Screen, file: String) {
        val d = screen.activity.window.decorView
        val bmp = Bitmap.createBitmap(d.width, d.height, Bitmap.Config.ARGB_8888)
        d.draw(Canvas(bmp))
        val out = File(file)
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen ${d.width}x${d.height} -> ${out.absolutePath}")
        screen.allTexts().filter { it.isNotBlank() }.forEach { println("  $it") }
    }

    @Test
    fun start() {
        startManifestProviders()
        val screen = launchApp()
        screen.waitFor("Войти")
        show(screen, "target/start.png")
        // with a stored session (a demo user registered on the stand-in server), the next start shows the tabs
        val repo = (RuntimeEnvironment.getApplication() as FriendsApp).repo
        repo.onLogin(url, runBlocking { repo.api.register(url, "demo${System.currentTimeMillis()}@example.com", "secret1", "Демо") })
        screen.close()
        val tabs = launchApp()
        tabs.waitFor("Друзья")
        show(tabs, "target/start-tabs.png")
    }
}
