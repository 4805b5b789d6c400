/*
 * Extracts ZIP archives into a directory. unzip hands off to unzipInternal, which walks the
 * entries in archive order and passes each to extractEntry. That method rejects entries that
 * resolve outside the destination, creates directories and files, and streams the bytes. The first
 * entry that fails stops the walk, and IO or ZIP errors are logged rather than thrown, so callers
 * get the list of files handled up to that point. The ZipFile is closed in finally whatever
 * happens.
 */
package com.obtetro.coloringbynumber.tools

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile

class ZipUtils {

    /** Unzips every entry of [archiveFile] into [destinationDir]. */
    fun unzipFile(archiveFile: File, destinationDir: File) {
        unzip(archiveFile, destinationDir)
    }

    companion object {
        /**
         * Created on first access by lazy, which is synchronized by default, so a single shared
         * instance exists.
         */
        val instance by lazy { ZipUtils() }

        /**
         * Returns null when either argument is null; otherwise it returns a list of output files,
         * which may be partial or empty.
         */
        fun unzip(archiveFile: File?, destinationDir: File?): List<File>? {
            return unzipInternal(archiveFile, destinationDir, null)
        }

        private fun unzipInternal(
            archiveFile: File?,
            destinationDir: File?,
            filter: String?
        ): List<File>? {
            if (archiveFile == null || destinationDir == null) return null

            val extractedFiles = mutableListOf<File>()
            var zipFile: ZipFile? = null

            try {
                // A file that is not a valid archive throws here, and the catch below turns that
                // into an empty result.
                zipFile = ZipFile(archiveFile)
                val entries = zipFile.entries()

                if (isSpace(filter)) {
                    // 未指定过滤条件：解压全部条目
                    while (entries.hasMoreElements()) {
                        val entry = entries.nextElement()
                        // Stopping at the first false leaves later entries unextracted, while
                        // files already written stay on disk.
                        if (!extractEntry(destinationDir, extractedFiles, zipFile, entry)) {
                            // 某个条目解压失败时停止，返回已处理的列表
                            break
                        }
                    }
                } else {
                    // 只解压名称包含 filter 的条目
                    while (entries.hasMoreElements()) {
                        val entry = entries.nextElement()
                        val fileName = entry.name
                        if (fileName.contains(filter!!)) {
                            if (!extractEntry(destinationDir, extractedFiles, zipFile, entry)) {
                                break
                            }
                        }
                    }
                }
            } catch (e: ZipException) {
                LogUtils.log("UnZip", "error = ${e.message}")
            } catch (e: IOException) {
                LogUtils.log("UnZip", "error = ${e.message}")
            } finally {
                // 确保资源一定会被释放，防止文件句柄泄漏
                zipFile?.close()
            }
            // Also reached after a caught exception, so the list may end partway through the
            // archive.
            return extractedFiles
        }

        private fun extractEntry(
            destinationDir: File,
            extractedFiles: MutableList<File>,
            zipFile: ZipFile,
            entry: ZipEntry
        ): Boolean {
            // An entry name such as "../x" makes this resolve to a sibling of destinationDir.
            val outputFile = File(destinationDir, entry.name)
            if (!isInsideDirectory(destinationDir, outputFile)) {
                LogUtils.log("UnZip", "entry outside destination = ${entry.name}")
                return false
            }
            // Added before anything is written, so an entry whose file cannot be created still
            // appears in the returned list.
            extractedFiles.add(outputFile)

            if (entry.isDirectory) {
                return ensureDirectoryExists(outputFile)
            }

            if (!createFileIfAbsent(outputFile)) {
                return false
            }

            // 使用 .use 自动关闭流
            zipFile.getInputStream(entry).buffered().use { inputStream ->
                FileOutputStream(outputFile).buffered().use { outputStream ->
                    val buffer = ByteArray(BUFFER_SIZE)
                    var length: Int
                    // Copies in 8 KiB chunks until read signals the end of the stream with -1.
                    while (inputStream.read(buffer).also { length = it } != -1) {
                        outputStream.write(buffer, 0, length)
                    }
                }
            }
            return true
        }

        private fun isInsideDirectory(baseDir: File, file: File): Boolean {
            val basePath = baseDir.canonicalPath
            val filePath = file.canonicalPath
            // The separator suffix keeps a sibling such as /data/out2 from matching the base
            // /data/out; canonical paths also resolve ".." segments and symbolic links.
            return filePath == basePath || filePath.startsWith(basePath + File.separator)
        }

        private fun createFileIfAbsent(file: File?): Boolean {
            if (file == null) return false
            // An existing regular file counts as success and is then truncated by
            // FileOutputStream; an existing directory fails.
            if (file.exists()) return file.isFile

            val parent = file.parentFile
            return if (parent != null && ensureDirectoryExists(parent)) {
                try {
                    // createNewFile returns false if the file has appeared in the meantime.
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                    // 创建文件失败，返回 false
                    false
                }
            } else {
                false
            }
        }

        private fun ensureDirectoryExists(file: File?): Boolean {
            if (file == null) return false
            // A plain file already at this path fails, while mkdirs creates any missing parent
            // directories as well.
            return if (file.exists()) {
                file.isDirectory
            } else {
                file.mkdirs()
            }
        }

        // null 或全为空白字符时返回 true
        private fun isSpace(s: String?): Boolean {
            if (s == null) return true
            for (c in s) {
                if (!Character.isWhitespace(c)) return false
            }
            return true
        }

        /**
         * 8 * 1024 = 8192 bytes per read in extractEntry.
         */
        private const val BUFFER_SIZE = 8 * 1024
    }
}
