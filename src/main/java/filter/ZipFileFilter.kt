package filter

import java.io.File
import java.io.FileFilter
import java.util.regex.Pattern

/**
 * Accepts the files whose whole name matches the pattern, e.g. ".*\\.zip" for the backup archives.
 */
class ZipFileFilter(private val pattern: Pattern) : FileFilter {
    override fun accept(file: File): Boolean {
        return pattern.matcher(file.name).matches()
    }
}
