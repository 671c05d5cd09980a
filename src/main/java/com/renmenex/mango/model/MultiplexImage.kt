package com.renmenex.mango.model

import java.io.Serializable

/**
 * One picture of the image browser: its [path] (a file path or an address for type 1, a
 * "data:image/…;base64," text for type 6), a [title] shown above it, the turn applied to it, and
 * the file Glide cached it in (set once a remote picture is loaded).
 */
class MultiplexImage @JvmOverloads constructor(
    var path: String,
    var title: String = "",
    var type: Int = 1,
    var rotateAngle: Int = 0,
    var glideCachePath: String? = null,
) : Serializable
