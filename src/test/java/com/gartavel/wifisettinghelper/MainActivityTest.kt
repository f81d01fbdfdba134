/*
 * Robolectric tests, on an 800x1200 dp screen with native graphics, that save a red and green
 * wifi.png to external media storage, start MainActivity and check the pixels the CanvasView
 * renders. Touch events go straight to the view, and a fresh capture follows each step.
 */
package com.gartavel.wifisettinghelper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1200dp")
class MainActivityTest {
    private val blue = Color.argb(125, 0, 0, 255)
    private lateinit var view: CanvasView

    @Before
    fun start() {
        // wifi.png: left half red, right half green
        val photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        photo.eraseColor(Color.RED)
        Canvas(photo).drawRect(20f, 0f, 40f, 20f, Paint().apply { color = Color.GREEN })
        // Gives externalMediaDirs a directory to return; first() throws if that array is empty.
        ShadowEnvironment.addExternalDir("sdcard")
        val dir = RuntimeEnvironment.getApplication().externalMediaDirs.first().apply { mkdirs() }
        File(dir, "wifi.png").outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // setup() brings the activity to a resumed, visible state, so the view is laid out before
        // tests read its width.
        view = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById(R.id.canvasView)!!
    }

    private fun draw() = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    private fun touch(action: Int, x: Float, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    @Test
    fun photoShowsAsSquareTurnedClockwise() {
        // A clockwise turn moves the red left half to the top: red at top-right and green at
        // bottom-left of a width-by-width square, with blue just below it.
        val edge = view.width
        val shot = draw()
        assertEquals(Color.RED, shot.getPixel(edge * 3 / 4, edge / 4))
        assertEquals(Color.GREEN, shot.getPixel(edge / 4, edge * 3 / 4))
        assertEquals(blue, shot.getPixel(edge / 2, edge + 10))
    }

    @Test
    fun dragMarksRectangleAndNextDragReplacesIt() {
        touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        assertEquals(Color.RED, draw().getPixel(100, 200))
        touch(MotionEvent.ACTION_MOVE, 300f, 300f)
        // x = 100 is the left edge of the box from (100,100) to (300,300), so magenta there shows
        // its border.
        assertEquals(Color.MAGENTA, draw().getPixel(100, 200))
        touch(MotionEvent.ACTION_UP, 300f, 350f)
        var shot = draw()
        assertEquals(Color.MAGENTA, shot.getPixel(200, 350))
        // Inside the box, which now ends at y = 350, red remains, so only the outline is drawn.
        assertEquals(Color.RED, shot.getPixel(200, 200))
        touch(MotionEvent.ACTION_DOWN, 500f, 500f)
        touch(MotionEvent.ACTION_UP, 600f, 600f)
        shot = draw()
        // The second drag erases the first outline and draws one whose left edge is x = 500.
        assertEquals(Color.RED, shot.getPixel(100, 200))
        assertEquals(Color.MAGENTA, shot.getPixel(500, 550))
    }

    @Test
    fun textShowsInPlaceOfPhoto() {
        // Hiding the photo leaves blue at (200,200) and shows yellow pixels within x 320..799, y
        // 500..599.
        view.showCanvas(false)
        val shot = draw()
        assertEquals(blue, shot.getPixel(200, 200))
        assertTrue((320 until 800).any { x -> (500 until 600).any { y -> shot.getPixel(x, y) == Color.YELLOW } })
        view.showCanvas(true)
        assertEquals(Color.RED, draw().getPixel(200, 200))
    }
}
