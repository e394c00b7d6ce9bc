/*
 * Renders the sign-in screen as one Compose function whose local state drives an optional
 * server-address panel and an email form with four modes. Every network step goes through
 * runOnServer, which turns the typed address into an HTTPS URL, marks one action as running so
 * that inputs disable, launches the request in the composition's coroutine scope and maps any
 * failure to a user-facing message. signInWithEmail validates the form, snapshots the fields and
 * picks the repo.api call for the current mode, then passes the response to repo.onLogin. Mode
 * switches and address edits go through selectMode and changeServer, which clear stale
 * credentials, check results and errors.
 */
package app.friends.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.credentials.exceptions.GetCredentialCancellationException
import app.friends.data.ApiException
import app.friends.data.normalizeServerUrl
import app.friends.repo
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.border

/**
 * The same message is used for any IOException, both when checking the server and when signing in,
 * so connectivity problems read the same in both places.
 */
private const val NETWORK_ERROR: String =
    "Не удалось связаться с сервером. Проверьте адрес и сеть."

/**
 * The text fields cut input with take(PASSWORD_MAX_LENGTH), so a pasted 200-character password
 * becomes 128 characters instead of being rejected; passwordOk then checks the 5..128 range.
 */
private const val PASSWORD_MIN_LENGTH = 5
private const val PASSWORD_MAX_LENGTH = 128
/**
 * Code mode needs exactly this many characters after trimming surrounding whitespace; both
 * passwordOk and the field's hint use this value.
 */
private const val PERSONAL_CODE_LENGTH = 24

/**
 * Экран входа: сервер → (Google / email+пароль).
 *
 * Проверка сервера, вход через Google и вход/регистрация по email
 * идут на сервер.
 */
