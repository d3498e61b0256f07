/*
 * Loads a string from the remote store and returns its MD5 digest as lowercase hex inside a
 * Result; a null load or any thrown error becomes a failure.
 */
package hashing

import java.math.BigInteger
import java.security.MessageDigest
import remote.RemoteStore

class DigestHasher(private val repo: RemoteStore) {
    suspend fun computeMd5(): Result<String> {
        return runCatching {
            val payload = repo.load()!!
            hash(payload, "MD5")
        }
    }

    private companion object {
        fun hash(input: String, algorithm: String): String {
            val md = MessageDigest.getInstance(algorithm)
            val digest = md.digest(input.toByteArray(Charsets.UTF_8))

            // SHA names get two hex digits per byte, MD5 takes the BigInteger path, and any other
            // algorithm yields an empty string.
            return if (algorithm.uppercase().startsWith("SHA")) {
                // HEX for SHA familie
                buildString {
                    for (b in digest) {
                        val s = Integer.toHexString(b.toInt() and 0xFF)
                        if (s.length == 1) append('0')
                        append(s)
                    }
                }
            } else if (algorithm.uppercase() == "MD5") {
                // Signum 1 keeps the value positive; toString(16) drops leading zeros, so a digest
                // starting with byte 0x0A gives 31 digits and needs one pad.
                val bigInt = BigInteger(1, digest)
                var md5hex = bigInt.toString(16)
                // left-pad to the full 32 hex digits
                while (md5hex.length < 32) md5hex = "0$md5hex"
                md5hex
            } else {
                ""
            }
        }
    }
}
