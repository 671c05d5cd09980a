/*
 * Exposes one okhttp3.Call, which await in TalnoLor builds on.
 */
package app.request

interface CallRequest {
    fun getCall(): okhttp3.Call
}
