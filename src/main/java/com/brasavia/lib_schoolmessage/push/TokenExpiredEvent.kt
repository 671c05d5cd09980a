/*
 * Empty class with no fields or members; instances carry no data.
 */
package com.brasavia.lib_schoolmessage.push

class TokenExpiredEvent {
}
