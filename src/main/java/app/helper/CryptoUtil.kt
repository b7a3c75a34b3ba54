package app.helper

import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Pay password encryption: RSA (PKCS#1 v1.5 padding) with the server's public key, given as the
 * X.509 bytes that ToastUtil.toBytes returns. Callers Base64 the result.
 */
object CryptoUtil {

    @JvmStatic
    fun encrypt(data: ByteArray, publicKey: ByteArray): ByteArray {
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(publicKey))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return cipher.doFinal(data)
    }
}
