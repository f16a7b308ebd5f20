/*
 * Builds and checks three-part, dot-separated HS256-style tokens. encode Base64-encodes a fixed
 * header and the raw username text, then signs "header.payload" with HMAC-SHA256 under the secret.
 * decode recomputes that signature from the first two parts and returns the decoded payload only
 * when it equals the third part. Header and payload keep standard Base64 with padding, while the
 * signature uses the URL-safe alphabet without padding.
 */
package com.jalvetec.iot.base.misc

import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class JWT {
    companion object{
        private const val HMAC_SHA256_ALGORITHM = "HmacSHA256"

        fun sign(content: String, secret: String): String {
            val sha256 = Mac.getInstance(HMAC_SHA256_ALGORITHM)
            val key = SecretKeySpec(secret.toByteArray(), HMAC_SHA256_ALGORITHM)
            sha256.init(key)
            val signatureBytes = sha256.doFinal(content.toByteArray())
            val signatureBase64 = Base64.getEncoder().encodeToString(signatureBytes)

            return base64urlEscape(signatureBase64)
        }

        @Suppress("SameParameterValue")
        private fun base64urlEscape(str: String): String {
            // A 32-byte HMAC encodes to 44 characters ending in one "=", so 43 remain after
            // escaping.
            return str.replace("+", "-").replace("/", "_").replace("=", "")
        }

        private fun toBase64(content: String): String = content.toByteArray().let {
            Base64.getEncoder().encodeToString(it)
        }

        fun encode(username: String, secret: String): String {
            val encodedHeader = toBase64("""{"typ":"JWT","alg":"HS256"}""")
            val encodedPayload = toBase64(username)
            val encodedSignature = sign("$encodedHeader.$encodedPayload", secret)

            return "$encodedHeader.$encodedPayload.$encodedSignature"
        }

        fun decode(token: String, secret: String): String {
            val tokenArray = token.split(".")
            // A token that does not have exactly two dots is rejected before any signing work.
            if (tokenArray.size != 3) {
                throw IllegalArgumentException("无效的JWT格式")
            }
            val encodedHeader = tokenArray[0]
            val encodedPayload = tokenArray[1]
            val encodedSignature = tokenArray[2]
            val headerAndPayload = "$encodedHeader.$encodedPayload"
            val sign = sign(headerAndPayload, secret)

            if (encodedSignature != sign) {
                // 签名不匹配，可能被篡改
                throw SecurityException("被篡改")
            } else {
                // 签名匹配
                val payloadJson = String(Base64.getDecoder().decode(encodedPayload))
                return payloadJson
            }
        }
    }
}
