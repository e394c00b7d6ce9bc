/*
 * Lets any Context reach the process-wide Repo through its application context.
 */
@file:JvmName("FriendsAppKt")

package app.friends

import android.content.Context
import app.friends.data.Repo

val Context.repo: Repo
    get() = (applicationContext as FriendsApp).repo
