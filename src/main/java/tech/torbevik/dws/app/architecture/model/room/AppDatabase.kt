/*
 * Pairs the Room database with a companion that builds one shared instance on demand, copies the
 * live database files into a timestamped zip in the cache folder, and deletes the database file.
 * getInstance builds through buildDatabase, which registers the migrations and a creation callback
 * that hands seeding to a background task. backupDatabase closes and clears the shared instance
 * under the same lock getInstance uses, so the next getInstance call reopens the database. Callers
 * of backupDatabase must not keep DAOs from the closed instance.
 */
package tech.torbevik.dws.app.architecture.model.room

import android.content.Context
import android.util.Log
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import app.concurrent.BackgroundExecutor
import app.database.dao.GoalTypeDao
import app.database.dao.CounterDao
import app.database.dao.GameLevelDaoBase
import app.database.dao.GameLevelHistoryDaoBase
import app.database.dao.NotificationDao
import app.database.dao.GoalDao
import app.database.dao.NoteDao
import app.database.dao.NotificationTypeDao
import filter.ZipFileFilter
import app.database.migration.Migration1To2
import app.database.migration.Migration2To3
import app.database.migration.Migration3To4
import app.database.migration.Migration4To5
import app.database.migration.Migration5To6
import app.database.migration.Migration6To7
import app.database.migration.Migration7To8
import app.channel.AppDataSource
import app.channel.StatusSource
import utils.FileUtils
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

