package app.friends

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.BeforeClass
import org.junit.Test
import stubs.FriendsServer
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: the stand-in server of stubs/ on its settings' port (8443), then FriendsApp, then MainActivity as the launcher starts it, in Robolectric as the
 * host. Writes target/start.png of the window and prints the texts on screen. Not part of the test
 * run (its name doesn't end in Test); `mvn test -Dtest=AppStart` runs it.
 */
@RunWith(FriendsTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    companion object {
        /** Before the app, so that its HTTP client trusts the server's certificate. */
        @BeforeClass @JvmStatic fun server() {
            println("== stand-in server: " + FriendsServer().start())
        }
    }

    @Test
    fun start() {
        startManifestProviders()
        val screen = launchApp()
        screen.waitFor("Войти")
        val d = screen.activity.window.decorView
        val bmp = Bitmap.createBitmap(d.width, d.height, Bitmap.Config.ARGB_8888)
        d.draw(Canvas(bmp))
        val out = File("target/start.png")
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen ${d.width}x${d.height} -> ${out.absolutePath}")
        screen.allTexts().forEach { println("  $it") }
    }
}
