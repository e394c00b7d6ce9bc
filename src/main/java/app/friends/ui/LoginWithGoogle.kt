/*
 * Runs Google sign-in through Credential Manager, exchanges the returned ID token with the server,
 * and passes the server's reply to repo.onLogin. A wrong credential type is reported through
 * loginError rather than thrown. Exceptions from the credential request, the cast or the server
 * call are not caught and reach the caller.
 */
package app.friends.ui

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import app.friends.data.Repo
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential

suspend fun loginWithGoogle(url: String, ctx: Context, repo: Repo, loginError: MutableState<String>) {
    val option = GetSignInWithGoogleOption.Builder("").build()
    val request = GetCredentialRequest.Builder().addCredentialOption(option).build()
    val manager = CredentialManager.create(ctx)
    // ctx must be an Activity, or the cast throws before any sign-in prompt is shown.
    val response = manager.getCredential(ctx as Activity, request)
    val credential = response.credential
    // Only a Google ID token credential can be exchanged with the server
    if (credential !is CustomCredential ||
        credential.type != "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
    ) {
        loginError.value = "Google вернул неподдерживаемый тип учётных данных"
    } else {
        val googleCredential = GoogleIdTokenCredential.createFrom(credential.data)
        val idToken = googleCredential.idToken
        val authRes = repo.api.authGoogle(url, idToken)
        repo.onLogin(url, authRes)
    }
}