/**
 * Room database exposing ten DAOs, with one shared instance kept in the companion object.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun counterDao(): CounterDao
    abstract fun gameLevelDao(): GameLevelDaoBase
    abstract fun gameLevelHistoryDao(): GameLevelHistoryDaoBase
    abstract fun goalStateDao(): AppDataSource
    abstract fun goalDao(): GoalDao
    abstract fun goalTypeDao(): GoalTypeDao
    abstract fun statisticsDao(): StatusSource
    abstract fun noteDao(): NoteDao
    abstract fun notificationDao(): NotificationDao
    abstract fun notificationTypeDao(): NotificationTypeDao

    /**
     * The companion holds the cached instance and the seven migration objects, and all file work
     * here uses the fixed name DWSDatabase.db.
     */
    companion object DatabaseManager {

        @Throws(IOException::class)
        fun backupDatabase(context: Context): Boolean {

            // Stale copies from an earlier backup are removed first, so a missing -shm or -wal
            // source cannot leave an old copy behind to be zipped with the new main file.
            val arr = arrayOf(
                File(context.cacheDir, "DWSDatabase.db"),
                File(context.cacheDir, "DWSDatabase.db-shm"),
                File(context.cacheDir, "DWSDatabase.db-wal"),
            )
            for (file in arr) {
                if (file.exists()) {
                    if (file.delete()) {
                        Log.d(TAG, "clearDBCacheFiles: file deleted = " + file.path)
                    } else {
                        Log.d(TAG, "clearDBCacheFiles: file NOT deleted = " + file.path)
                    }
                } else {
                    Log.d(TAG, "clearDBCacheFiles: file not exists = " + file.path)
                }
            }

            // Every file the filter accepts for the .zip pattern in the cache folder is deleted,
            // so after a successful call the new archive is the only one there; a null result from
            // listZipFiles skips this step.
            val files = listZipFiles(context.cacheDir.canonicalPath)
            files?.let {
                for (file in it) {
                    if (file.exists()) {
                        if (file.delete()) {
                            Log.d(TAG, "clearDBZipFiles: file deleted = " + file.path)
                        } else {
                            Log.d(TAG, "clearDBZipFiles: file NOT deleted = " + file.path)
                        }
                    }
                }
            }

            // synchronized(this) in the companion takes the same monitor as the @Synchronized
            // getInstance, so no other thread can build or hand out the instance mid-close; the
            // nested getInstance call re-enters the lock and returns the existing instance rather
            // than building one.
            synchronized(this) {
                if (instance != null) {
                    getInstance(context)?.close()
                    instance = null
                }
            }

            // dataDir/databases is where Room keeps a database built with a plain name, so these
            // are the live files of the instance just closed.
            val dbPath = File(context.applicationInfo.dataDir + "/databases")
            val dbFile = File(dbPath, "DWSDatabase.db")
            val dbShmFile = File(dbFile.parent, "DWSDatabase.db-shm")
            val dbWalFile = File(dbFile.parent, "DWSDatabase.db-wal")

            val destinyDbFile = File(context.cacheDir, "DWSDatabase.db")
            val destinyDbShmFile = File(destinyDbFile.parent, "DWSDatabase.db-shm")
            val destinyDbWalFile = File(destinyDbFile.parent, "DWSDatabase.db-wal")

            // Any exception here returns false and may leave partial copies in the cache folder;
            // the next call deletes them before copying again.
            try {
                val fileUtils = FileUtils()
                fileUtils.copyFile(dbFile, destinyDbFile)
                if (dbShmFile.exists()) {
                    fileUtils.copyFile(dbShmFile, destinyDbShmFile)
                }
                if (dbWalFile.exists()) {
                    fileUtils.copyFile(dbWalFile, destinyDbWalFile)
                }
            } catch (ex: Exception) {
                Log.e(TAG, "Error performing backupDB method.", ex)
                return false
            }

            Log.d(TAG, "backupDB: Zipping files...")
            try {
                // The pattern gives 17 digits down to milliseconds, so two backups made in the
                // same second still get different file names.
                val sdf = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())
                val currentTimestamp = sdf.format(Calendar.getInstance().time)
                // All three cache paths are passed even when the -shm or -wal copy was skipped
                // above, and a false result from zipFiles is reported the same way as an
                // exception.
                if (!FileUtils().zipFiles(arrayOf(destinyDbFile, destinyDbShmFile, destinyDbWalFile), File(context.cacheDir, "${currentTimestamp}_dws_backup.zip"))) {
                    Log.e(TAG, "Error performing backupDB method (Zip files failed).")
                    return false
                }
            } catch (ex: Exception) {
                Log.e(TAG, "Error performing backupDB method (Zipping files).", ex)
                return false
            }

            Log.d(TAG, "backupDB: Job done.")
            return true
        }

        /**
         * Returns null when the path is not an existing directory; otherwise returns whatever
         * listFiles gives, which can be null or empty.
         */
        fun listZipFiles(path: String): Array<File>? {
            val directory = File(path)
            if (directory.exists() && directory.isDirectory) {
                val files = directory.listFiles(ZipFileFilter(Pattern.compile(".*\\.zip")))
                if (null == files || files.isEmpty()) {
                    Log.d(TAG, "getDBZipFiles: No file found.")
                } else {
                    Log.d(TAG, "getDBZipFiles: " + files.size + " files found.")
                }
                return files
            }
            return null
        }

        @Throws(IOException::class)
        fun clearUserBackups(context: Context) {
            // canonicalPath can throw IOException, which is why the method declares it.
            val userBackupFolder = File(context.cacheDir.canonicalPath + "/userBackup")
            FileUtils().deleteFolder(userBackupFolder)
        }

        /**
         * The 250 ms sleep runs only on the call that builds the instance, while the lock is still
         * held, so every other caller waits at least that long too. If the seeder runs on another
         * thread, its getInstance call blocks on this lock until the instance is stored. The
         * return is non-null whenever buildDatabase returns normally.
         */
        @Synchronized
        fun getInstance(context: Context): AppDatabase? {
            if (instance == null) {
                instance = buildDatabase(context = context)
                try {
                    Thread.sleep(250L)
                } catch (ie: InterruptedException) {
                    ie.printStackTrace()
                }
            }
            return instance
        }

        fun buildDatabase(context: Context): AppDatabase {

            // allowMainThreadQueries stops Room from rejecting DAO calls made on the main thread.
            val builder = Room.databaseBuilder(context, AppDatabase::class.java, "DWSDatabase.db").allowMainThreadQueries()
            builder.addCallback(OnCreateCallback(context))

            // Room chains the registered migrations from the file's version up to the current one;
            // with no fallback set, opening fails if no chain reaches it.
            builder.addMigrations(migration1)
            builder.addMigrations(migration2)
            builder.addMigrations(migration3)
            builder.addMigrations(migration4)
            builder.addMigrations(migration5)
            builder.addMigrations(migration6)
            builder.addMigrations(migration7)

            val database = builder.build()
            // open the database so that the callbacks run
            database.openHelper.writableDatabase.query(SimpleSQLiteQuery("SELECT 1", null)).close()

            return database
        }


        /**
         * Only the main file is removed. The method returns false only when delete fails and true
         * when the file is gone or was never there.
         */
        fun deleteDatabase(context: Context): Boolean {
            val dbPath = File(context.applicationInfo.dataDir + "/databases")
            val dbFile = File(dbPath, "DWSDatabase.db")
            if (dbFile.exists()) {
                if (!dbFile.delete()) {
                    Log.d("AppDatabase", "Failed to delete database")
                    return false
                }
                Log.d("AppDatabase", "Database deleted")
            } else {
                Log.d("AppDatabase", "Database folder not exists")
            }
            return true
        }


        /**
         * Room calls onCreate only when the database file is first created, not when an existing
         * file is opened, so the seeder runs once per fresh database. It is handed to
         * BackgroundExecutor with the context rather than using the db handle passed in.
         */
        class OnCreateCallback(
            private val context: Context,
        ) : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                BackgroundExecutor.execute(InitialDataSeeder(context = context))
            }
        }

        private const val TAG = "AppDatabase"

        /**
         * Volatile so the unsynchronized null checks of the backup manager see the latest value.
         */
        @Volatile
        internal var instance: AppDatabase? = null

        /**
         * Created once with the companion and reused by every buildDatabase call.
         */
        internal val migration1 = Migration1To2()
        internal val migration2 = Migration2To3()
        internal val migration3 = Migration3To4()
        internal val migration4 = Migration4To5()
        internal val migration5 = Migration5To6()
        internal val migration6 = Migration6To7()
        internal val migration7 = Migration7To8()
    }
}
