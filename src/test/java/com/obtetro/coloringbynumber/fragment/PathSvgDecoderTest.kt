/*
 * Decodes small SVG documents with PathSvgDecoder and checks the object it yields. The first test
 * checks the canvas size, the numbered path blocks, the lines and decorations groups, the
 * per-colour counts and where the labels are placed. The second test feeds malformed path data and
 * checks that ColorParser.isParsing ends false. PathSvgDecoder parses inside its constructor,
 * since the second test expects the exception from decode, so each decode call returns a fully
 * built result.
 */
package com.obtetro.coloringbynumber.fragment

import android.graphics.Color
import com.obtetro.coloringbynumber.tools.ColorParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import svg.SvgPath

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PathSvgDecoderTest {

    /**
     * Wraps the SVG text in an in-memory byte stream; the returned decoder is itself the entity
     * the assertions read.
     */
    private fun decode(svg: String) = PathSvgDecoder(svg.byteInputStream())

    @Test
    fun templateBecomesNumberedBlocksLinesAndDecorations() {
        val entity = decode(TEMPLATE)

        // The size comes from the viewBox (100 by 50), not from the width and height attributes of
        // 200px by 100px.
        assertEquals(100, entity.width)
        assertEquals(50, entity.height)
        val blocks = entity.blocks.map { it as SvgPath }
        // Four shapes get blocks, numbered 0 to 3 in document order: the rect, the circle, the
        // ring path and the polygon. The lines and decorations groups add no blocks.
        assertEquals(listOf(0, 1, 2, 3), blocks.map { it.dbId })
        // colours are numbered in the order they first appear; the group's fill is inherited
        assertEquals(listOf(1, 2, 1, 2), blocks.map { it.pathId })
        // The shorthand #f00 expands to full red, the same colour as #FF0000 on the ring, which is
        // why both share number 1.
        assertEquals(Color.RED, blocks[0].fillColor)
        // A fill given as rgb() inside a style attribute is read as well as a plain fill
        // attribute.
        assertEquals(Color.rgb(0, 0, 255), blocks[1].fillColor)
        assertEquals(1, entity.lines.size)
        assertEquals(1, entity.decorations.size)
        // Each colour number maps to its block count: red (1) has the rect and the ring, and blue
        // (2) has the circle and the polygon.
        assertEquals(mapOf(1 to 2, 2 to 2), entity.wrapperCountMap)
        assertEquals(listOf(1, 2), entity.colorInfoList.map { it.pathId })
        // the group's translate(50 0) moves the last block to the right half
        val bounds = android.graphics.RectF()
        // With exact bounds, the polygon's own x of 10 plus the group's shift of 50 gives a left
        // edge of 60.
        blocks[3].path.computeBounds(bounds, true)
        assertEquals(60f, bounds.left, 0.01f)
        // labels are in ten times SVG units and sit on the block, also for the ring-shaped one
        val ring = blocks[2]
        // The ring is a 30 by 25 square at (0,25) with a 10 by 15 hole at (10,30). Its plain
        // centre (15, 37.5) falls in the hole, so a centred label would miss the shape.
        assertFalse(ring.isTextHidden)
        // Dividing by 10 brings the label position back to SVG units before the region test.
        val x = (ring.textX / 10).toInt()
        val y = (ring.textRect.centerY() / 10).toInt()
        // The clip rectangle covers the whole viewBox, so the region keeps all of the ring's
        // filled area.
        val ringBounds = android.graphics.Region().apply {
            setPath(ring.path, android.graphics.Region(0, 0, 100, 50))
        }
        assertTrue("label at $x,$y is on the ring", ringBounds.contains(x, y))
    }

    @Test(expected = Exception::class)
    fun brokenTemplateThrowsAndClearsTheParsingFlag() {
        try {
            // The L command is given only one coordinate, so parsing fails and the exception must
            // leave decode.
            decode("<svg viewBox=\"0 0 10 10\"><path d=\"M0 0 L10 zz\" fill=\"#ff0000\"/></svg>")
        } finally {
            // PathSvgDecoder resets the flag also when parsing throws
            assertFalse(ColorParser.isParsing)
            // ColorParser.isParsing is global state, so it is cleared again whatever the assertion
            // found, keeping later tests unaffected.
            ColorParser.isParsing = false
        }
    }

    private companion object {
        /**
         * The shapes are a rect and a circle in two colour notations, an evenodd ring, a polygon
         * that takes its fill from a translated group, and the lines and decorations groups picked
         * out by id.
         */
        const val TEMPLATE = """<?xml version="1.0" encoding="UTF-8"?>
<svg xmlns="http://www.w3.org/2000/svg" width="200px" height="100px" viewBox="0 0 100 50">
  <rect x="0" y="0" width="20" height="20" fill="#f00"/>
  <circle cx="35" cy="10" r="8" style="fill:rgb(0,0,255)"/>
  <path d="M0 25 H30 V50 H0 Z M10 30 H20 V45 H10 Z" fill-rule="evenodd" fill="#FF0000"/>
  <g transform="translate(50 0)" fill="#0000ff">
    <polygon points="10,10 40,10 40,40 10,40"/>
  </g>
  <g id="lines"><path d="M0 0 H100 V50 H0 Z" fill="none" stroke="#000"/></g>
  <g id="decorations"><rect x="90" y="40" width="5" height="5" fill="#00ff00"/></g>
</svg>"""
    }
}
