/*
 * Holds the shared AppDatabase instance, and construction throws if getInstance returns null.
 */
package app.backup

import android.app.Application
import tech.torbevik.dws.app.architecture.model.room.AppDatabase

class DatabaseHolder(application: Application) {

    val database: AppDatabase = AppDatabase.getInstance(application)!!
}
