package com.drabelia.mkwebview.model

import androidx.lifecycle.ViewModel

/** Shared by a web screen and its page: whether the screen follows the device's rotation. */
class OrientationViewModel : ViewModel() {
    var supportRotation: Boolean = false
}
