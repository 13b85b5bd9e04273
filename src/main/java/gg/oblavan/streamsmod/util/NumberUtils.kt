package gg.oblavan.streamsmod.util

import java.text.DecimalFormat
import kotlin.math.ln
import kotlin.math.pow

fun abbreviateNumber(number: Int): String {
    if (number < 1000) return number.toString()

    // Integer base-1000 exponent of the number: 1500 gives 1, so 1.5K.
    val exp = (ln(number.toDouble()) / ln(1000.0)).toInt()
    val formatValue = number / 1000.0.pow(exp.toDouble())
    // 999995 to 999999 would round to "1000K"; they are shown as 1 of the next unit.
    if (DecimalFormat("0.##").format(formatValue) == "1000") return "1" + "KMBTQE"[exp]
    val prefix = "KMBTQE"[exp - 1]
    return DecimalFormat("0.##").format(formatValue) + prefix
}

fun shortenNumber(number: Number): String {
    return String.format("%,d", number)
}
