/*
 * Inflates activity_main and, once the CanvasView's parent has been laid out, passes the parent's
 * width and height to CanvasView.setBitmap.
 */
package com.gartavel.wifisettinghelper

import android.app.Activity
import android.os.Bundle
import android.view.View

class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val canvasView = findViewById<CanvasView>(R.id.canvasView)!!
        val parent_view = canvasView.parent as View
        // Runs after layout and before the first draw, which reads the bitmap set here.
        parent_view.viewTreeObserver.addOnGlobalLayoutListener {
            // The listener is never removed, so each later layout pass calls this again with the
            // current size.
            canvasView.setBitmap(parent_view.width, parent_view.height, 0)
        }
    }
}
