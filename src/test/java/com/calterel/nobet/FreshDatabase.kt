package com.calterel.nobet

import com.calterel.nobet.data.AppDatabase
import org.junit.rules.ExternalResource

/**
 * AppDatabase keeps its instance in a static field, which would outlive each test's data directory:
 * the rule forgets it before each test and closes it after.
 */
class FreshDatabase : ExternalResource() {
    private val instance = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }

    override fun before() = instance.set(null, null)

    override fun after() {
        (instance.get(null) as AppDatabase?)?.close()
        instance.set(null, null)
    }
}
