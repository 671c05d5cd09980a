package com.drabelia.paperpen.model

/** A pen bound to an account on the server: the pen's Bluetooth address and the owner. */
class PenCloudDevice {
    var userId: String = ""
    var userRealname: String = ""
    var mac: String = ""
    var name: String = ""
    var bindTime: String = ""
}
