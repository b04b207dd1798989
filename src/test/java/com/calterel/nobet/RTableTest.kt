package com.calterel.nobet

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The hand-written R.java and the compiled resource table agree: every field's number names a
 * resource of that type and name (res/values/public.xml pins the numbers, ids.xml declares the ids).
 */
@RunWith(RobolectricTestRunner::class)
class RTableTest {

    @Test
    fun everyRFieldNamesItsResource() {
        val res = RuntimeEnvironment.getApplication().resources
        val mismatches = R::class.java.declaredClasses.flatMap { type ->
            type.declaredFields.mapNotNull { field ->
                val expected = "${type.simpleName}/${field.name}"
                val id = field.getInt(null)
                // Style entries are named with dots (Theme.Nobet), their fields with underscores.
                val actual = runCatching {
                    "${res.getResourceTypeName(id)}/${res.getResourceEntryName(id).replace('.', '_')}"
                }.getOrElse { "missing 0x${Integer.toHexString(id)}" }
                if (actual == expected) null else "$expected -> $actual"
            }
        }
        assertEquals(emptyList<String>(), mismatches)
    }
}
