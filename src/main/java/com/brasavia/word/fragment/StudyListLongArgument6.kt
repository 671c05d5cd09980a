/*
 * Yields the fragment argument under key when it is a Long; otherwise default, throwing
 * IllegalArgumentException with the key when default is null too.
 */
package com.brasavia.word.fragment

import androidx.fragment.app.Fragment

class StudyListLongArgument6(
    private val fragment: Fragment,
    private val key: String,
    private val default: Any?
) : () -> Any {

    override fun invoke(): Any {
        val value = fragment.arguments?.get(key)
        return (if (value is Long) value else default)
            ?: throw IllegalArgumentException(key)
    }
}
