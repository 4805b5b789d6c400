/*
 * Turns an SVG input stream into a new SvgEntity filled by ColorParser.parseSvg.
 * ColorParser.isParsing stays true only while that parse runs. The stream is handed to
 * AppUtils.closeStream in the finally block and again after a normal return.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.ColorParser
import svg.SvgEntity
import java.io.InputStream

object NewPathSvgDecoder : (InputStream) -> SvgEntity {
    override fun invoke(input: InputStream): SvgEntity {
        return SvgEntity()
            .also {
                // The flag is reset, and the stream closed, even when parseSvg throws.
                ColorParser.isParsing = true
                try {
                    ColorParser.parseSvg(it, input, true)
                } finally {
                    ColorParser.isParsing = false
                    AppUtils.closeStream(input)
                }
            }
            .also {
                AppUtils.closeStream(input)
            }
    }
}
