package com.minenia.unixplay

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.provider.Settings
import org.robolectric.Robolectric
import java.net.InetAddress

/**
 * The application the host (Robolectric) runs the app in: like Android, it gives the device an
 * ANDROID_ID and creates the content providers the manifest declares before any screen starts,
 * which Robolectric alone does not do.
 */
class HostApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "%016x".format(InetAddress.getLocalHost().hostName.hashCode()))
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create()
        }
    }
}
