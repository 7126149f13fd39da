/*
 * Manages the app's Room database files on disk: it wipes and reseeds them, replaces them with a
 * user-supplied backup, and copies them back from the cache directory. saveUserBackup unpacks the
 * chosen zip into cacheDir/userBackup, and restoreDatabase then copies those files over the
 * databases folder. Each copy method closes and clears AppDatabase.instance before it overwrites
 * files. It copies the -shm and -wal companions only when they exist. Most failures are logged and
 * reported through a false return rather than thrown.
 */
package app.backup

import android.app.Application
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.util.Log
import app.concurrent.BackgroundExecutor
import app.reflection.CrashReporter
import utils.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import tech.torbevik.dws.app.architecture.model.room.InitialDataSeeder

class DatabaseBackupManager(val application: Application, mode: Int) {

    /**
     * Closes and clears the shared instance before deleting, so no connection stays on the file.
     * It then hands InitialDataSeeder to BackgroundExecutor without waiting, so callers get no
     * signal when seeding ends.
     */
    fun resetDatabase() {
        AppDatabase.instance?.close()
        AppDatabase.instance = null
        val dbDir = File(application.applicationInfo.dataDir + "/databases")
        val dbDB = File(dbDir, DB_NAME)
        // The main file is deleted with its -shm and -wal files. A missing file is only
        // logged, and seeding runs either way.
        if (dbDB.exists()) {
            // A false result from deleteDatabase is only logged, and seeding still starts on the
            // old file.
            val isDeleted = application.deleteDatabase(DB_NAME)
            if (isDeleted) {
                Log.d(TAG, "Database deleted")
            } else {
                Log.d(TAG, "Failed to delete database")
            }
        } else {
            Log.d(TAG, "Database folder not exists")
        }
        BackgroundExecutor.execute(InitialDataSeeder(application))
    }