@Composable
fun LoginScreen() {
    val context = LocalContext.current
    val repo = context.repo
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    // The stored preference only seeds the first composition; after that rememberSaveable keeps
    // the edited address across configuration changes.
    var serverUrl by rememberSaveable {
        mutableStateOf(repo.prefs.serverUrl)
    }
    var showConnection by rememberSaveable {
        mutableStateOf(false)
    }
    // Pre-filled with the last email used to log in, and saved across recreation like the address.
    var email by rememberSaveable {
        mutableStateOf(repo.prefs.lastLoginEmail)
    }
    // Passwords use plain remember rather than rememberSaveable, so they are not kept in saved
    // instance state and are empty again after the activity is recreated.
    var password by remember {
        mutableStateOf("")
    }
    var confirmPassword by remember {
        mutableStateOf("")
    }
    var mode by rememberSaveable {
        mutableStateOf(EmailMode.Password)
    }
    var displayName by rememberSaveable {
        mutableStateOf("")
    }
    var showName by rememberSaveable {
        mutableStateOf(false)
    }
    // Non-null exactly while a request runs: busy derives from it, runOnServer refuses to start a
    // second request while it is set, and the button labels compare against it to show progress.
    var action by remember {
        mutableStateOf<LoginAction?>(null)
    }
    // Server errors appear under the address field, while general sign-in errors appear at the
    // bottom of the screen.
    var serverError by remember {
        mutableStateOf<String?>(null)
    }
    // Becomes true only after a Check request completes without throwing; changeServer and a new
    // Check reset it, so the confirmation always refers to the current address.
    var checked by remember {
        mutableStateOf(false)
    }
    var error by remember {
        mutableStateOf<String?>(null)
    }

    val busy = action != null
    val emailText = email.trim()
    // Only a shape check: at most 254 characters and the first '@' is neither the first nor the
    // last character. "a@b" gives at = 1 and 1 < 2, so it passes; "@b" (at = 0) and "a@" (1 < 1 is
    // false) fail; "a@@b" passes because only the first '@' is examined.
    val emailOk =
        emailText.length <= 254 && run {
            val at = emailText.indexOf('@')
            at >= 1 && at < emailText.length - 1
        }
    // Register also needs the confirmation to match, Code compares the trimmed length with 24, and
    // Debug is always false, so the submit button stays disabled in that mode.
    val passwordOk =
        when (mode) {
            EmailMode.Register ->
                password.length in PASSWORD_MIN_LENGTH..PASSWORD_MAX_LENGTH &&
                    password == confirmPassword
            EmailMode.Password ->
                password.length in PASSWORD_MIN_LENGTH..PASSWORD_MAX_LENGTH
            EmailMode.Code -> password.trim().length == PERSONAL_CODE_LENGTH
            EmailMode.Debug -> false
        }

    // Clearing both password fields stops text typed as a password in one mode from being sent as
    // a personal code in another.
    fun selectMode(next: EmailMode) {
        mode = next
        password = ""
        confirmPassword = ""
        error = null
    }

    // Any edit to the address invalidates the previous check result and both error messages.
    fun changeServer(url: String) {
        serverUrl = url
        serverError = null
        checked = false
        error = null
    }

    fun runOnServer(
        workAction: LoginAction,
        request: suspend (String) -> Unit,
    ) {
        // This early return stops a second request from starting if a click arrives before
        // recomposition has disabled the buttons.
        if (action != null) {
            return
        }
        error = null
        serverError = null
        val checkedServer = normalizeServerUrl(
            if ("://" in serverUrl) {
                serverUrl
            } else {
                "https://${serverUrl.trim()}"
            },
        )
        // The connection panel is forced open so that the address error is visible even when the
        // panel had been collapsed.
        if (checkedServer == null || !checkedServer.startsWith("https://")) {
            showConnection = true
            serverError = "Введите HTTPS-адрес сервера"
            return
        }
        focusManager.clearFocus()
        // The field is replaced with the normalized address that is actually used; it is set
        // directly rather than through changeServer, so checked and the errors cleared above are
        // not touched again.
        serverUrl = checkedServer
        // action is set before launching, so busy is already true at the next recomposition and
        // every input and button disables.
        action = workAction
        scope.launch {
            try {
                request(checkedServer)
            } catch (e: CancellationException) {
                throw e
            } catch (_: GetCredentialCancellationException) {
                // Отменённый выбор аккаунта не является ошибкой.
            } catch (source: Exception) {
                // Failures of a server check go to the address field's error; failures of the
                // other actions go to the general error at the bottom.
                if (workAction == LoginAction.Check) {
                    serverError = if (source is IOException) {
                        NETWORK_ERROR
                    } else {
                        "По этому адресу нет сервера «Семья»"
                    }
                } else {
                    // mode is read from current state, but the mode-switch buttons are disabled
                    // while busy, so it still matches the mode that sent the request.
                    error = when (source) {
                        is IOException -> NETWORK_ERROR
                        is SerializationException ->
                            "Проверьте адрес сервера «Семья»"
                        is ApiException -> when (source.code) {
                            400 -> "Проверьте email и длину пароля"
                            401 -> when {
                                workAction == LoginAction.Google ->
                                    "Google не подтвердил вход"
                                mode == EmailMode.Code ->
                                    "Проверьте email и код доступа"
                                else -> "Проверьте email и пароль"
                            }
                            // A 404 gets a different message for email sign-in than for the Google
                            // action.
                            404 -> if (workAction == LoginAction.Email) {
                                "Этот способ входа отключён на сервере"
                            } else {
                                "На сервере недоступен вход через Google"
                            }
                            // Only email registration gets the address-already-in-use message; any
                            // other conflict means the account signs in with a password.
                            409 -> if (
                                mode == EmailMode.Register &&
                                    workAction == LoginAction.Email
                            ) {
                                "Этот email уже используется. Войдите с паролем или персональным кодом."
                            } else {
                                "Для этой учётной записи используется пароль."
                            }
                            429 -> "Слишком много попыток. Попробуйте чуть позже."
                            501 -> "На сервере не настроен вход через Google"
                            else -> "Ошибка сервера (${source.code})"
                        }
                        else -> "Не удалось войти. Попробуйте ещё раз."
                    }
                }
            } finally {
                // Runs after success, failure and cancellation alike, re-enabling the form and
                // allowing the next request.
                action = null
            }
        }
    }

    // The keyboard's Done action also calls this, even while the button is disabled, so validation
    // is repeated here.
    fun signInWithEmail() {
        if (emailOk && passwordOk) {
            // The values are captured before the request is launched, so it uses what was on
            // screen at submission. The password is sent untrimmed except in Code mode, where it
            // is trimmed to match the length check in passwordOk.
            val entered = email.trim()
            val name = displayName.trim()
            val credential = password
            val selected = mode
            // The display name goes to every call except password sign-in, which matches the name
            // field being hidden in Password mode.
            runOnServer(LoginAction.Email) { server ->
                val res = when (selected) {
                    EmailMode.Register -> repo.api.register(
                        server,
                        entered,
                        credential,
                        name,
                    )
                    EmailMode.Password -> repo.api.authPassword(
                        server,
                        entered,
                        credential,
                    )
                    EmailMode.Code -> repo.api.authCode(
                        server,
                        entered,
                        credential.trim(),
                        name,
                    )
                    EmailMode.Debug -> repo.api.authDev(
                        server,
                        entered,
                        name,
                    )
                }
                // repo.onLogin runs only when the api call returned normally; a thrown exception
                // skips it and is mapped to a message by runOnServer.
                repo.onLogin(server, res)
            }
        }
    }

    // imePadding combined with verticalScroll keeps the lower fields reachable by scrolling while
    // the keyboard is open.
    Column(
        Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        Arrangement.Center,
        Alignment.CenterHorizontally,
    ) {
        Box(
            Modifier
                .size(64.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primary),
            Alignment.Center,
        ) {
            StatusDot(
                Color.White,
                true,
                14.dp,
            )
        }
        Spacer(Modifier.height(20.dp))
        Text("Семья", style = MaterialTheme.typography.displaySmall)
        Text(
            "Где свои, что у них. Карта, чат, голос и кружки"
                + " — только по взаимному согласию.",
            Modifier.padding(top = 8.dp, bottom = 24.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )

        // The panel opens either from the Server connection link at the bottom or automatically
        // when runOnServer rejects the address.
        if (showConnection) {
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    Text("Сервер", style = MaterialTheme.typography.labelMedium)
                }
                // The panel is only rendered while showConnection is true, so this toggle always
                // collapses it.
                TextButton(
                    onClick = { showConnection = !showConnection },
                    enabled = !busy,
                ) { Text("Свернуть") }
            }
            // Edits go through changeServer, so typing clears the previous check result and the
            // address error.
            OutlinedTextField(
                value = serverUrl,
                onValueChange = { changeServer(it) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !busy,
                label = { Text("Адрес сервера") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Uri,
                ),
                isError = serverError != null,
                supportingText = {
                    Text(serverError ?: "Например, https://server.example")
                },
            )
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Disabled when the field already holds the default address, because pressing it
                // would change nothing.
                TextButton(
                    onClick = { changeServer("https://server.example") },
                    enabled = !busy &&
                        serverUrl != "https://server.example",
                ) { Text("По умолчанию") }
                // checked is cleared before the request so that the success line disappears during
                // a recheck; it is set to true only if checkServer returns without throwing.
                TextButton(
                    onClick = {
                        checked = false
                        runOnServer(LoginAction.Check) { server ->
                            repo.api.checkServer(server)
                            checked = true
                        }
                    },
                    enabled = !busy,
                ) {
                    Text(
                        if (action == LoginAction.Check) {
                            "Проверяем…"
                        } else {
                            "Проверить"
                        },
                    )
                }
            }
            if (checked) {
                Text(
                    "Сервер доступен",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        Spacer(Modifier.height(16.dp))

        // Идентификатор клиента Google пуст, поэтому блок входа через Google не показывается.
        if ("".isNotBlank()) {
            Button(
                onClick = {
                    runOnServer(LoginAction.Google) { server ->
                        val googleError = mutableStateOf("")
                        loginWithGoogle(server, context, repo, googleError)
                        if (googleError.value.isNotEmpty()) error = googleError.value
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !busy,
            ) {
                Text(
                    if (action == LoginAction.Google) {
                        "Входим…"
                    } else {
                        "Войти через Google"
                    },
                )
            }
            Spacer(Modifier.height(16.dp))
            HorizontalDivider()
            Spacer(Modifier.height(16.dp))
        }

        Text(
            when (mode) {
                EmailMode.Register -> "Регистрация"
                EmailMode.Password -> "Вход по email"
                EmailMode.Code -> "Вход по персональному коду"
                EmailMode.Debug -> "Тестовый вход"
            },
            style = MaterialTheme.typography.titleSmall,
        )
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(
            value = email,
            onValueChange = {
                email = it
                error = null
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !busy,
            label = { Text("Email") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
            ),
        )
        // Debug mode shows no password field, and its api call takes no credential.
        if (mode != EmailMode.Debug) {
            OutlinedTextField(
                value = password,
                onValueChange = {
                    password = it.take(PASSWORD_MAX_LENGTH)
                    error = null
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                enabled = !busy,
                label = {
                    Text(
                        if (mode == EmailMode.Code) {
                            "Персональный код доступа"
                        } else {
                            "Пароль"
                        },
                    )
                },
                supportingText = when (mode) {
                    // Only Register and Code modes show a hint under the field; Password mode
                    // shows none.
                    EmailMode.Register -> {
                        { Text("Минимум $PASSWORD_MIN_LENGTH символов") }
                    }
                    EmailMode.Code -> {
                        { Text("Код из $PERSONAL_CODE_LENGTH символов") }
                    }
                    else -> null
                },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = if (mode == EmailMode.Register) {
                        // In Register mode Next moves to the confirmation field; in the other
                        // modes Done submits through signInWithEmail.
                        ImeAction.Next
                    } else {
                        ImeAction.Done
                    },
                ),
                keyboardActions = KeyboardActions(onDone = {
                    signInWithEmail()
                }),
            )
        }
        if (mode == EmailMode.Register) {
            // The mismatch is flagged only once something has been typed in the confirmation, so
            // an empty confirmation is not shown in red; the submit button stays disabled either
            // way, because passwordOk requires the two to be equal.
            val mismatch = confirmPassword.isNotEmpty() &&
                confirmPassword != password
            OutlinedTextField(
                value = confirmPassword,
                onValueChange = {
                    confirmPassword = it.take(PASSWORD_MAX_LENGTH)
                    error = null
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                enabled = !busy,
                label = { Text("Повторите пароль") },
                singleLine = true,
                isError = mismatch,
                supportingText = if (mismatch) {
                    { Text("Пароли не совпадают") }
                } else {
                    null
                },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(onDone = {
                    signInWithEmail()
                }),
            )
        }
        // The name field is never shown in Password mode; in the other modes a button first
        // reveals it, and because showName is saved and never reset, the field stays visible after
        // switching modes.
        if (showName && mode != EmailMode.Password) {
            OutlinedTextField(
                value = displayName,
                onValueChange = { displayName = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                enabled = !busy,
                label = { Text("Имя") },
                singleLine = true,
            )
        } else if (mode != EmailMode.Password) {
            TextButton(
                onClick = { showName = true },
                modifier = Modifier.align(Alignment.Start),
                enabled = !busy,
            ) { Text("Указать имя") }
        }

        Spacer(Modifier.height(12.dp))
        // Enabled under the same condition that signInWithEmail checks, plus not busy.
        Button(
            onClick = { signInWithEmail() },
            modifier = Modifier.fillMaxWidth(),
            enabled = !busy && emailOk && passwordOk,
        ) {
            Text(
                when {
                    action == LoginAction.Email ->
                        "Подождите…"
                    mode == EmailMode.Register ->
                        "Создать аккаунт"
                    else -> "Войти"
                },
            )
        }

        // From Password mode the user can switch to Register or Code; every other mode offers only
        // the way back to Password.
        if (mode == EmailMode.Password) {
            TextButton(
                onClick = { selectMode(EmailMode.Register) },
                enabled = !busy,
            ) { Text("Зарегистрироваться") }
            TextButton(
                onClick = { selectMode(EmailMode.Code) },
                enabled = !busy,
            ) { Text("Войти по персональному коду") }
        } else {
            TextButton(
                onClick = { selectMode(EmailMode.Password) },
                enabled = !busy,
            ) { Text("Войти с паролем") }
        }
        // Shown only while the panel is collapsed, because the expanded panel has its own collapse
        // button.
        if (!showConnection) {
            TextButton(
                onClick = { showConnection = true },
                enabled = !busy,
            ) { Text("Подключение к серверу") }
        }

        // Holds the last mapped failure message and is cleared by edits to the address, email or
        // password fields, by mode switches and when the next request starts.
        error?.let {
            Text(
                it,
                modifier = Modifier.padding(top = 12.dp),
                color = MaterialTheme.colorScheme.error,
            )
        }
    }
}

/** A round status dot: solid when on, an outline ring when off. */
@Composable
fun StatusDot(color: Color, on: Boolean, size: Dp) {
    Box(
        Modifier
            .size(size)
            .clip(CircleShape)
            .then(if (on) Modifier.background(color) else Modifier.border(2.dp, color, CircleShape)),
    )
}
