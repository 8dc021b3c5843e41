package com.solvomex.sys.utils

import android.util.Base64
import com.solvomex.R
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RSAUtils {

    /**
     * Encrypts the text (null as "") with the server's public key R.string.rsa_public_key,
     * RSA/ECB/PKCS1Padding, and returns it as Base64 on one line.
     */
    fun getStringToRSAString(str: String?): String {
        val keyBytes = Base64.decode(StringUtils.getString(R.string.rsa_public_key), Base64.DEFAULT)
        val publicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(keyBytes))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return Base64.encodeToString(cipher.doFinal((str ?: "").toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
