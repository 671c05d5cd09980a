/*
 * Response wrapper whose data payload is one string, empty by default.
 */
package com.brasavia.homework.api

import androidx.annotation.Keep

@Keep
class AutonomyWorkResponse {
    var data: String = ""
}
