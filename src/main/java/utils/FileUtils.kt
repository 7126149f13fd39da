package utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * File helpers of the database backup: copy a file or a URI's content, zip files, delete a folder.
 */
class FileUtils {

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

    /** True for a file:// URI. */
    fun isPlainFileUri(uri: Uri): Boolean = ContentResolver.SCHEME_FILE == uri.scheme

    /**
     * Copies what the resolver reads from the URI to dirPath/fileName; null when it cannot be read.
     * The mime type names what is expected and is not checked.
     */
    fun copyUriToFile(context: Context, uri: Uri, dirPath: String, fileName: String, mimeType: String): File? {
        return try {
            val dir = File(dirPath)
            dir.mkdirs()
            val file = File(dir, fileName)
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { FileOutputStream(file).use { output -> it.copyTo(output) } }
            file
        } catch (e: IOException) {
            null
        }
    }
}
