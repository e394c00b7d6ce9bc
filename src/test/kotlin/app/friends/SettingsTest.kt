/*
 * Launches the app, opens the Ещё tab through settings() and drives it with Screen's semantics
 * helpers. Each test then checks the result in the repo, its prefs, WorkManager, the shadow
 * services or the server as a Peer sees it. Confirmation dialogs are tried both ways: cancel
 * leaves state as it was, and the confirm button performs the action. Actions run on background
 * work, so checks wait with waitFor or waitUntil instead of asserting straight after a click.
 */
package app.friends

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import app.friends.data.PointDto
import app.friends.tracking.TrackingService
import app.friends.ui.AppAccent
import androidx.compose.ui.graphics.toArgb
import android.content.pm.PackageManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.FriendsServer
import java.io.File

/** From the app's start: the "Ещё" tab and the About screen against the stand-in server. */
@RunWith(FriendsTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    private val repo get() = (RuntimeEnvironment.getApplication() as FriendsApp).repo

    @Before
    fun phone() = startManifestProviders()

    /**
     * Waits for the name field's label so the tab has been composed before a test touches it.
     */
    private fun settings(): Screen = launchApp().also { it.click("Ещё"); it.waitFor("Имя для друзей") }

    /** The friend's view of me, from the server. */
    private fun Peer.friendView(id: Long) = call("GET", "/friends").jsonObject["friends"]!!.jsonArray
        .map { it.jsonObject }.single { it["id"]!!.jsonPrimitive.content == id.toString() }

    @Test
    fun aNewNameReachesTheFriend() {
        repo.registerAndLogin("Anna")
        val boris = Peer("Boris")
        repo.befriend(boris)
        val s = settings()
        s.type("Имя для друзей", "Аня")
        s.click("Сохранить имя")
        s.waitFor("Имя сохранено")
        // Read back through the friend's GET /friends, so the new name must have reached the
        // server and not only local state.
        assertEquals("Аня", boris.friendView(repo.me.value!!.id)["name"]!!.jsonPrimitive.content)
    }

    @Test
    fun setAndRemoveTheAvatar() {
        repo.registerAndLogin("Anna")
        val s = settings()
        s.click("Выбрать фото")
        // No picker runs: the test takes the intent the tap started and answers it itself.
        val pick = shadowOf(s.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // A real 300 by 200 JPEG in the cache dir, so the app has an actual image to read.
        val photo = File(s.activity.cacheDir, "me.jpg").apply {
            outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // Answers the pick with RESULT_OK and the file's Uri as data, as a gallery would.
        shadowOf(s.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        s.waitFor("Фото обновлено")
        assertNotNull(repo.me.value!!.avatarUrl)
        s.click("Убрать фото")
        s.waitFor("Фото убрано")
        assertNull(repo.me.value!!.avatarUrl)
    }

    @Test
    fun pickAnAccent() {
        repo.registerAndLogin("Anna")
        val s = settings()
        val blue = AppAccent.BLUE.light.toArgb()
        // Baseline taken before selection; the later check needs more than 500 extra pixels of
        // this exact colour.
        val before = s.pixels(blue)     // the blue swatch itself
        s.click("Синий")
        waitUntil("accent") { repo.accent.value == "BLUE" }
        assertEquals("BLUE", repo.prefs.accent)
        // the selected tab's pill is drawn in the theme's primary colour
        waitUntil("theme recoloured") { s.pixels(blue) > before + 500 }
    }

    @Test
    fun sharingOffReachesTheServerAndTheFriend() {
        repo.registerAndLogin("Anna")
        val boris = Peer("Boris")
        repo.befriend(boris)
        val s = settings()
        s.toggle(0)
        // pendingSharing being null means no sharing change is still waiting to go out, so the
        // server holds it before the friend reads it.
        waitUntil("sharing sent") { repo.me.value?.sharing == false && repo.pendingSharing.value == null }
        assertFalse(boris.friendView(repo.me.value!!.id)["sharing"]!!.jsonPrimitive.boolean)
        // on again, but the location permission is refused: the switch and the server say off
        s.toggle(0)
        // Turning sharing on asked for location; the request's code and permissions are replayed
        // with every one denied.
        val ask = shadowOf(s.activity).lastRequestedPermission
        s.activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
            IntArray(ask.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        s.waitFor("Без доступа к геопозиции друзья вас не увидят")
        waitUntil("switch off and nothing left to send") {
            // Same filter as toggle, so the first match is the switch that was toggled above.
            repo.pendingSharing.value == null && s.nodes().first { it.config.contains(SemanticsProperties.ToggleableState) }
                .config[SemanticsProperties.ToggleableState] == ToggleableState.Off
        }
        assertFalse(repo.me.value!!.sharing)
        assertFalse(boris.friendView(repo.me.value!!.id)["sharing"]!!.jsonPrimitive.boolean)
    }

    @Test
    fun deleteHistoryAfterTheConfirmDialog() {
        repo.registerAndLogin("Anna")
        val me = repo.me.value!!.id
        // One point posted straight through the Api with the user's own id, so there is history to
        // delete.
        runBlocking { repo.api.postPoints(listOf(PointDto("p1", 55.75, 37.62, 5f, null, System.currentTimeMillis(), me))) }
        // Counts every point the server holds for me over the whole range 0 to Long.MAX_VALUE.
        fun serverPoints() = runBlocking { repo.api.history(me, 0, Long.MAX_VALUE).points.size }
        val s = settings()
        s.click("Удалить всю мою историю")
        s.waitFor("Удалить историю маршрутов?")
        s.click("Отмена")
        // Cancelling the dialog leaves the point on the server.
        assertEquals(1, serverPoints())
        s.click("Удалить всю мою историю")
        // The dialog's button is the last node whose text is exactly this word; the row above only
        // contains it.
        s.clickLast("Удалить")
        s.waitFor("История удалена")
        assertEquals(0, serverPoints())
    }

    @Test
    fun logOutAfterTheConfirmDialog() {
        repo.registerAndLogin("Anna")
        // An unsent message and a running tracking service give logout something to clear and
        // something to stop.
        runBlocking { repo.sendText(42, "не отправлено") }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        TrackingService.start(RuntimeEnvironment.getApplication())
        val s = settings()
        s.click("Выйти")
        s.waitFor("Выйти из аккаунта?")
        s.click("Отмена")
        assertTrue(repo.loggedIn)
        s.click("Выйти")
        // The settings row and the dialog's button share this text; the dialog's window comes
        // later, so clickLast hits its button.
        s.clickLast("Выйти")
        s.waitFor("Вход по email")
        assertFalse(repo.loggedIn)
        // the whole logout ran, though the screen that asked for it is gone
        val app = RuntimeEnvironment.getApplication()
        waitUntil("history cleared, sync cancelled, tracking stopped") {
            runBlocking { repo.db.messages().all().first() }.isEmpty() &&
                WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync").get().all { it.state == WorkInfo.State.CANCELLED } &&
                shadowOf(app).nextStoppedService?.component?.className == TrackingService::class.java.name
        }
    }

    @Test
    fun aboutShowsTheVersionAndTheUpdateCheck() {
        repo.registerAndLogin("Anna")
        val s = settings()
        s.click("О приложении")
        s.waitFor("Версия 0.7 (7)")
        s.click("Проверить обновления")
        s.waitFor("У вас последняя версия")
        // a server that offers a newer build
        val newer = FriendsServer(FriendsServer.loadSettings() + ("versionCode" to "8") + ("versionName" to "0.8"))
        val url = newer.start(0)
        // A new account on the newer server, so the repo's later calls, including the update
        // check, go there.
        repo.onLogin(url, runBlocking { repo.api.register(url, uniqueEmail("anna"), "secret1", "Anna") })
        s.click("Проверить обновления")
        s.waitFor("Доступна версия 0.8")
        assertTrue(s.has("Скачать"))
        // Stopped before the tap, so the download cannot connect and the toast gives the reason.
        newer.stop()
        // with the server gone, a tap on download says so
        s.click("Скачать")
        waitUntil("told why") { ShadowToast.getTextOfLatestToast() == "Не удалось скачать: нет связи с сервером" }
    }

    companion object {
        /**
         * Touching TestServer.url starts the shared server once, before the class's first test.
         */
        @BeforeClass @JvmStatic fun server() { TestServer.url }
    }
}
