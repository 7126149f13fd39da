package app.database.dao;

/**
 * Room DAO of the Note table (noteDao()); no query of its own is called.
 */
public abstract class NoteDao {
}
