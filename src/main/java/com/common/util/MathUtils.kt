package com.common.util

import java.math.BigDecimal
import java.math.RoundingMode

object MathUtils {
    /**
     * a / b rounded half-up to scale decimal places; 0.0 when b is 0.
     */
    fun div(a: Double, b: Double, scale: Int): Double {
        if (b == 0.0) return 0.0
        // valueOf goes through the double's shortest text, so 0.1 stays 0.1; div(1.0, 3.0, 2)
        // gives 0.33.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).toDouble()
    }

    /**
     * sub(0.3, 0.1) gives 0.2 rather than 0.19999999999999998.
     */
    fun sub(a: Double, b: Double): Double = BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toDouble()
}
