/*
 * Renders GBUIBackgroundDrawHelper into a 200x100 ARGB bitmap and checks single pixels. draw()
 * lays the helper out as the box from (20, 20) to (180, 60), 160x40 px, and leaves a margin around
 * it so outer shadows can show. The tests cover a round fill with border and external shadow, an
 * internal shadow, and the precedence of image over gradient over colour. They also check that a
 * new style leaves nothing of the previous one.
 */
package com.obvizo.gbuikit.drawing.helpers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.obvizo.gbuikit.GBUIKit
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "mdpi")
class GBUIBackgroundDrawHelperTest {

    @Before
    fun setUp() {
        GBUIKit.appContext = RuntimeEnvironment.getApplication()
    }

    private fun draw(helper: GBUIBackgroundDrawHelper): Bitmap {
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        helper.onLayout(20, 20, 180, 60)
        helper.onDraw(Canvas(bitmap))
        return bitmap
    }

    @Test
    fun drawsRoundFillBorderAndExternalShadow() {
        val helper = GBUIBackgroundDrawHelper().apply {
            setBackground(GBUIBackgroundV2(color = Color.RED))
            borderSize = 4
            borderColor = Color.BLUE
            setShadow(GBUIShadow(GBUIShadow.ShadowPosition.EXTERNAL, Color.BLACK, dy = 10f), GBUIShape(GBUIShape.ShapeType.ROUND))
            setShape(GBUIShape(GBUIShape.ShapeType.ROUND))
        }
        val bitmap = draw(helper)
        // (100, 40) is the centre of the box.
        assertEquals(Color.RED, bitmap.getPixel(100, 40))
        // y = 21 falls inside the 4 px top border, which spans rows 20 to 24.
        assertEquals(Color.BLUE, bitmap.getPixel(100, 21))
        // the radius is clamped to half the height (20px): the corner is left clear
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(22, 22))
        // dy = 10 moves the shadow 10 px down past the box bottom at 60: y = 66 is shadow and y =
        // 75 is past it.
        assertEquals(Color.BLACK, bitmap.getPixel(100, 66))
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(100, 75))
    }

    @Test
    fun internalShadowDrawsInsideTheShape() {
        val helper = GBUIBackgroundDrawHelper().apply {
            setBackground(GBUIBackgroundV2(color = Color.WHITE))
            borderSize = 0
            setShadow(GBUIShadow(GBUIShadow.ShadowPosition.INTERNAL, Color.BLACK, blurRadius = 4f), GBUIShape())
        }
        val bitmap = draw(helper)
        assertEquals(Color.WHITE, bitmap.getPixel(100, 40))
        // The internal shadow darkens the inner top edge, so the white fill's red channel there
        // drops below 200.
        assertEquals(true, Color.red(bitmap.getPixel(100, 20)) < 200)
        // y = 15 is above the box, so the internal shadow leaves it clear.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(100, 15))
    }

    @Test
    fun imageWinsOverGradientWhichWinsOverColour() {
        val green = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        val gradient = GBUIBackgroundV2.Gradient(Color.YELLOW, Color.YELLOW)
        fun pixel(background: GBUIBackgroundV2) =
            draw(GBUIBackgroundDrawHelper().apply { borderSize = 0; setBackground(background) }).getPixel(100, 40)

        assertEquals(Color.GREEN, pixel(GBUIBackgroundV2(Color.RED, image = GBUIBackgroundV2.Image(green), gradient = gradient)))
        // Image(null) falls back to the gradient.
        assertEquals(Color.YELLOW, pixel(GBUIBackgroundV2(Color.RED, image = GBUIBackgroundV2.Image(null), gradient = gradient)))
        // An empty gradient falls back to the colour.
        assertEquals(Color.RED, pixel(GBUIBackgroundV2(Color.RED, gradient = GBUIBackgroundV2.Gradient(null, null))))
        // Opacity 0.5 scales alpha to 128 of 255.
        assertEquals(Color.argb(128, 255, 0, 0), pixel(GBUIBackgroundV2(Color.RED, opacity = 0.5f)))

        // a new style on the same helper leaves nothing of the earlier one
        val helper = GBUIBackgroundDrawHelper().apply { borderSize = 0 }
        // The image is set first, then replaced by a gradient with no image, then by a plain
        // colour.
        helper.setBackground(GBUIBackgroundV2(Color.RED, image = GBUIBackgroundV2.Image(green)))
        helper.setBackground(GBUIBackgroundV2(Color.RED, gradient = gradient))
        assertEquals(Color.YELLOW, draw(helper).getPixel(100, 40))
        helper.setBackground(GBUIBackgroundV2(Color.BLUE))
        assertEquals(Color.BLUE, draw(helper).getPixel(100, 40))
    }
}
