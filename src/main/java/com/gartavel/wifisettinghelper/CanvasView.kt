/*
 * Shows a square, rotated image loaded from the app's external media folder, or a yellow text
 * label, under a translucent blue fill, and lets the user drag out a magenta rectangle on top.
 * setBitmap must run before the first draw while viewflg is true, because onDraw reads the
 * lateinit bmp. Touch events store the drag's start and end points, and moves and releases trigger
 * redraws that draw the rectangle once all four coordinates are set. showCanvas switches between
 * image and text.
 */
package com.gartavel.wifisettinghelper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

import java.io.File

class CanvasView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val paint = Paint()
    /**
     * Drag corners stay null until the first touch, so no rectangle is drawn before then.
     */
    private var start_x: Float? = null
    private var start_y: Float? = null
    private var end_x: Float? = null
    private var end_y: Float? = null
    private lateinit var bmp: Bitmap
    val filename = "wifi.png"
    private var parent_view_margin: Int = 0
    lateinit var context_global: Context
    val filename_crop = "crop.png"

    init {
        context_global = context
    }

    private var viewflg: Boolean = true

    fun setBitmap(parent_width: Int, parent_height: Int, margin: Int) {
        parent_view_margin = margin
        var bmp = BitmapFactory.decodeFile(File(context_global.externalMediaDirs.first(), filename).toString())
        // 短辺に合わせて正方形にリサイズ
        var bmp_edge = parent_width
        // The edge is the shorter parent side; for example, a 1080x1920 parent gives a 1080x1080
        // bitmap.
        if (parent_width <= parent_height) bmp_edge = parent_width else bmp_edge =
            parent_height

        bmp = Bitmap.createScaledBitmap(bmp, bmp_edge, bmp_edge, true)
        // postrotate 90
        val matrix = Matrix()
        matrix.postRotate(90f)
        // Rotating a square keeps it square, so the drawn size stays bmp_edge on both sides.
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp_edge, bmp_edge, matrix, true)
        this.bmp = bmp
    }

    fun showCanvas(flg: Boolean) {
        viewflg = flg
        invalidate()
    }


    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.argb(125, 0, 0, 255))
        // set bitmap
        if (viewflg) {
            // Drawn at the left edge, pushed down by the margin given to setBitmap.
            canvas.drawBitmap(bmp, 0f, parent_view_margin.toFloat(), paint)
        } else {
            // set text
            paint.apply {
                style = Paint.Style.FILL_AND_STROKE
                strokeWidth = 5f
                textSize = 100f
                color = Color.argb(255, 255, 255, 0)
            }
            canvas.drawText("Taro Suzuki", 320f, 600f, paint)
        }

        // Paint is shared, so the text settings above are replaced here before the rectangle is
        // drawn.
        paint.apply {
            color = Color.argb(255, 255, 0, 255)
            strokeWidth = 10f
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
        if (!judgeCoordinateNull()) {
            val rect = RectF(start_x!!, start_y!!, end_x!!, end_y!!)
            canvas.drawRect(rect, paint)
        }

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                Log.d("MOVE", "x = ${event.x} ,y = ${event.y}")
                end_x = event.x
                end_y = event.y
                invalidate()
                return true

            }
            // There is no redraw here, so the rectangle only updates on the first move or release.
            MotionEvent.ACTION_DOWN -> {
                start_x = event.x
                start_y = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                end_x = event.x
                end_y = event.y
                invalidate()
            }
        }
        // Returning true for every event keeps the following move and up events coming to this
        // view.
        return true
    }

    /**
     * Returns true while any corner is still null, meaning no complete drag has been recorded yet.
     */
    fun judgeCoordinateNull() : Boolean {
        var flg = false
        if (start_x == null || start_y == null || end_x == null || end_y == null) flg = true
        return flg
    }
}
