/*
 * Mutable holder of three nullable URL strings, an image count and a conversion state.
 */
package com.brasavia.homework.dotikuhomework.model

class LoadImageModel(
    var file_url: String?,
    var result_url: String?,
    var img_count: Int,
    var convert_state: Int,
    var img_url: String?
)
