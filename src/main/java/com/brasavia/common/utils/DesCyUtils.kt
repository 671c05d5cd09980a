/*
 * Encrypts a password with DES/ECB/PKCS5 and returns Base64 without line breaks. The key is built
 * once per instance, and encrypt creates a new Cipher on each call.
 */
package com.brasavia.common.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/**
 * 学习机登录的密码加密：DES（ECB/PKCS5），密文 Base64。密钥由发布配置给出（此处为占位）。
 */
class DesCyUtils(key: String = KEY) {

    /**
     * DESKeySpec uses the first 8 bytes of the UTF-8 key and throws if there are fewer.
     */
    private val secretKey = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(key.toByteArray(Charsets.UTF_8)))

    fun encrypt(plain: String): String {
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        return Base64.encodeToString(cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    companion object {
        private const val KEY = "YOUR_DES_KEY"
    }
}
