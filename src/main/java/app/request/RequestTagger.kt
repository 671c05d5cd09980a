/*
 * Class<in T> accepts the class of T or of any supertype, together with value.
 */
package app.request

interface RequestTagger {
    fun <T : Any> tag(type: Class<in T>, value: T): CallRequest
}
