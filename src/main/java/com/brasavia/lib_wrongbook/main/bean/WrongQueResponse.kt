/*
 * Wraps a WrongQueState under data, which starts as a default instance rather than null.
 */
package com.brasavia.lib_wrongbook.main.bean

class WrongQueResponse {
    var data: WrongQueState = WrongQueState()
}
