package com.brasavia.word.fragment

import androidx.fragment.app.Fragment

/** Reads a Boolean fragment argument, using [default] when it is missing or of another type. */
class BooleanArgumentProvider(
    private val fragment: Fragment,
    private val key: String,
    private val default: Any?
) : () -> Any {

    override fun invoke(): Any {
        var value = fragment.arguments?.get(key)
        if (value !is Boolean) {
            value = default
        }
        // The default is not type-checked. This fails with the key as the message only when both
        // the argument and the default are absent.
        requireNotNull(value) { key }
        return value
    }
}
