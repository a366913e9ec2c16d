/*
 * Renders a solid red 100 by 100 bitmap through two RoundedCornerTransform instances with native
 * graphics and reads pixels back. Radius 20 must clear the corner pixel while keeping the centre
 * red, radius 0 must keep the corner, and the two keys must differ.
 */
package com.widget.view

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RoundedCornerTransformTest {

    private fun red() = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }

    @Test
    fun eachTransformRoundsWithItsOwnRadiusAndCachesUnderItsOwnKey() {
        val round = RoundedCornerTransform(20)
        val square = RoundedCornerTransform(0)
        assertNotEquals(round.key(), square.key())
        val rounded = round.transform(red())
        assertEquals(0, Color.alpha(rounded.getPixel(1, 1)))
        assertEquals(Color.RED, rounded.getPixel(50, 50))
        assertEquals(Color.RED, square.transform(red()).getPixel(1, 1))
    }
}
