package app.database.dao;

/**
 * Room DAO of the Note table (reminderDao()); no query of its own is called.
 */
public abstract class NoteDao {
}
