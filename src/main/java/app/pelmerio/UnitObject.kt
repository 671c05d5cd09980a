/*
 * Declares an internal singleton whose toString prints the same text as Kotlin's Unit.
 */
package app.pelmerio

internal object UnitObject {
    override fun toString(): String {
        return "kotlin.Unit"
    }
}
