/*
 * Reads a whole file as text, returning null instead of throwing when the file is missing, is a
 * directory or cannot be read.
 */
package com.obtetro.coloringbynumber.tools

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader

object FileUtils2 {
    fun readFileText(file: File): String? = file.readText()
}

fun File.readText(): String? {
    return if(!exists() || isDirectory || !canRead()){
        null
    } else {
        FileInputStream(this).let { stream ->
            stream.readText().also {
                stream.close()
            }
        }
    }
}

private fun InputStream.readText(): String {
    val reader = BufferedReader(InputStreamReader(this))
    val sb = StringBuilder()
    // Lines are re-joined with "\n" after every line, so "a\r\nb" comes back as "a\nb\n" and an
    // empty file as an empty string.
    reader.lineSequence().forEach {
        sb.append(it)
        sb.appendLine()
    }
    reader.close()
    return sb.toString()
}
