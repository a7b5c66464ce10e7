package com.quaravia.main

import android.accounts.Account
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Environment
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.Scope
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import local.drive.LocalDrive
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowStatFs

/**
 * The host's part, done by the start command and the tests as Android and Google Play services do
 * it on a device: at process start the manifest's content providers (start-up of WorkManager and
 * lifecycle, the FileProvider; TestApp.startProviders runs Firebase's), the sticky connectivity
 * broadcast and the data partition's free space; the local Drive replacement of stubs/ started and
 * pointed at; and Google sign-in's part, a plain stand-in: [signIn] is what the sign-in screen
 * answers when the user picks an account, and [ShadowGoogleAuthUtil] is Play services handing that
 * account's token.
 */
object LocalHost {
    fun start(context: Context) {
        // the manifest's providers; Firebase's is TestApp.startProviders' (fresh for each test)
        val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
        for (provider in context.packageManager.getPackageInfo(context.packageName, flags).providers.orEmpty().sortedByDescending { it.initOrder })
            if (provider.name != FirebaseInitProvider::class.java.name)
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider::class.java)).create(provider)
        @Suppress("DEPRECATION")
        context.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val free = (File(".").usableSpace / ShadowStatFs.BLOCK_SIZE).toInt()
        ShadowStatFs.registerStats(Environment.getDataDirectory(), free, free, free)
        LocalDrive.start()
    }

    /** The sign-in screen's result when the user picks [email]: the account, with the scopes the app asks for, kept as the last one. */
    fun signIn(context: Context, email: String): Intent {
        val account = GoogleSignInAccount.fromAccountAndScopes(Account(email, "com.google"), Scope(Scopes.DRIVE_FILE), Scope(Scopes.EMAIL))
        // where the sign-in screen keeps it (GoogleSignIn.getLastSignedInAccount reads it there)
        zbn.zbc(context).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account)
        return Intent().putExtra("googleSignInAccount", account)
    }

    /** Signing out, as the sign-in library does: no account is kept. */
    fun signOut(context: Context) = zbn.zbc(context).zbd()

    /** Google Play services' token service: a token for the account signed in here (the form GoogleAccountCredential asks). */
    @Implements(className = "com.google.android.gms.auth.GoogleAuthUtil", isInAndroidSdk = false)
    class ShadowGoogleAuthUtil {
        companion object {
            @JvmStatic
            @Implementation
            fun getToken(@Suppress("UNUSED_PARAMETER") context: Context, accountName: String, scope: String): String = "local-$accountName-$scope"
        }
    }
}