    @Throws(IOException::class)
    fun restoreDatabase(): Boolean {
        // ret stays false on every failure path; only a completed copy sets it to true.
        var ret = false
        // The steps are gated in order: backupDatabase, then deleteDatabase, then the copy. The
        // first step that reports false ends the method with false and skips the rest.
        val backup = AppDatabase.backupDatabase(application)
        if (backup) {
            //Drop db
            val drop = AppDatabase.deleteDatabase(application)
            if (drop) {
                // The open instance is closed and its field cleared before the files underneath it
                // are overwritten.
                if (AppDatabase.instance != null) {
                    //unlock db
                    val db = AppDatabase.getInstance(application)
                    db?.close()

                    //Set db instance null
                    AppDatabase.instance = null
                }

                val cacheDirPath = application.cacheDir.canonicalPath

                //prepare userBackup db files
                val userDB = File("$cacheDirPath/userBackup", DB_NAME)
                val userDBShm = File(userDB.parent, "$DB_NAME-shm")
                val userDBWal = File(userDB.parent, "$DB_NAME-wal")

                //prepare target db files
                val dbDir = File(application.applicationInfo.dataDir + "/databases")
                val dbDB = File(dbDir, DB_NAME)
                val dbDBShm = File(dbDB.parent, "$DB_NAME-shm")
                val dbDBWal = File(dbDB.parent, "$DB_NAME-wal")

                //restore
                try {
                    val fileUtil = FileUtils()

                    // The main file is copied unconditionally. Any exception here or in a
                    // companion copy is logged and returns false. Files already copied stay in
                    // place, and so do the userBackup files.
                    fileUtil.copyFile(userDB, dbDB)
                    if (userDBShm.exists()) {
                        fileUtil.copyFile(userDBShm, dbDBShm)
                    }
                    if (userDBWal.exists()) {
                        fileUtil.copyFile(userDBWal, dbDBWal)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error performing restoreDB method.", e)
                    return ret
                }

                Log.d(TAG, "restoreDBs: cleaning user backup files...")
                // The user backup files are cleared only after every copy has succeeded.
                AppDatabase.clearUserBackups(application)

                Log.d(TAG, "restoreDB: Job done.")
                ret = true

            } else {
                Log.e(TAG, "Database folder couldn't be deleted. " + "Restore operation can't continue.")
            }
        } else {
            Log.e(TAG, "Database backup couldn't be done.")
        }
        return ret
    }

    @Throws(IOException::class)
    fun rollbackDatabase(): Boolean {
        // Unlike restoreDatabase, nothing is backed up or deleted first. The source is the root of
        // cacheDir rather than its userBackup folder, and the current files are overwritten in
        // place.
        var ret = false

        if (AppDatabase.instance != null) {
            //unlock db
            val db = AppDatabase.getInstance(application)
            db?.close()

            //Set db instance null
            AppDatabase.instance = null
        }
        val cacheDirPath = application.cacheDir.canonicalPath

        //prepare backup db files
        val userDB = File(cacheDirPath, DB_NAME)
        val userDBShm = File(userDB.parent, "$DB_NAME-shm")
        val userDBWal = File(userDB.parent, "$DB_NAME-wal")

        //prepare target db files
        val dbDir = File(application.applicationInfo.dataDir + "/databases")
        val dbDB = File(dbDir, DB_NAME)
        val dbDBShm = File(dbDB.parent, "$DB_NAME-shm")
        val dbDBWal = File(dbDB.parent, "$DB_NAME-wal")

        //restore
        try {
            val fileUtil = FileUtils()

            // As in restoreDatabase, only the main file is copied unconditionally, and any
            // exception makes the method return false.
            fileUtil.copyFile(userDB, dbDB)
            if (userDBShm.exists()) {
                fileUtil.copyFile(userDBShm, dbDBShm)
            }
            if (userDBWal.exists()) {
                fileUtil.copyFile(userDBWal, dbDBWal)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error performing rollbackDB method.", e)
            return ret
        }

        Log.d(TAG, "rollbackDB: Job done.")
        ret = true

        return ret
    }

    /**
     * Clears earlier user backups, then brings the zip behind the URI into cacheDir/userBackup and
     * unzips it there. It returns whether DB_NAME was extracted, which is its only success signal,
     * because copy and unzip errors are logged rather than thrown.
     */
    @Throws(IOException::class)
    fun saveUserBackup(userBackupUri: Uri): Boolean {
        //clean up operation
        AppDatabase.clearUserBackups(application)

        var backupLoc = ""

        //save userBackup db files to cache dir
        val cacheDirPath = application.cacheDir.canonicalPath
        backupLoc = cacheDirPath + "/userBackup"
        val workingDir = File(backupLoc)
        if (!workingDir.exists()) {
            // mkdir creates only the last folder level, which is enough because cacheDir already
            // exists.
            workingDir.mkdir()
        }

        val fileUtil = FileUtils()
        var dbChooser: File? = null
        //copying the file to a temporary location to be viewable as a normal file.
        //virtual documents have no plain file behind them
        var isVirtualFile = false
        // Only document URIs are queried for flags. If the cursor has no row, flags is 0, which
        // means not virtual. A null cursor fails the !! assertion and throws.
        if (DocumentsContract.isDocumentUri(application, userBackupUri)) {
            val cursor: Cursor = application.contentResolver.query(
                userBackupUri, arrayOf("flags"), null, null, null
            )!!
            val flags = if (cursor.moveToFirst()) cursor.getInt(0) else 0
            cursor.close()
            // Below Android N the FLAG_VIRTUAL_DOCUMENT test is not used, and isPlainFileUri
            // decides instead.
            isVirtualFile = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                fileUtil.isPlainFileUri(userBackupUri)
            } else {
                (flags and DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT) != 0
            }
        }
        // For virtual or plain-file URIs, the content is copied to
        // userBackup/virtualFiles/tmp_vf.zip and that copy is used. Otherwise the URI's own path
        // is tried as a file.
        if (isVirtualFile || fileUtil.isPlainFileUri(userBackupUri)) {
            val fileVf = fileUtil.copyUriToFile(
                application,
                userBackupUri, "${cacheDirPath}/userBackup/virtualFiles",
                "tmp_vf.zip", "file/*.zip"
            )
            // Removes the root_path segment, e.g. /root_path/storage/b.zip becomes /storage/b.zip.
            val correctPath = fileVf?.path?.replace("/root_path/", "/")
            dbChooser = correctPath?.let { File(it) }
        } else {
            dbChooser = userBackupUri.path?.replace("/root_path/", "/")?.let { File(it) }
            // If the mapped path does not exist, the case is reported to CrashReporter and the
            // same copy into virtualFiles is made.
            if (dbChooser != null && !dbChooser.exists()) {
                CrashReporter.reporter.reportException(Exception("Trying to restore a non-mapped virtual file: uri.authority = ${userBackupUri.authority}"))

                val fileVf = fileUtil.copyUriToFile(
                    application,
                    userBackupUri, "${cacheDirPath}/userBackup/virtualFiles",
                    "tmp_vf.zip", "file/*.zip"
                )
                val correctPath = fileVf?.path?.replace("/root_path/", "/")
                dbChooser = correctPath?.let { File(it) }
            }
        }

        // The bytes are read again from the URI itself. dbChooser supplies only the output name
        // and must not be null; e.g. a chooser named tmp_vf.zip yields userBackup/tmp_vf.zip.
        val inputStream = application.contentResolver.openInputStream(userBackupUri)
        if (dbChooser != null && inputStream != null) {
            Log.d(TAG, "saveUserBackup: Preparing to copy userBK files to $cacheDirPath/userBackup")

            val bkOut = File(backupLoc, dbChooser.name)
            // An older file with the same name is deleted so that the new copy replaces it.
            if (bkOut.exists()) {
                bkOut.delete()
            }
            val fOut = FileOutputStream(bkOut)
            inputStream.copyTo(fOut)

            inputStream.close()
            fOut.close()
        } else {
            Log.e(TAG, "saveUserBackup: File is null. Check getFileFromUri method. $dbChooser")
        }

        // The first zip listed in userBackup is unpacked into that same folder.
        val userBkZipFiles = AppDatabase.listZipFiles("$cacheDirPath/userBackup")
        if (userBkZipFiles != null) {
            val dir = "$cacheDirPath/userBackup"
            val zipFile = userBkZipFiles[0]
            val workingDirs = File(dir)
            if (!workingDirs.exists()) {
                workingDirs.mkdir()
            }
            val fis: FileInputStream
            try {
                fis = FileInputStream(zipFile)
                val zipInputStream = ZipInputStream(fis)
                var zipEntry: ZipEntry? = null
                // Reads each entry until nextEntry returns null. Folder entries are created as
                // directories, and file entries are written to dir plus the entry name.
                while (zipInputStream.nextEntry.also {
                        zipEntry = it
                    } != null) {
                    val fileName = zipEntry!!.name
                    if (zipEntry!!.isDirectory) {
                        val path = File(dir, fileName).canonicalPath
                        // Any entry whose canonical path falls outside dir throws
                        // SecurityException; e.g. ../x resolves outside dir. The catch below logs
                        // it and stops extraction, so later entries are not written.
                        if (!path.startsWith(dir + File.separator)) {
                            throw SecurityException("Zip Path Traversal Vulnerability")
                        }
                        val fmd = File(dir, fileName)
                        if (!fmd.exists()) {
                            fmd.mkdir()
                        }
                    } else {
                        if (!File(dir, fileName).canonicalPath.startsWith(dir + File.separator)) {
                            throw SecurityException("Zip Path Traversal Vulnerability")
                        }
                        val fos = FileOutputStream("$dir/${fileName}")
                        var c: Int
                        // Copies the entry one byte at a time until read returns -1 at the end of
                        // the entry.
                        while (zipInputStream.read().also { c = it } != -1) {
                            fos.write(c)
                        }
                        zipInputStream.closeEntry()
                        fos.close()
                    }
                }
                zipInputStream.close()

                Log.d("FileUtils", "unzip: Job done.")
            } catch (e: Exception) {
                // All unzip errors, including the path check, are only logged. The result then
                // depends on what was extracted before the failure.
                Log.e("FileUtils", "Error on unzip method.", e)
            }
        }

        val userBkDir = "$cacheDirPath/userBackup"
        val userBKZipFile = arrayOf(
            File(userBkDir, DB_NAME),
            File(userBkDir, "$DB_NAME-shm"),
            File(userBkDir, "$DB_NAME-wal")
        )

        // Success means only that the main database file exists in userBackup; the -shm and -wal
        // files are not checked.
        return userBKZipFile[0].exists()
    }

    /**
     * Every path in this class is built from DB_NAME plus the -shm and -wal suffixes.
     */
    private companion object {
        const val TAG = "AppDatabase"
        const val DB_NAME = "DWSDatabase.db"
    }
}
