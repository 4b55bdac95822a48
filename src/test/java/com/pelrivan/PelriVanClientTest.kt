/*
 * Checks PelriVanClient's three polling modes and its cache against a local ConfigServer, with
 * logging off and every error caught through the hooks. Each test builds one client for "key";
 * tearDown closes it so the next test's get makes a new client with new options.
 */
package com.pelrivan

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class PelriVanClientTest {
    private val server = ConfigServer("key", """{"text": "a", "on": true, "count": 3, "ratio": 1.5}""")
    private val errors = Collections.synchronizedList(mutableListOf<String>())
    private val cacheWriters = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Reads nothing and stores nothing; it only records the thread each write comes from.
     */
    private val recordingCache = object : ConfigCache() {
        override fun read(key: String): String? = null
        override fun write(key: String, value: String) {
            cacheWriters.add(Thread.currentThread().name)
        }
    }
    private lateinit var client: PelriVanClient

    private fun client(mode: PollingMode, cache: ConfigCache = recordingCache): PelriVanClient {
        System.setProperty("pelrivan.baseUrl", server.baseUrl)
        val options = PelriVanClient.Options().pollingMode(mode).logLevel(LogLevel.NO_LOG).cache(cache)
        options.hooks().addOnError { errors.add(it) }
        client = PelriVanClient.get("key", options)
        return client
    }

    private fun text() = client.getValue(String::class.java, "text", "default")

    @After
    fun tearDown() {
        client.close()
        server.close()
    }

    @Test
    fun autoPollWaitsForItsFirstFetchReadsEachTypeAndPollsAgain() {
        // Polls every second; getValue waits for the first fetch, so the values are there at once.
        client(PollingModes.autoPoll(1))
        // JSON 3 and 1.5 come back as Integer and Double, so the boxed classes are asked for.
        assertEquals(
            listOf("a", true, 3, 1.5),
            listOf(text(), client.getValue(Boolean::class.javaObjectType, "on", false),
                client.getValue(Int::class.javaObjectType, "count", 0), client.getValue(Double::class.javaObjectType, "ratio", 0.0))
        )
        // get without options returns the existing client.
        assertSame(client, PelriVanClient.get("key"))
        Thread.sleep(1500)
        // 1500 ms covers the fetch at 0 and the one at 1 s.
        assertTrue(server.fetches.get() >= 2)
        assertEquals(emptyList<String>(), errors)
    }

    @Test
    fun manualPollFetchesOnlyOnForceRefreshOnItsThreadAndGivesTheDefaultWithAnErrorToHooks() {
        client(PollingModes.manualPoll())
        // Manual mode has not fetched, so the lookup logs an error and gives the default.
        assertEquals("default", text())
        assertEquals(0, server.fetches.get())
        client.forceRefresh()
        assertEquals("a", text())
        // The only write came from the client's thread, not the test's.
        assertEquals(listOf("pelrivan-key"), cacheWriters)
        assertEquals("default", client.getValue(String::class.java, "missing", "default"))
        assertEquals(false, client.getValue(Boolean::class.javaObjectType, "text", false))
        // A failed fetch keeps the last config.
        server.body = "not json"
        client.forceRefresh()
        assertEquals("a", text())
        // Four errors: no config, the missing key, the wrong type, and the failed fetch.
        assertEquals(4, errors.size)
    }

    @Test
    fun lazyLoadFetchesOnlyWhenTheConfigIsOlderThanItsInterval() {
        client(PollingModes.lazyLoad(1))
        // The first lookup finds no recent fetch and fetches; the second falls inside the 1 s
        // interval.
        text()
        assertEquals("a", text())
        assertEquals(1, server.fetches.get())
        // 1100 ms passes the 1000 ms interval, so the next lookup refetches.
        Thread.sleep(1100)
        text()
        assertEquals(2, server.fetches.get())
    }

    @Test
    fun sharedPreferencesCacheLetsANewClientWorkWithTheServerGone() {
        // Both clients use a cache over the same application's preferences, so the second reads
        // what the first wrote.
        val first = client(PollingModes.manualPoll(), SharedPreferencesCache(RuntimeEnvironment.getApplication()))
        first.forceRefresh()
        // Closing frees the key, so the next get builds a new client that reads the cache in its
        // constructor.
        first.close()
        server.close()
        // The entry is fresh, so lazy loading fetches nothing.
        assertNotSame(first, client(PollingModes.lazyLoad(60), SharedPreferencesCache(RuntimeEnvironment.getApplication())))
        // Answered from the cached entry; no errors means no fetch was tried.
        assertEquals("a", text())
        assertEquals(emptyList<String>(), errors)
    }
}
