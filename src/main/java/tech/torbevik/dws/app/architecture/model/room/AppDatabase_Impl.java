package tech.torbevik.dws.app.architecture.model.room;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.database.dao.CounterDao;
import dao.CounterDaoImpl;
import app.database.dao.GameLevelDao;
import dao.GameLevelDaoImpl;
import app.database.dao.GameLevelHistoryDao;
import dao.GameLevelHistoryDaoImpl;
import dao.GoalDao;
import dao.GoalDaoImpl;
import dao.GoalTypeDao;
import app.database.dao.GoalTypeDaoImpl;
import dao.NoteDao;
import dao.NoteDaoImpl;
import dao.NotificationDao;
import dao.NotificationDaoImpl;
import dao.NotificationTypeDao;
import app.channel.AppDataSource;
import datasource.GoalDaoV21_Impl;
import datasource.GoalWithCountersDaoV7_Impl;
import app.channel.StatusSource;

import app.background.h_2;
import app.background.k_2;
import app.background.x_2;

/**
 * Concrete AppDatabase. It builds the open helper that creates and checks the schema, names the
 * tables it tracks, and hands out one lazily created DAO instance per type.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Every DAO field is volatile, and each is written only inside synchronized(this). A getter's
     * unlocked null check therefore sees either null or a fully built instance.
     */
    public volatile CounterDao _counterDao;

    public volatile GameLevelDao _gameLevelDao;

    public volatile GameLevelHistoryDao _gameLevelHistoryDao;

    public volatile GoalDao _goalDao;

    public volatile GoalTypeDao _goalTypeDao;

    public volatile NoteDao _noteDao;

    public volatile NotificationDao _notificationDao;

    public volatile StatusSource _reminderDao;

    public volatile AppDataSource _notificationTypeDao2;

    /**
     * Builds the open helper from the configuration. The first hash passed after the callback must
     * stay identical to the identity_hash that a() writes into room_master_table, so a schema
     * change has to update both strings together.
     */
    @Override
    public c1.c e(h_2 configuration) {
        final x_2 openHelper = new x_2(configuration, new x_2.a_2(8) {
            // Creates all tables and indices of the schema.
            @Override
            public void a(c1.b_2 _db) {
                // Counter references Goal before Goal is created. SQLite accepts this because
                // foreign key targets are resolved when rows are written, not at CREATE time. Goal
                // and Counter reference each other, so no creation order could avoid a forward
                // reference.
                _db.k("CREATE TABLE IF NOT EXISTS `Counter` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GoalId` INTEGER, `StartDate` TEXT, `EndDate` TEXT, `Counter` INTEGER NOT NULL, `Record` INTEGER NOT NULL, `EndComment` TEXT, `Paused` INTEGER NOT NULL, `Stopped` INTEGER NOT NULL, FOREIGN KEY(`GoalId`) REFERENCES `Goal`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT )");
                // Each foreign key column gets its own non-unique index. b() expects exactly these
                // index names, so a rename here must be repeated there.
                _db.k("CREATE INDEX IF NOT EXISTS `index_Counter_GoalId` ON `Counter` (`GoalId`)");
                // GameLevel, GoalType and NotificationType have no AUTOINCREMENT, unlike the other
                // tables. SQLite may reuse the ids of deleted rows in these three tables.
                _db.k("CREATE TABLE IF NOT EXISTS `GameLevel` (`Id` INTEGER NOT NULL, `Name` TEXT, `DaysCount` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
                // Every foreign key uses ON DELETE RESTRICT. Where foreign keys are enforced, a
                // referenced row cannot be deleted while dependents still point at it. For
                // example, a Goal stays while any Counter, GameLevelHistory, Notification or Note
                // row names it.
                _db.k("CREATE TABLE IF NOT EXISTS `GameLevelHistory` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GoalId` INTEGER NOT NULL, `CounterId` INTEGER, `GameLevelId` INTEGER NOT NULL, `EventDate` TEXT, FOREIGN KEY(`GameLevelId`) REFERENCES `GameLevel`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`GoalId`) REFERENCES `Goal`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`CounterId`) REFERENCES `Counter`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT )");
                _db.k("CREATE INDEX IF NOT EXISTS `index_GameLevelHistory_GoalId` ON `GameLevelHistory` (`GoalId`)");
                _db.k("CREATE INDEX IF NOT EXISTS `index_GameLevelHistory_CounterId` ON `GameLevelHistory` (`CounterId`)");
                _db.k("CREATE INDEX IF NOT EXISTS `index_GameLevelHistory_GameLevelId` ON `GameLevelHistory` (`GameLevelId`)");
                // Goal needs both CurrentCounterId and RecordCounterId, which are NOT NULL and
                // reference Counter. Counter.GoalId may be null, so where foreign keys are
                // enforced a counter can be inserted first with a null GoalId and linked once the
                // goal exists. Removing a goal with its counters likewise needs the counters'
                // GoalId cleared first, because the goal's counter columns cannot be emptied.
                _db.k("CREATE TABLE IF NOT EXISTS `Goal` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CurrentCounterId` INTEGER NOT NULL, `RecordCounterId` INTEGER NOT NULL, `GoalTypeId` INTEGER NOT NULL, `Title` TEXT, `Description` TEXT, `CreationDate` TEXT, `Favorite` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Order` INTEGER NOT NULL, `Paused` INTEGER NOT NULL, `LastMilestoneNotificationDate` TEXT, `Stopped` INTEGER NOT NULL, FOREIGN KEY(`CurrentCounterId`) REFERENCES `Counter`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`RecordCounterId`) REFERENCES `Counter`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`GoalTypeId`) REFERENCES `GoalType`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT )");
                _db.k("CREATE INDEX IF NOT EXISTS `index_Goal_CurrentCounterId` ON `Goal` (`CurrentCounterId`)");
                _db.k("CREATE INDEX IF NOT EXISTS `index_Goal_RecordCounterId` ON `Goal` (`RecordCounterId`)");
                _db.k("CREATE INDEX IF NOT EXISTS `index_Goal_GoalTypeId` ON `Goal` (`GoalTypeId`)");
                _db.k("CREATE TABLE IF NOT EXISTS `GoalType` (`Id` INTEGER NOT NULL, `Name` TEXT, PRIMARY KEY(`Id`))");
                _db.k("CREATE TABLE IF NOT EXISTS `Notification` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `NotificationTypeId` INTEGER NOT NULL, `GoalId` INTEGER NOT NULL, `Clicked` INTEGER NOT NULL, `CreationDate` TEXT, `Description` TEXT, `Detail` TEXT, FOREIGN KEY(`NotificationTypeId`) REFERENCES `NotificationType`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`GoalId`) REFERENCES `Goal`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT )");
                _db.k("CREATE INDEX IF NOT EXISTS `index_Notification_NotificationTypeId` ON `Notification` (`NotificationTypeId`)");
                _db.k("CREATE INDEX IF NOT EXISTS `index_Notification_GoalId` ON `Notification` (`GoalId`)");
                _db.k("CREATE TABLE IF NOT EXISTS `NotificationType` (`Id` INTEGER NOT NULL, `Name` TEXT, PRIMARY KEY(`Id`))");
                _db.k("CREATE TABLE IF NOT EXISTS `Note` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GoalId` INTEGER, `EventDate` TEXT, `Comment` TEXT, FOREIGN KEY(`GoalId`) REFERENCES `Goal`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT )");
                _db.k("CREATE INDEX IF NOT EXISTS `index_Note_GoalId` ON `Note` (`GoalId`)");
                // The fixed id combined with INSERT OR REPLACE keeps room_master_table at one row;
                // running a() again overwrites that row instead of adding another.
                _db.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9b406dee4cb005a2564541e8d4cddd8f')");
            }

            // Compares each table of the opened database with the expected schema.
            @Override
            public x_2.b_2 b(c1.b_2 _db) {
                // Each expected description mirrors the DDL in a(). The boolean follows NOT NULL,
                // and the int is 1 only for the primary-key column. A column edited in a() without
                // the same edit here makes this check fail on every open. Map capacities equal the
                // column counts, for example 9 for Counter.
                final HashMap<String, b1.d_2.a_2> _columnsCounter = new HashMap<String, b1.d_2.a_2>(9);
                _columnsCounter.put("Id", new b1.d_2.a_2("Id", "INTEGER", true, 1, null, 1));
                _columnsCounter.put("GoalId", new b1.d_2.a_2("GoalId", "INTEGER", false, 0, null, 1));
                _columnsCounter.put("StartDate", new b1.d_2.a_2("StartDate", "TEXT", false, 0, null, 1));
                _columnsCounter.put("EndDate", new b1.d_2.a_2("EndDate", "TEXT", false, 0, null, 1));
                _columnsCounter.put("Counter", new b1.d_2.a_2("Counter", "INTEGER", true, 0, null, 1));
                _columnsCounter.put("Record", new b1.d_2.a_2("Record", "INTEGER", true, 0, null, 1));
                _columnsCounter.put("EndComment", new b1.d_2.a_2("EndComment", "TEXT", false, 0, null, 1));
                _columnsCounter.put("Paused", new b1.d_2.a_2("Paused", "INTEGER", true, 0, null, 1));
                _columnsCounter.put("Stopped", new b1.d_2.a_2("Stopped", "INTEGER", true, 0, null, 1));
                final HashSet<b1.d_2.b_2> _foreignKeysCounter = new HashSet<b1.d_2.b_2>(1);
                // In each foreign-key entry the delete action comes before the update action. This
                // is the reverse of their order in the DDL.
                _foreignKeysCounter.add(new b1.d_2.b_2("Goal", "RESTRICT", "NO ACTION", Arrays.asList("GoalId"), Arrays.asList("Id")));
                final HashSet<b1.d_2.d_3> _indicesCounter = new HashSet<b1.d_2.d_3>(1);
                // false marks a non-unique index, matching CREATE INDEX without UNIQUE.
                _indicesCounter.add(new b1.d_2.d_3("index_Counter_GoalId", false, Arrays.asList("GoalId"), Arrays.asList("ASC")));
                final b1.d_2 _infoCounter = new b1.d_2("Counter", _columnsCounter, _foreignKeysCounter, _indicesCounter);
                // Reads the current shape of the table from the opened database, to be compared
                // with the expected description.
                final b1.d_2 _existingCounter = b1.d_2.a(_db, "Counter");
                // The first mismatching table ends the check with false and an Expected/Found
                // message. Tables after it are not inspected.
                if (!_infoCounter.equals(_existingCounter)) {
                    return new x_2.b_2(false, "Counter(tech.torbevik.dws.app.architecture.model.room.entities.Counter).\n"
                            + " Expected:\n" + _infoCounter + "\n"
                            + " Found:\n" + _existingCounter);
                }
                final HashMap<String, b1.d_2.a_2> _columnsGameLevel = new HashMap<String, b1.d_2.a_2>(3);
                _columnsGameLevel.put("Id", new b1.d_2.a_2("Id", "INTEGER", true, 1, null, 1));
                _columnsGameLevel.put("Name", new b1.d_2.a_2("Name", "TEXT", false, 0, null, 1));
                _columnsGameLevel.put("DaysCount", new b1.d_2.a_2("DaysCount", "INTEGER", true, 0, null, 1));
                final HashSet<b1.d_2.b_2> _foreignKeysGameLevel = new HashSet<b1.d_2.b_2>(0);
                final HashSet<b1.d_2.d_3> _indicesGameLevel = new HashSet<b1.d_2.d_3>(0);
                final b1.d_2 _infoGameLevel = new b1.d_2("GameLevel", _columnsGameLevel, _foreignKeysGameLevel, _indicesGameLevel);
                final b1.d_2 _existingGameLevel = b1.d_2.a(_db, "GameLevel");
                if (!_infoGameLevel.equals(_existingGameLevel)) {
                    return new x_2.b_2(false, "GameLevel(tech.torbevik.dws.app.architecture.model.room.entities.GameLevel).\n"
                            + " Expected:\n" + _infoGameLevel + "\n"
                            + " Found:\n" + _existingGameLevel);
                }
                final HashMap<String, b1.d_2.a_2> _columnsGameLevelHistory = new HashMap<String, b1.d_2.a_2>(5);
                _columnsGameLevelHistory.put("Id", new b1.d_2.a_2("Id", "INTEGER", true, 1, null, 1));
                _columnsGameLevelHistory.put("GoalId", new b1.d_2.a_2("GoalId", "INTEGER", true, 0, null, 1));
                _columnsGameLevelHistory.put("CounterId", new b1.d_2.a_2("CounterId", "INTEGER", false, 0, null, 1));
                _columnsGameLevelHistory.put("GameLevelId", new b1.d_2.a_2("GameLevelId", "INTEGER", true, 0, null, 1));
                _columnsGameLevelHistory.put("EventDate", new b1.d_2.a_2("EventDate", "TEXT", false, 0, null, 1));
                final HashSet<b1.d_2.b_2> _foreignKeysGameLevelHistory = new HashSet<b1.d_2.b_2>(3);
                _foreignKeysGameLevelHistory.add(new b1.d_2.b_2("GameLevel", "RESTRICT", "NO ACTION", Arrays.asList("GameLevelId"), Arrays.asList("Id")));
                _foreignKeysGameLevelHistory.add(new b1.d_2.b_2("Goal", "RESTRICT", "NO ACTION", Arrays.asList("GoalId"), Arrays.asList("Id")));
                _foreignKeysGameLevelHistory.add(new b1.d_2.b_2("Counter", "RESTRICT", "NO ACTION", Arrays.asList("CounterId"), Arrays.asList("Id")));
                final HashSet<b1.d_2.d_3> _indicesGameLevelHistory = new HashSet<b1.d_2.d_3>(3);
                _indicesGameLevelHistory.add(new b1.d_2.d_3("index_GameLevelHistory_GoalId", false, Arrays.asList("GoalId"), Arrays.asList("ASC")));
                _indicesGameLevelHistory.add(new b1.d_2.d_3("index_GameLevelHistory_CounterId", false, Arrays.asList("CounterId"), Arrays.asList("ASC")));
                _indicesGameLevelHistory.add(new b1.d_2.d_3("index_GameLevelHistory_GameLevelId", false, Arrays.asList("GameLevelId"), Arrays.asList("ASC")));
                final b1.d_2 _infoGameLevelHistory = new b1.d_2("GameLevelHistory", _columnsGameLevelHistory, _foreignKeysGameLevelHistory, _indicesGameLevelHistory);
                final b1.d_2 _existingGameLevelHistory = b1.d_2.a(_db, "GameLevelHistory");
                if (!_infoGameLevelHistory.equals(_existingGameLevelHistory)) {
                    return new x_2.b_2(false, "GameLevelHistory(tech.torbevik.dws.app.architecture.model.room.entities.GameLevelHistory).\n"
                            + " Expected:\n" + _infoGameLevelHistory + "\n"
                            + " Found:\n" + _existingGameLevelHistory);
                }
                final HashMap<String, b1.d_2.a_2> _columnsGoal = new HashMap<String, b1.d_2.a_2>(13);
                _columnsGoal.put("Id", new b1.d_2.a_2("Id", "INTEGER", true, 1, null, 1));
                _columnsGoal.put("CurrentCounterId", new b1.d_2.a_2("CurrentCounterId", "INTEGER", true, 0, null, 1));
                _columnsGoal.put("RecordCounterId", new b1.d_2.a_2("RecordCounterId", "INTEGER", true, 0, null, 1));
                _columnsGoal.put("GoalTypeId", new b1.d_2.a_2("GoalTypeId", "INTEGER", true, 0, null, 1));
                _columnsGoal.put("Title", new b1.d_2.a_2("Title", "TEXT", false, 0, null, 1));
                _columnsGoal.put("Description", new b1.d_2.a_2("Description", "TEXT", false, 0, null, 1));
                _columnsGoal.put("CreationDate", new b1.d_2.a_2("CreationDate", "TEXT", false, 0, null, 1));
                _columnsGoal.put("Favorite", new b1.d_2.a_2("Favorite", "INTEGER", true, 0, null, 1));
                _columnsGoal.put("Archived", new b1.d_2.a_2("Archived", "INTEGER", true, 0, null, 1));
                _columnsGoal.put("Order", new b1.d_2.a_2("Order", "INTEGER", true, 0, null, 1));
                _columnsGoal.put("Paused", new b1.d_2.a_2("Paused", "INTEGER", true, 0, null, 1));
                _columnsGoal.put("LastMilestoneNotificationDate", new b1.d_2.a_2("LastMilestoneNotificationDate", "TEXT", false, 0, null, 1));
                _columnsGoal.put("Stopped", new b1.d_2.a_2("Stopped", "INTEGER", true, 0, null, 1));
                final HashSet<b1.d_2.b_2> _foreignKeysGoal = new HashSet<b1.d_2.b_2>(3);
                // Goal has two foreign keys to Counter that differ only in their local column, so
                // both entries are listed.
                _foreignKeysGoal.add(new b1.d_2.b_2("Counter", "RESTRICT", "NO ACTION", Arrays.asList("CurrentCounterId"), Arrays.asList("Id")));
                _foreignKeysGoal.add(new b1.d_2.b_2("Counter", "RESTRICT", "NO ACTION", Arrays.asList("RecordCounterId"), Arrays.asList("Id")));
                _foreignKeysGoal.add(new b1.d_2.b_2("GoalType", "RESTRICT", "NO ACTION", Arrays.asList("GoalTypeId"), Arrays.asList("Id")));
                final HashSet<b1.d_2.d_3> _indicesGoal = new HashSet<b1.d_2.d_3>(3);
                _indicesGoal.add(new b1.d_2.d_3("index_Goal_CurrentCounterId", false, Arrays.asList("CurrentCounterId"), Arrays.asList("ASC")));
                _indicesGoal.add(new b1.d_2.d_3("index_Goal_RecordCounterId", false, Arrays.asList("RecordCounterId"), Arrays.asList("ASC")));
                _indicesGoal.add(new b1.d_2.d_3("index_Goal_GoalTypeId", false, Arrays.asList("GoalTypeId"), Arrays.asList("ASC")));
                final b1.d_2 _infoGoal = new b1.d_2("Goal", _columnsGoal, _foreignKeysGoal, _indicesGoal);
                final b1.d_2 _existingGoal = b1.d_2.a(_db, "Goal");
                if (!_infoGoal.equals(_existingGoal)) {
                    return new x_2.b_2(false, "Goal(tech.torbevik.dws.app.architecture.model.room.entities.Goal).\n"
                            + " Expected:\n" + _infoGoal + "\n"
                            + " Found:\n" + _existingGoal);
                }
                final HashMap<String, b1.d_2.a_2> _columnsGoalType = new HashMap<String, b1.d_2.a_2>(2);
                _columnsGoalType.put("Id", new b1.d_2.a_2("Id", "INTEGER", true, 1, null, 1));
                _columnsGoalType.put("Name", new b1.d_2.a_2("Name", "TEXT", false, 0, null, 1));
                final HashSet<b1.d_2.b_2> _foreignKeysGoalType = new HashSet<b1.d_2.b_2>(0);
                final HashSet<b1.d_2.d_3> _indicesGoalType = new HashSet<b1.d_2.d_3>(0);
                final b1.d_2 _infoGoalType = new b1.d_2("GoalType", _columnsGoalType, _foreignKeysGoalType, _indicesGoalType);
                final b1.d_2 _existingGoalType = b1.d_2.a(_db, "GoalType");
                if (!_infoGoalType.equals(_existingGoalType)) {
                    return new x_2.b_2(false, "GoalType(tech.torbevik.dws.app.architecture.model.room.entities.GoalType).\n"
                            + " Expected:\n" + _infoGoalType + "\n"
                            + " Found:\n" + _existingGoalType);
                }
                final HashMap<String, b1.d_2.a_2> _columnsNotification = new HashMap<String, b1.d_2.a_2>(7);
                _columnsNotification.put("Id", new b1.d_2.a_2("Id", "INTEGER", true, 1, null, 1));
                _columnsNotification.put("NotificationTypeId", new b1.d_2.a_2("NotificationTypeId", "INTEGER", true, 0, null, 1));
                _columnsNotification.put("GoalId", new b1.d_2.a_2("GoalId", "INTEGER", true, 0, null, 1));
                _columnsNotification.put("Clicked", new b1.d_2.a_2("Clicked", "INTEGER", true, 0, null, 1));
                _columnsNotification.put("CreationDate", new b1.d_2.a_2("CreationDate", "TEXT", false, 0, null, 1));
                _columnsNotification.put("Description", new b1.d_2.a_2("Description", "TEXT", false, 0, null, 1));
                _columnsNotification.put("Detail", new b1.d_2.a_2("Detail", "TEXT", false, 0, null, 1));
                final HashSet<b1.d_2.b_2> _foreignKeysNotification = new HashSet<b1.d_2.b_2>(2);
                _foreignKeysNotification.add(new b1.d_2.b_2("NotificationType", "RESTRICT", "NO ACTION", Arrays.asList("NotificationTypeId"), Arrays.asList("Id")));
                _foreignKeysNotification.add(new b1.d_2.b_2("Goal", "RESTRICT", "NO ACTION", Arrays.asList("GoalId"), Arrays.asList("Id")));
                final HashSet<b1.d_2.d_3> _indicesNotification = new HashSet<b1.d_2.d_3>(2);
                _indicesNotification.add(new b1.d_2.d_3("index_Notification_NotificationTypeId", false, Arrays.asList("NotificationTypeId"), Arrays.asList("ASC")));
                _indicesNotification.add(new b1.d_2.d_3("index_Notification_GoalId", false, Arrays.asList("GoalId"), Arrays.asList("ASC")));
                final b1.d_2 _infoNotification = new b1.d_2("Notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
                final b1.d_2 _existingNotification = b1.d_2.a(_db, "Notification");
                if (!_infoNotification.equals(_existingNotification)) {
                    return new x_2.b_2(false, "Notification(tech.torbevik.dws.app.architecture.model.room.entities.Notification).\n"
                            + " Expected:\n" + _infoNotification + "\n"
                            + " Found:\n" + _existingNotification);
                }
                final HashMap<String, b1.d_2.a_2> _columnsNotificationType = new HashMap<String, b1.d_2.a_2>(2);
                _columnsNotificationType.put("Id", new b1.d_2.a_2("Id", "INTEGER", true, 1, null, 1));
                _columnsNotificationType.put("Name", new b1.d_2.a_2("Name", "TEXT", false, 0, null, 1));
                final HashSet<b1.d_2.b_2> _foreignKeysNotificationType = new HashSet<b1.d_2.b_2>(0);
                final HashSet<b1.d_2.d_3> _indicesNotificationType = new HashSet<b1.d_2.d_3>(0);
                final b1.d_2 _infoNotificationType = new b1.d_2("NotificationType", _columnsNotificationType, _foreignKeysNotificationType, _indicesNotificationType);
                final b1.d_2 _existingNotificationType = b1.d_2.a(_db, "NotificationType");
                if (!_infoNotificationType.equals(_existingNotificationType)) {
                    return new x_2.b_2(false, "NotificationType(tech.torbevik.dws.app.architecture.model.room.entities.NotificationType).\n"
                            + " Expected:\n" + _infoNotificationType + "\n"
                            + " Found:\n" + _existingNotificationType);
                }
                final HashMap<String, b1.d_2.a_2> _columnsNote = new HashMap<String, b1.d_2.a_2>(4);
                _columnsNote.put("Id", new b1.d_2.a_2("Id", "INTEGER", true, 1, null, 1));
                _columnsNote.put("GoalId", new b1.d_2.a_2("GoalId", "INTEGER", false, 0, null, 1));
                _columnsNote.put("EventDate", new b1.d_2.a_2("EventDate", "TEXT", false, 0, null, 1));
                _columnsNote.put("Comment", new b1.d_2.a_2("Comment", "TEXT", false, 0, null, 1));
                final HashSet<b1.d_2.b_2> _foreignKeysNote = new HashSet<b1.d_2.b_2>(1);
                _foreignKeysNote.add(new b1.d_2.b_2("Goal", "RESTRICT", "NO ACTION", Arrays.asList("GoalId"), Arrays.asList("Id")));
                final HashSet<b1.d_2.d_3> _indicesNote = new HashSet<b1.d_2.d_3>(1);
                _indicesNote.add(new b1.d_2.d_3("index_Note_GoalId", false, Arrays.asList("GoalId"), Arrays.asList("ASC")));
                final b1.d_2 _infoNote = new b1.d_2("Note", _columnsNote, _foreignKeysNote, _indicesNote);
                final b1.d_2 _existingNote = b1.d_2.a(_db, "Note");
                if (!_infoNote.equals(_existingNote)) {
                    return new x_2.b_2(false, "Note(tech.torbevik.dws.app.architecture.model.room.entities.Note).\n"
                            + " Expected:\n" + _infoNote + "\n"
                            + " Found:\n" + _existingNote);
                }
                // Reached only when all eight tables matched.
                return new x_2.b_2(true, null);
            }
        }, "9b406dee4cb005a2564541e8d4cddd8f", "b3d4f348dbdec35e2fa23d5b3a922f74");
        // A null context is rejected here with IllegalArgumentException. databaseName is passed on
        // as given, including null.
        final Context context = configuration.b;
        String databaseName = configuration.c;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        } 
        return new d1.b_2(context, databaseName, openHelper, false);
    }

    @Override
    public k_2 d() {
        // There are no shadow tables or views. The names listed are the eight tables created in
        // a(); room_master_table is not among them.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new k_2(this, _shadowTablesMap, _viewTables, "Counter","GameLevel","GameLevelHistory","Goal","GoalType","Notification","NotificationType","Note");
    }

    @Override
    public List<a1.b_2> f(
        Map<Class<? extends a1.a_2>, a1.a_2> autoMigrationSpecs) {
        // There are no automatic migrations, so autoMigrationSpecs is ignored. g() returns an
        // empty set to match.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends a1.a_2>> g() {
        final HashSet<Class<? extends a1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends a1.a_2>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> h() {
        // Every type returned by the getters below is a key here, each with an empty converter
        // list.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(CounterDao.class, Collections.emptyList());
        _typeConvertersMap.put(GameLevelDao.class, Collections.emptyList());
        _typeConvertersMap.put(GameLevelHistoryDao.class, Collections.emptyList());
        _typeConvertersMap.put(GoalDao.class, Collections.emptyList());
        _typeConvertersMap.put(GoalTypeDao.class, Collections.emptyList());
        _typeConvertersMap.put(NoteDao.class, Collections.emptyList());
        _typeConvertersMap.put(NotificationDao.class, Collections.emptyList());
        _typeConvertersMap.put(NotificationTypeDao.class, Collections.emptyList());
        _typeConvertersMap.put(AppDataSource.class, Collections.emptyList());
        _typeConvertersMap.put(StatusSource.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * Returns one CounterDaoImpl per database instance. The unlocked read serves the common case.
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    @Override
    public CounterDao historyDao() {
        if (_counterDao != null) {
            return _counterDao;
        } else {
            synchronized(this) {
                if(_counterDao == null) {
                    _counterDao = new CounterDaoImpl(this);
                }
                return _counterDao;
            }
        }
    }

    /**
     * Lazily creates a single GameLevelDaoImpl, with the same locking as historyDao().
     */
    @Override
    public GameLevelDao levelDao() {
        if (_gameLevelDao != null) {
            return _gameLevelDao;
        } else {
            synchronized(this) {
                if(_gameLevelDao == null) {
                    _gameLevelDao = new GameLevelDaoImpl(this);
                }
                return _gameLevelDao;
            }
        }
    }

    /**
     * Lazily creates a single GameLevelHistoryDaoImpl, with the same locking as historyDao().
     */
    @Override
    public GameLevelHistoryDao settingsDao() {
        if (_gameLevelHistoryDao != null) {
            return _gameLevelHistoryDao;
        } else {
            synchronized(this) {
                if(_gameLevelHistoryDao == null) {
                    _gameLevelHistoryDao = new GameLevelHistoryDaoImpl(this);
                }
                return _gameLevelHistoryDao;
            }
        }
    }

    /**
     * Lazily creates a single GoalDaoV21_Impl, stored as an AppDataSource.
     */
    @Override
    public AppDataSource backupDao() {
        if (_notificationTypeDao2 != null) {
            return _notificationTypeDao2;
        } else {
            synchronized(this) {
                if(_notificationTypeDao2 == null) {
                    _notificationTypeDao2 = new GoalDaoV21_Impl(this);
                }
                return _notificationTypeDao2;
            }
        }
    }

    /**
     * Lazily creates a single GoalDaoImpl, with the same locking as historyDao().
     */
    @Override
    public GoalDao progressDao() {
        if (_goalDao != null) {
            return _goalDao;
        } else {
            synchronized(this) {
                if(_goalDao == null) {
                    _goalDao = new GoalDaoImpl(this);
                }
                return _goalDao;
            }
        }
    }

    /**
     * Lazily creates a single GoalTypeDaoImpl, with the same locking as historyDao().
     */
    @Override
    public GoalTypeDao adviceDao() {
        if (_goalTypeDao != null) {
            return _goalTypeDao;
        } else {
            synchronized(this) {
                if(_goalTypeDao == null) {
                    _goalTypeDao = new GoalTypeDaoImpl(this);
                }
                return _goalTypeDao;
            }
        }
    }

    /**
     * Lazily creates a single GoalWithCountersDaoV7_Impl, stored as a StatusSource.
     */
    @Override
    public StatusSource statisticsDao() {
        if (_reminderDao != null) {
            return _reminderDao;
        } else {
            synchronized(this) {
                if(_reminderDao == null) {
                    _reminderDao = new GoalWithCountersDaoV7_Impl(this);
                }
                return _reminderDao;
            }
        }
    }

    /**
     * Lazily creates a single NoteDaoImpl, with the same locking as historyDao().
     */
    @Override
    public NoteDao reminderDao() {
        if (_noteDao != null) {
            return _noteDao;
        } else {
            synchronized(this) {
                if(_noteDao == null) {
                    _noteDao = new NoteDaoImpl(this);
                }
                return _noteDao;
            }
        }
    }

    /**
     * Lazily creates a single NotificationDaoImpl, with the same locking as historyDao().
     */
    @Override
    public NotificationDao notificationDao() {
        if (_notificationDao != null) {
            return _notificationDao;
        } else {
            synchronized(this) {
                if(_notificationDao == null) {
                    _notificationDao = new NotificationDaoImpl(this);
                }
                return _notificationDao;
            }
        }
    }
}
