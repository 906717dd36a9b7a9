/*
 * Loads every generated view binding class from the directory that holds
 * ActivityChannelsBinding.class. It calls each class's static inflate(LayoutInflater) against a
 * real ComponentActivity's inflater. Each failure is collected as "Name: cause" so one run reports
 * all broken layouts together. The fixed count makes an added or removed layout fail the test
 * until the number is updated.
 */
package com.minenia.unixplay.databinding

import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ViewBindingTest {
    @Test fun everyBindingInflatesAndBindsItsLayout() {
        val inflater = LayoutInflater.from(Robolectric.buildActivity(ComponentActivity::class.java).setup().get())
        // This resolves only when the compiled classes sit in a directory, since toURI is turned
        // into a File and listed.
        val names = File(javaClass.classLoader!!.getResource("com/minenia/unixplay/databinding/ActivityChannelsBinding.class")!!.toURI())
            .parentFile.list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        val failed = names.mapNotNull { name ->
            val type = Class.forName("com.minenia.unixplay.databinding.$name")
            // Reflection wraps the inflate error in an InvocationTargetException, so the message
            // uses its cause when there is one.
            runCatching { type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding }
                .exceptionOrNull()?.let { "$name: ${it.cause ?: it}" }
        }
        // Exactly 41 binding classes are expected. The list is filtered by the "Binding.class"
        // suffix, so nested classes with other names are not counted.
        assertEquals(41, names.size)
        assertEquals(emptyList<String>(), failed)
    }
}
