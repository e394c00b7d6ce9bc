/*
 * Drives the sign-in screen of a logged-out app: the server address panel, registration, and login
 * by password or by access code. useServer opens the panel and types an address, so it must run
 * before the server is checked or an account is created. Each test checks the screen text and the
 * repo's login state.
 */
package app.friends

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** From the app's start: the server panel, register, log in by password and by access code. */
@RunWith(FriendsTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest {
    private val repo get() = (RuntimeEnvironment.getApplication() as FriendsApp).repo

    @Before
    fun phone() = startManifestProviders()

    /**
     * The login screen is ready once "Вход по email" shows.
     */
    private fun start() = launchApp().also { it.waitFor("Вход по email") }

    /** Opens the server panel and points it at the stand-in server. */
    private fun Screen.useServer(url: String = TestServer.url) {
        click("Подключение к серверу")
        type("Адрес сервера", url)
    }

    @Test
    fun serverPanelChecksResetsAndRefusesPlainHttp() {
        val s = start()
        s.useServer()
        s.click("Проверить")
        s.waitFor("Сервер доступен")
        // Port 1 is never reached, because an address with plain http is refused before that.
        s.type("Адрес сервера", "http://localhost:1")
        s.click("Проверить")
        s.waitFor("Введите HTTPS-адрес сервера")
        s.click("По умолчанию")
        assertTrue(s.has("https://server.example"))
    }

    @Test
    fun registerThenLogOutAndLogInAgain() {
        val s = start()
        s.useServer()
        s.click("Зарегистрироваться")
        val email = uniqueEmail("anna")
        s.type("Email", email)
        s.type("Пароль", "secret1")
        s.type("Повторите пароль", "secret1")
        s.click("Указать имя")
        s.type("Имя", "Анна")
        s.click("Создать аккаунт")
        s.waitFor("Друзья")
        // The name typed at registration is the one the repo stores for the user.
        assertEquals("Анна", repo.me.value?.name)
        kotlinx.coroutines.runBlocking { repo.logout() }
        s.waitFor("Вход по email")
        // The filled-in field is found among all texts by exact match; first throws if it is
        // missing.
        assertEquals(email, s.allTexts().first { it == email })   // the last email stays filled in
        s.type("Пароль", "wrong-password")
        s.click("Войти")
        s.waitFor("Проверьте email и пароль")
        // A wrong password leaves the app logged out and shows the error text.
        assertFalse(repo.loggedIn)
        s.type("Пароль", "secret1")
        s.click("Войти")
        s.waitFor("Друзья")
        assertTrue(repo.loggedIn)
    }

    @Test
    fun emptyPasswordKeepsTheButtonOff() {
        val s = start()
        s.type("Email", "someone@example.com")
        // With an email but no password the login button stays disabled; typing one enables it.
        assertFalse(s.enabled("Войти"))
        s.type("Пароль", "secret1")
        assertTrue(s.enabled("Войти"))
    }

    @Test
    fun logInWithAnAccessCode() {
        val s = start()
        s.useServer()
        s.click("Войти по персональному коду")
        s.type("Email", "anna@example.com")
        s.type("Персональный код доступа", "WRONG-ACCESS-CODE-000000")
        s.click("Войти")
        // A wrong code gets its own error text, apart from the password one.
        s.waitFor("Проверьте email и код доступа")
        s.type("Персональный код доступа", "ANNA-ACCESS-CODE-0000001")
        s.click("Войти")
        s.waitFor("Друзья")
        assertEquals("anna@example.com", repo.me.value?.email)
    }

    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.url }
    }
}
