package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.ColorParser
import svg.SvgEntity
import java.io.InputStream

object PathSvgDecoder : (InputStream) -> SvgEntity {
    override fun invoke(input: InputStream): SvgEntity {
        return SvgEntity()
            .also {
                // The flag is reset, and the stream closed, whether or not parseSvg returns normally.
                try {
                    ColorParser.isParsing = true
                    ColorParser.parseSvg(it, input, true)
                } finally {
                    ColorParser.isParsing = false
                    AppUtils.closeStream(input)
                }
            }
    }
}
