package com.obtetro.coloringbynumber.tools

import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.Xml
import androidx.core.graphics.PathParser
import org.xmlpull.v1.XmlPullParser
import svg.SvgEntity
import svg.SvgPath
import java.io.InputStream

/**
 * Parses the app's plain SVG templates into an SvgEntity.
 *
 * - The size is the viewBox's (else width/height of the root svg element).
 * - Shapes (path, rect, circle, ellipse, polygon, polyline) inside a group whose id starts with
 *   "line" are the line art; inside a group whose id starts with "decor" or "texture" they are
 *   decorations, drawn with their own fill.
 * - Every other shape with a fill is a block. Blocks of one fill colour share a colour number,
 *   1, 2, ... in the order the colours first appear; dbId is the block's index. A "texture"
 *   attribute names the colour's texture image. Shapes with fill="none" count as line art.
 *   A block is the part of its shape that shows: the filled shapes after it cut it; a shape they cover whole is none.
 * - fill and stroke (with its width) may be given as attribute or in style, and are inherited from groups; transform
 *   (matrix, translate, scale, rotate) applies on groups and shapes; fill-rule evenodd is kept.
 *
 * A stream that is not such an SVG throws (callers catch it and show their error state).
 */
object ColorParser {

    /** True while a template is being loaded and parsed (set by the callers around parse). */
    @JvmField
    @Volatile
    var svgLoading = false

    /** svgLoading under the decoders' name. */
    var isParsing: Boolean
        get() = svgLoading
        set(value) { svgLoading = value }

    /** svgLoading under the colouring screen's name. */
    var isColoring: Boolean
        get() = svgLoading
        set(value) { svgLoading = value }

    private const val LABEL_UNITS = 10f

    @JvmStatic
    fun parseSvg(entity: SvgEntity, input: InputStream?, withLabels: Boolean) = parse(entity, input, withLabels)

