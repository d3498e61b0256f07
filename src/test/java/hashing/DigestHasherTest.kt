package hashing

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import remote.RemoteStore

/** MD5 as 32 lowercase hex digits, leading zeros kept; no stored value is a failure. */
class DigestHasherTest {

    private fun hasher(value: String?) = DigestHasher(object : RemoteStore {
        override suspend fun load(): String? = value
    })

    @Test
    fun md5OfTheStoredValue() = runBlocking {
        assertEquals("5d41402abc4b2a76b9719d911017c592", hasher("hello").computeMd5().getOrThrow())
        assertEquals("0000000018e6137ac2caab16074784a6", hasher("jk8ssl").computeMd5().getOrThrow())
        assertTrue(hasher(null).computeMd5().isFailure)
    }
}
