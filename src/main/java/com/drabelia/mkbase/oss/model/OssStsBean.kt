/*
 * Mutable holder for six string fields, each starting as an empty string.
 */
package com.drabelia.mkbase.oss.model

class OssStsBean {
    var accessKeyId: String = ""
    var accessKeySecret: String = ""
    var securityToken: String = ""
    var expiration: String = ""
    var bucket: String = ""
    var endpoint: String = ""
}
