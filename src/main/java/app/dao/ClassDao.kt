/*
 * Registers ClassDao with Room as a DAO that declares no query methods.
 */
package app.dao

import androidx.room.Dao

@Dao
interface ClassDao
