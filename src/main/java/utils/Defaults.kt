package utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * File helpers of the database backup: copy a file, zip files, delete a folder.
 */
class Defaults {

    @Throws(IOException::class)
    fun copyFile(source: File, destination: File) {
        FileInputStream(source).use { input ->
            FileOutputStream(destination).use { output -> input.copyTo(output) }
        }
    }

    /**
     * Files that do not exist (a missing -shm or -wal) are left out. Returns false when nothing
     * could be written.
     */
    fun zipFiles(files: Array<File>, zipFile: File): Boolean {
        return try {
            ZipOutputStream(FileOutputStream(zipFile)).use { zip ->
                for (file in files) {
                    if (!file.exists()) continue
                    zip.putNextEntry(ZipEntry(file.name))
                    FileInputStream(file).use { it.copyTo(zip) }
                    zip.closeEntry()
                }
            }
            true
        } catch (e: IOException) {
            false
        }
    }

    fun deleteFolder(folder: File) {
        folder.deleteRecursively()
    }
}
