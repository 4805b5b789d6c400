package com.obtetro.coloringbynumber.tools

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BitmapSaverTest {

    @Test
    fun bitmapIsWrittenAsPngIntoTheFilesFolderAndRecycled() {
        val context = RuntimeEnvironment.getApplication()
        val bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }

        BitmapSaver.saveBitmapAsPng(context, "work1paint", bitmap)

        val saved = BitmapFactory.decodeFile(File(context.filesDir, "work1paint").path)
        assertEquals(4, saved.width)
        assertEquals(3, saved.height)
        assertTrue(bitmap.isRecycled)
    }
}
