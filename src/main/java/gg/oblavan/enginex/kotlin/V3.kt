/*
 * Kotlin helpers for the engine's V3: a factory whose components default to zero, plus operators
 * that forward to multiply, add, subtract and divide.
 */
package gg.oblavan.enginex.kotlin

import ru.oblavan.enginex.util.V3

fun v3(x: Double = 0.0, y: Double = 0.0, z: Double = 0.0) = V3(x, y, z)

fun v3(value: Double) = v3(value, value, value)

operator fun V3.times(value: Double) = multiply(value)

operator fun V3.times(v3: V3) = multiply(v3)

operator fun V3.plus(v3: V3) = add(v3)

/**
 * A scalar operand is spread to all three axes, so v3(1.0, 2.0, 3.0) + 1.0 adds v3(1.0, 1.0, 1.0).
 */
operator fun V3.plus(value: Double) = add(v3(value))

operator fun V3.minus(v3: V3) = subtract(v3)

operator fun V3.minus(value: Double) = subtract(v3(value))

operator fun V3.unaryMinus() = multiply(-1.0)

operator fun V3.div(v3: V3) = divide(v3)

operator fun V3.div(value: Double) = divide(v3(value))
