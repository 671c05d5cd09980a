/*
 * Holds a user's login credentials and state, keeping username and password encrypted in memory.
 * Each setter encrypts with a fresh StringCipher and raises a private flag, and each getter
 * decrypts only once that flag is set. The constructors fill in credentials and the login and
 * remember flags, and turn a null userId into an empty string.
 */
package com.brasavia.common.user.tchuser

import androidx.annotation.Keep
import com.brasavia.common.utils.StringCipher

@Keep
class LoginUserBean {
    private var usernameisencrypt = false
    private var passwordisencrypt = false
    var username: String? = null
        get() = if (usernameisencrypt) {
            StringCipher().decrypt(field)
        } else field
        set(username) {
            usernameisencrypt = true
            field = StringCipher().encrypt(username)
        }
    var password: String? = null
        get() = if (passwordisencrypt) {
            StringCipher().decrypt(field)
        } else field
        set(password) {
            passwordisencrypt = true
            field = StringCipher().encrypt(password)
        }
    var TokenID: String? = null
    @JvmField
    var isLogin = false
    var tgt: String? = null
    var isRememberPassword = false
    var loginName: String? = null

    constructor(username: String?, password: String?, login: Boolean, userId: String?) {
        this.username = username
        this.password = password
        isLogin = login
        this.userId = userId ?: ""
    }

    constructor(username: String?, password: String?, login: Boolean, isRember: Boolean, userId: String?) {
        this.username = username
        this.password = password
        isLogin = login
        isRememberPassword = isRember
        this.userId = userId ?: ""
    }

    constructor(userId: String) {
        this.userId = userId
    }

    constructor(userId: String?, login: Boolean = true) {
        this.userId = userId ?: ""
        isLogin = login
    }

    /**
     * The initializer runs before every constructor body, so each constructor's assignment
     * overwrites this empty default rather than being reset by it.
     */
    @JvmField
    var userId = ""
}
