package kotlin

/**
 * JvmName makes this function visible to Java callers as plain "to".
 */
@JvmName("to")
public infix fun <@kotlin.internal.OnlyInputTypes A, @kotlin.internal.OnlyInputTypes B> A.to(that: B): Pair<A, B> = Pair(this, that)
