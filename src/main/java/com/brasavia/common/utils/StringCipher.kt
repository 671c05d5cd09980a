/*
 * Encrypts and decrypts strings with AES-CBC under a 128-bit key that is created on first use and
 * kept in the private string_cipher preferences. Each ciphertext carries its own random 16-byte IV
 * at the front, so the two methods share only the key. decrypt returns its input unchanged
 * whenever it cannot decrypt it, so a value that was never encrypted comes back as is.
 */
package com.brasavia.common.utils

import android.content.Context
import android.util.Base64
import com.drabelia.mkbase.utils.AppContext
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 本地保存账号、密码时用的加密：AES-CBC，密钥在首次使用时随机生成并存于应用私有存储。
 * 密文为 Base64(iv + 密文)。
 */
class StringCipher {

    fun encrypt(plain: String?): String? {
        if (plain == null) return null
        // A fresh IV on each call makes two encryptions of the same text differ. For example,
        // "abc" pads to one 16-byte block, so 16 + 16 = 32 bytes become 44 Base64 characters.
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key(), IvParameterSpec(iv))
        val body = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(iv + body, Base64.NO_WRAP)
    }

    /** 不是本类密文时原样返回。 */
    fun decrypt(encrypted: String?): String? {
        if (encrypted == null) return null
        return try {
            val all = Base64.decode(encrypted, Base64.NO_WRAP)
            // 16 bytes or fewer cannot hold an IV plus a block, so the input is taken as not being
            // ciphertext.
            if (all.size <= 16) return encrypted
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, key(), IvParameterSpec(all.copyOfRange(0, 16)))
            String(cipher.doFinal(all.copyOfRange(16, all.size)), Charsets.UTF_8)
        } catch (e: Exception) {
            // Bad Base64, a wrong key and bad padding all end here; if the stored key is lost, old
            // ciphertexts come back unchanged.
            encrypted
        }
    }

    /**
     * Reads the key from preferences on every call and creates a random one the first time. commit
     * writes synchronously, so the key is stored before it is used.
     */
    private fun key(): SecretKeySpec {
        val prefs = AppContext.getApp().getSharedPreferences("string_cipher", Context.MODE_PRIVATE)
        var stored = prefs.getString("key", null)
        if (stored == null) {
            val bytes = ByteArray(16).also { SecureRandom().nextBytes(it) }
            stored = Base64.encodeToString(bytes, Base64.NO_WRAP)
            prefs.edit().putString("key", stored).commit()
        }
        return SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
    }
}
