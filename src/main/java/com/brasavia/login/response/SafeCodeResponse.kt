/*
 * Wraps a single string payload, null when the response omits it.
 */
package com.brasavia.login.response

class SafeCodeResponse {

    var data: String? = null
}
