/*
 * Lists the document kinds as eleven enum constants, lower-case names included.
 */
package com.brasavia.homework.dotikuhomework.model;

public enum DocType {
ppt,doc,excel,txt,pdf,audio,video,image,zip,other,h5;
}
