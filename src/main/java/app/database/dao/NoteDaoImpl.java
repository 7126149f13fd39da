package app.database.dao;

import androidx.room.RoomDatabase;

/**
 * The Note DAO of AppDatabase_Impl; it keeps the database like the other DAOs.
 */
public final class NoteDaoImpl extends NoteDao {
    private final RoomDatabase __db;

    public NoteDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
    }
}
