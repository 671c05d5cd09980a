/*
 * Empty class with no members, fields or behavior.
 */
package com.brasavia.lib_schoolmessage.push;

public class PushPlaceholder {
}
