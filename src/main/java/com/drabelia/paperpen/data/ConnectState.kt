package com.drabelia.paperpen.data

/** The link to the pen. */
sealed class ConnectState

/** Every state in which the pen cannot be talked to. */
sealed class OfflineState : ConnectState()

object Searching : OfflineState()

object Offline : OfflineState()

object Connecting : OfflineState()

object ConnectFailed : OfflineState()

object ConnectError : OfflineState()

object Connected : ConnectState()
