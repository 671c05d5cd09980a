package com.brasavia.browser.model

import androidx.annotation.Keep

/** What a page sends with "selectFile": the suffixes allowed and where the file is to go. */
@Keep
class FileUploadModel {
    /** Allowed suffixes, comma separated; empty allows any. */
    var suffix: String = ""
    var objectDir: String = ""
    /** A school server to upload to instead of the object store. */
    var domain: String = ""
    var bucketname: String = ""
    var bucketType: String = ""
}