    @JvmStatic
    fun parse(entity: SvgEntity, input: InputStream?, withLabels: Boolean) {
        requireNotNull(input) { "no SVG stream" }
        val parser = Xml.newPullParser()
        parser.setInput(input, null)
        val groups = ArrayList<Group>()
        val colorNumbers = LinkedHashMap<Int, Int>()
        val fills = ArrayList<Triple<Int, Path, String?>>() // the blocks' colour, shape and texture, numbered once all cuts are made
        var sawRoot = false
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.END_TAG) {
                if (parser.name == "g" || parser.name == "svg") groups.removeAt(groups.size - 1)
                continue
            }
            if (parser.eventType != XmlPullParser.START_TAG) continue
            val name = parser.name
            if (!sawRoot) {
                require(name == "svg") { "root element is <$name>, not <svg>" }
                sawRoot = true
                readSize(entity, parser)
                val matrix = Matrix()
                parser.getAttributeValue(null, "viewBox")?.let { numbers(it) }?.takeIf { it.size == 4 }
                    ?.let { matrix.setTranslate(-it[0], -it[1]) }
                groups.add(Group(matrix, attr(parser, "fill"), null, attr(parser, "stroke"), attr(parser, "stroke-width")))
                continue
            }
            val parent = groups.last()
            when (name) {
                "g", "svg" -> groups.add(Group(withTransform(parent.matrix, parser), attr(parser, "fill") ?: parent.fill,
                    parent.kind ?: kindOf(parser.getAttributeValue(null, "id")), attr(parser, "stroke") ?: parent.stroke,
                    attr(parser, "stroke-width") ?: parent.strokeWidth))
                "defs", "style", "clipPath", "mask", "pattern", "linearGradient", "radialGradient" -> skip(parser)
                else -> {
                    val path = shape(name, parser) ?: continue
                    val fill = attr(parser, "fill") ?: parent.fill ?: "#000000"
                    // an outline given as a stroke (fill="none") becomes the filled area of that stroke
                    if (fill == "none" && (attr(parser, "stroke") ?: parent.stroke ?: "none") != "none") Paint().apply { style = Paint.Style.STROKE
                        strokeWidth = (attr(parser, "stroke-width") ?: parent.strokeWidth)?.toFloatOrNull() ?: 1f }.getFillPath(Path(path), path)
                    path.transform(withTransform(parent.matrix, parser))
                    if (attr(parser, "fill-rule") == "evenodd") path.fillType = Path.FillType.EVEN_ODD
                    val kind = parent.kind ?: if (fill == "none") KIND_LINE else null
                    // a block is the part of its shape that shows: later filled shapes cut it
                    if (kind != KIND_LINE) fills.forEach { it.second.op(path, Path.Op.DIFFERENCE) }
                    val color = if (fill == "none" || fill.startsWith("url(")) Color.BLACK else parseColor(fill)
                    when (kind) {
                        KIND_LINE -> entity.lines.add(SvgPath(entity.lines.size, 0, color, path))
                        KIND_DECORATION -> entity.decorations.add(SvgPath(entity.decorations.size, 0, color, path))
                        else -> fills.add(Triple(color, path, parser.getAttributeValue(null, "texture")))
                    }
                }
            }
        }
        require(sawRoot) { "empty SVG" }
        // a shape that later shapes cover whole shows nowhere, so it is no block
        for ((color, path, texture) in fills.filterNot { it.second.isEmpty }) {
            val number = colorNumbers.getOrPut(color) {
                entity.colorInfoList.add(SvgEntity.SvgColorInfo(colorNumbers.size + 1, color, texture))
                colorNumbers.size + 1
            }
            entity.blocks.add(SvgPath(entity.blocks.size, number, color, path))
        }
        if (withLabels) entity.blocks.forEach { placeLabel(it as SvgPath) }
    }

    /** "#rgb", "#rrggbb", "#aarrggbb", "rgb(r,g,b)" or a colour name; throws on anything else. */
    @JvmStatic
    fun parseColor(value: String): Int {
        val text = value.trim()
        if (text.length == 4 && text[0] == '#') {
            return Color.parseColor("#" + text.substring(1).map { "$it$it" }.joinToString(""))
        }
        if (text.startsWith("rgb(")) {
            val parts = numbers(text.substring(4, text.length - 1))
            require(parts.size == 3) { "bad colour $value" }
            return Color.rgb(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
        }
        return Color.parseColor(text)
    }

    private const val KIND_LINE = 1
    private const val KIND_DECORATION = 2

    private class Group(val matrix: Matrix, val fill: String?, val kind: Int?, val stroke: String?, val strokeWidth: String?)

    private fun kindOf(id: String?): Int? {
        val key = id?.lowercase() ?: return null
        return when {
            key.startsWith("line") -> KIND_LINE
            key.startsWith("decor") || key.startsWith("texture") -> KIND_DECORATION
            else -> null
        }
    }

    private fun readSize(entity: SvgEntity, parser: XmlPullParser) {
        val viewBox = parser.getAttributeValue(null, "viewBox")?.let { numbers(it) }
        val width = viewBox?.getOrNull(2) ?: length(parser.getAttributeValue(null, "width"))
        val height = viewBox?.getOrNull(3) ?: length(parser.getAttributeValue(null, "height"))
        require(width > 0 && height > 0) { "SVG without a size" }
        entity.setSize(Math.round(width), Math.round(height))
    }

    private fun length(value: String?): Float =
        value?.trim()?.removeSuffix("px")?.toFloatOrNull() ?: 0f

    private fun attr(parser: XmlPullParser, name: String): String? {
        parser.getAttributeValue(null, "style")?.split(';')?.forEach {
            val pair = it.split(':')
            if (pair.size == 2 && pair[0].trim() == name) return pair[1].trim()
        }
        return parser.getAttributeValue(null, name)?.trim()
    }

    private fun skip(parser: XmlPullParser) {
        var depth = 1
        while (depth > 0) {
            when (parser.next()) {
                XmlPullParser.START_TAG -> depth++
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.END_DOCUMENT -> throw IllegalArgumentException("unclosed <${parser.name}>")
            }
        }
    }

    private fun shape(name: String, parser: XmlPullParser): Path? {
        fun f(attribute: String) = length(parser.getAttributeValue(null, attribute))
        return when (name) {
            "path" -> PathParser.createPathFromPathData(parser.getAttributeValue(null, "d") ?: return null)
            "rect" -> Path().apply { addRect(f("x"), f("y"), f("x") + f("width"), f("y") + f("height"), Path.Direction.CW) }
            "circle" -> Path().apply { addCircle(f("cx"), f("cy"), f("r"), Path.Direction.CW) }
            "ellipse" -> Path().apply {
                addOval(RectF(f("cx") - f("rx"), f("cy") - f("ry"), f("cx") + f("rx"), f("cy") + f("ry")), Path.Direction.CW)
            }
            "polygon", "polyline" -> Path().apply {
                val points = numbers(parser.getAttributeValue(null, "points") ?: "")
                require(points.size >= 4 && points.size % 2 == 0) { "bad points in <$name>" }
                moveTo(points[0], points[1])
                for (i in 2 until points.size step 2) lineTo(points[i], points[i + 1])
                if (name == "polygon") close()
            }
            else -> null
        }
    }

    private fun numbers(text: String): List<Float> =
        text.split(Regex("[\\s,]+")).filter { it.isNotEmpty() }.map { it.toFloat() }

    private fun withTransform(parent: Matrix, parser: XmlPullParser): Matrix {
        val result = Matrix(parent)
        val transform = parser.getAttributeValue(null, "transform") ?: return result
        Regex("(\\w+)\\s*\\(([^)]*)\\)").findAll(transform).forEach { match ->
            val v = numbers(match.groupValues[2])
            val step = Matrix()
            when (match.groupValues[1]) {
                "matrix" -> step.setValues(floatArrayOf(v[0], v[2], v[4], v[1], v[3], v[5], 0f, 0f, 1f))
                "translate" -> step.setTranslate(v[0], v.getOrElse(1) { 0f })
                "scale" -> step.setScale(v[0], v.getOrElse(1) { v[0] })
                "rotate" -> step.setRotate(v[0], v.getOrElse(1) { 0f }, v.getOrElse(2) { 0f })
                else -> throw IllegalArgumentException("unknown transform ${match.value}")
            }
            result.preConcat(step)
        }
        return result
    }

    /**
     * Puts the number label (ten times SVG units) at the middle of the widest inside run of the
     * row through the block's centre, so that ring-shaped blocks get their label on the block.
     */
    private fun placeLabel(block: SvgPath) {
        val scaled = Path(block.path)
        scaled.transform(Matrix().apply { setScale(LABEL_UNITS, LABEL_UNITS) })
        val bounds = RectF()
        scaled.computeBounds(bounds, true)
        val region = Region()
        region.setPath(scaled, Region(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt() + 1, bounds.bottom.toInt() + 1))
        val y = bounds.centerY().toInt()
        var x = bounds.centerX()
        var bestStart = -1
        var bestLength = 0
        var runStart = -1
        for (px in bounds.left.toInt()..bounds.right.toInt() + 1) {
            val inside = region.contains(px, y)
            if (inside && runStart < 0) runStart = px
            if (!inside && runStart >= 0) {
                if (px - runStart > bestLength) { bestLength = px - runStart; bestStart = runStart }
                runStart = -1
            }
        }
        if (bestStart >= 0) x = bestStart + bestLength / 2f
        val room = minOf(bounds.height(), if (bestLength > 0) bestLength.toFloat() else bounds.width())
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.GRAY
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = (room * 0.5f).coerceIn(4f, 200f)
        val half = paint.measureText(block.pathId.toString()) / 2
        val rect = RectF(x - half, y - paint.textSize / 2, x + half, y + paint.textSize / 2)
        block.setLabel(paint, rect, x, y + paint.textSize * 0.35f, room < 4f)
    }
}
