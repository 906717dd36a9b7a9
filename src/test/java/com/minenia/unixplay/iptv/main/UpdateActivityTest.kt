/*
 * Checks the update screen under Robolectric. With the default package version a dialog appears,
 * and accepting it makes the app fetch the update description and then the package. The finished
 * download is then handed to the package installer through a content URI. A version name
 * containing a dot skips the check, so no dialog is shown.
 */
package com.minenia.unixplay.iptv.main

import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import androidx.appcompat.app.AlertDialog
import com.minenia.unixplay.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateActivityTest {
    @Test fun offersTheNewerVersionAndHandsTheDownloadToTheInstaller() {
        // Clearing the log first means the list asserted below holds only this test's requests.
        Host.clearRequests()
        val activity = Robolectric.buildActivity(UpdateActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The first run waits on the package request. The further 2000 gives the download time to
        // finish before the file length and the install intent are read.
        Host.runFor(15000) { Host.asked("content").any { it.startsWith("GET /files/app-update.apk") } }
        Host.runFor(2000)
        // There must be exactly two content requests, in order: the update description, then the
        // package.
        assertEquals(listOf("GET /update? ", "GET /files/app-update.apk? "), Host.asked("content"))
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The URI path names the downloads directory, and the next line checks the same file name
        // in the app's external downloads folder.
        assertEquals("content://com.minenia.unixplay.fileprovider/downloads/app-update.apk", install.data.toString())
        assertTrue(File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-update.apk").length() > 0)
    }

    @Test fun aVersionNameWithADotOpensWithoutTheUpdateCheck() {
        val app = RuntimeEnvironment.getApplication()
        // This is set before the activity is built, so the value is in place when the screen
        // starts.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0"
        Robolectric.buildActivity(UpdateActivity::class.java).setup()
        assertNull(ShadowDialog.getLatestDialog())
    }
}
