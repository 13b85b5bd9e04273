package kotlin.collections

/**
 * Returns a new read-only list of given elements.
 * The returned list preserves the element iteration order of the original array.
 */
public fun <T> listOf(vararg elements: T): List<T> = elements.asList()

/**
 * Never returns; the Nothing type lets callers use it as an expression.
 */
public fun throwIndexOverflow(): Nothing {
    throw ArithmeticException("Index overflow has happened.")
}
