/*
 * Maps rows of the Goal table, inner-joined with the Counter row named by CurrentCounterId, into
 * GoalState objects that carry a Goal, the counter's start date and a day count. getGoal,
 * getGoalById and getAll run one-shot queries on the calling thread. Each acquires a pooled
 * RoomSQLiteQuery, reads the cursor and releases both in a finally block. observeAll instead wraps
 * the same row mapping in a callable that Room's invalidation tracker reruns whenever Goal or
 * Counter changes. All four methods repeat the same column-to-field mapping and share the one
 * dateConverter, so a schema change has to be made in every copy of that mapping.
 */
package app.channel;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import converter.DateConverter;
import model.goal.Goal;
import viewmodel.state.GoalState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads goals joined with their current counter and wraps each row in a GoalState.
 */
public final class GoalDaoImpl extends AppDataSource {

    /**
     * The Room database every query runs against; the callable built in observeAll reads this same
     * field each time it runs, not a copy taken at creation.
     */
    public final RoomDatabase database;

    /**
     * One converter instance is shared by every method and by the observeAll callable. It turns
     * the text read from CreationDate, LastMilestoneNotificationDate and startDate into Date
     * values, and it is handed null whenever one of those columns is null.
     */
    public final DateConverter dateConverter = new DateConverter();

    /**
     * Only stores the database; no query runs until one of the methods is called.
     */
    public GoalDaoImpl(final RoomDatabase database) {
        this.database = database;
    }

    /**
     * Returns the single top goal: favorites first, because Favorite DESC puts 1 before 0, then
     * the lowest Order, then the lowest Id as the final tie-break. For example, goal 3 (Favorite
     * 0, Order 1) and goal 7 (Favorite 1, Order 9) yield goal 7. Returns null when no goal has a
     * matching current counter row.
     */
    @Override
    public GoalState getGoal(){
        // recordDaysCount is the literal 0 here, so the returned state's index is always 0; only
        // observeAll reads a real count. Order is quoted with backticks because ORDER is an SQL
        // keyword. The inner join drops any goal whose CurrentCounterId matches no Counter row.
        final String sql = "SELECT g.*, c.StartDate AS startDate, 0 AS recordDaysCount FROM Goal g " +
                "INNER JOIN Counter c ON g.CurrentCounterId = c.Id " +
                "ORDER BY g.Favorite DESC, g.`Order` ASC, g.Id ASC LIMIT 1";

        // The second argument is the number of bind parameters, zero here. The pooled statement
        // has to be handed back with release(), which the finally block does.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotSuspendingTransaction();

        // false asks DBUtil to use the cursor as returned rather than copying it into memory, and
        // null means no cancellation signal is attached.
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        GoalState result = null;

        try {
            // Each result is used as a column index by the cursor reads below.
            final int goal_id = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            final int goal_current_counter_id = CursorUtil.getColumnIndexOrThrow(cursor, "CurrentCounterId");
            final int goal_record_counter_id = CursorUtil.getColumnIndexOrThrow(cursor, "RecordCounterId");
            final int goal_goal_type_id = CursorUtil.getColumnIndexOrThrow(cursor, "GoalTypeId");
            final int goal_title = CursorUtil.getColumnIndexOrThrow(cursor, "Title");
            final int goal_description = CursorUtil.getColumnIndexOrThrow(cursor, "Description");
            final int goal_creation_date = CursorUtil.getColumnIndexOrThrow(cursor, "CreationDate");
            final int goal_favorite = CursorUtil.getColumnIndexOrThrow(cursor, "Favorite");
            final int goal_archived = CursorUtil.getColumnIndexOrThrow(cursor, "Archived");
            final int goal_order = CursorUtil.getColumnIndexOrThrow(cursor, "Order");
            final int goal_paused = CursorUtil.getColumnIndexOrThrow(cursor, "Paused");
            final int goal_last_milestone_notification_date = CursorUtil.getColumnIndexOrThrow(cursor, "LastMilestoneNotificationDate");
            final int goal_stopped = CursorUtil.getColumnIndexOrThrow(cursor, "Stopped");

            // startDate and recordDaysCount are the aliases given in the SELECT, not Goal columns.
            // getColumnIndexOrThrow throws if any name is absent, and because that happens inside
            // try, the finally block still closes the cursor and releases the statement.
            final int state_date_started = CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
            final int state_record_days_count = CursorUtil.getColumnIndexOrThrow(cursor, "recordDaysCount");

            // Only the first row is read; LIMIT 1 means there is at most one.
            if (cursor.moveToFirst()) {

                Goal goal = null;
                // The Goal is left null only when all thirteen goal columns are null at once. A
                // row with any non-null goal column builds a Goal, and the GoalState below is
                // built either way.
                final boolean isNull = cursor.isNull(goal_id) && cursor.isNull(goal_current_counter_id)
                        && cursor.isNull(goal_record_counter_id) && cursor.isNull(goal_goal_type_id)
                        && cursor.isNull(goal_title) && cursor.isNull(goal_description)
                        && cursor.isNull(goal_creation_date) && cursor.isNull(goal_favorite)
                        && cursor.isNull(goal_archived) && cursor.isNull(goal_order)
                        && cursor.isNull(goal_paused) && cursor.isNull(goal_last_milestone_notification_date)
                        && cursor.isNull(goal_stopped);

                if (!isNull) {
                    // The constructor's second argument comes from CurrentCounterId, not Id; Id
                    // goes into id below.
                    final int goal_current_counter_id2 = cursor.getInt(goal_current_counter_id);
                    final int goal_record_counter_id2 = cursor.getInt(goal_record_counter_id);
                    final int goal_goal_type_id2 = cursor.getInt(goal_goal_type_id);

                    final String goal_title2;
                    // Title, Description and the two date columns are the only goal columns tested
                    // for null before reading; the integer and flag columns are read with getInt
                    // directly.
                    if (cursor.isNull(goal_title)) {
                        goal_title2 = null;
                    } else {
                        goal_title2 = cursor.getString(goal_title);
                    }

                    final String tmp_goal_creation_date;
                    if (cursor.isNull(goal_creation_date)) {
                        tmp_goal_creation_date = null;
                    } else {
                        tmp_goal_creation_date = cursor.getString(goal_creation_date);
                    }

                    // The creation date text, or null, goes through the shared converter before
                    // the constructor needs it.
                    final Date goal_creation_date2 = dateConverter.toDate(tmp_goal_creation_date);
                    final int goal_order2 = cursor.getInt(goal_order);

                    // Constructor order is goal type, current counter, record counter, title,
                    // creation date, order. All three ids are ints, so swapping any two of them
                    // here would still compile but store them under the wrong fields.
                    goal = new Goal(goal_goal_type_id2, goal_current_counter_id2, goal_record_counter_id2, goal_title2, goal_creation_date2, goal_order2);
                    // id holds the row's Id; the Title column went to the constructor.
                    goal.id = cursor.getInt(goal_id);

                    // Set other values
                    goal.description = cursor.isNull(goal_description) ? null : cursor.getString(goal_description);
                    // Any non-zero value counts as true.
                    goal.favorite = cursor.getInt(goal_favorite) != 0;
                    goal.archived = cursor.getInt(goal_archived) != 0;
                    goal.paused = cursor.getInt(goal_paused) != 0;

                    final String tmp_goal_last_milestone_notification_date;
                    if (cursor.isNull(goal_last_milestone_notification_date)) {
                        tmp_goal_last_milestone_notification_date = null;
                    } else {
                        tmp_goal_last_milestone_notification_date = cursor.getString(goal_last_milestone_notification_date);
                    }

                    // A null notification date column reaches the converter as null, the same way
                    // the creation date does.
                    goal.lastMilestoneNotificationDate = dateConverter.toDate(tmp_goal_last_milestone_notification_date);
                    goal.stopped = cursor.getInt(goal_stopped) != 0;
                }

                // Create the Goal manager
                final GoalState goalState = new GoalState();

                // startDate comes from the current counter row (alias c), not from the goal row.
                final String date_started = cursor.isNull(state_date_started) ? null : cursor.getString(state_date_started);

                goalState.date = dateConverter.toDate(date_started);
                // index takes recordDaysCount, which this query fixes at 0.
                goalState.index = (int) cursor.getInt(state_record_days_count);
                // goal is null here if every goal column was null, so a caller can receive a
                // non-null state whose goal is null.
                goalState.goal = goal;
                result = goalState;
            } else {
                // No row means no goal has a matching counter; the caller gets null, not an empty
                // state.
                result = null;
            }

        } finally {
            cursor.close();
            // release() returns the statement to Room's pool, and it is not used again after this
            // point.
            statement.release();
        }

        return result;
    }

    /**
     * Looks up one goal by its Id using the same mapping as getGoal. Returns null when no goal has
     * that Id, or when its CurrentCounterId matches no Counter row, because the inner join then
     * drops it.
     */
    @Override
    public GoalState getGoalById(int target) {
        // As in getGoal, recordDaysCount is the constant 0, so the returned index is always 0.
        final String sql = "SELECT g.*, c.StartDate AS startDate, 0 AS recordDaysCount FROM Goal g " +
                "INNER JOIN Counter c ON g.CurrentCounterId = c.Id " +
                "WHERE g.Id = ?";

        // One bind slot, for the ? in the WHERE clause.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // Bind indices start at 1, and the int target is widened to long; for example, 42 binds as
        // 42L.
        statement.bindLong(1, target);

        this.database.assertNotSuspendingTransaction();

        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        GoalState result = null;

        try {
            final int goal_id = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            final int goal_current_counter_id = CursorUtil.getColumnIndexOrThrow(cursor, "CurrentCounterId");
            final int goal_record_counter_id = CursorUtil.getColumnIndexOrThrow(cursor, "RecordCounterId");
            final int goal_goal_type_id = CursorUtil.getColumnIndexOrThrow(cursor, "GoalTypeId");
            final int goal_title = CursorUtil.getColumnIndexOrThrow(cursor, "Title");
            final int goal_description = CursorUtil.getColumnIndexOrThrow(cursor, "Description");
            final int goal_creation_date = CursorUtil.getColumnIndexOrThrow(cursor, "CreationDate");
            final int goal_favorite = CursorUtil.getColumnIndexOrThrow(cursor, "Favorite");
            final int goal_archived = CursorUtil.getColumnIndexOrThrow(cursor, "Archived");
            final int goal_order = CursorUtil.getColumnIndexOrThrow(cursor, "Order");
            final int goal_paused = CursorUtil.getColumnIndexOrThrow(cursor, "Paused");
            final int goal_last_milestone_notification_date = CursorUtil.getColumnIndexOrThrow(cursor, "LastMilestoneNotificationDate");
            final int goal_stopped = CursorUtil.getColumnIndexOrThrow(cursor, "Stopped");

            final int state_date_started = CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
            final int state_record_days_count = CursorUtil.getColumnIndexOrThrow(cursor, "recordDaysCount");

            // Only the first row is read; the WHERE clause matches on Id alone.
            if (cursor.moveToFirst()) {

                Goal goal = null;
                final boolean isNull = cursor.isNull(goal_id) && cursor.isNull(goal_current_counter_id)
                        && cursor.isNull(goal_record_counter_id) && cursor.isNull(goal_goal_type_id)
                        && cursor.isNull(goal_title) && cursor.isNull(goal_description)
                        && cursor.isNull(goal_creation_date) && cursor.isNull(goal_favorite)
                        && cursor.isNull(goal_archived) && cursor.isNull(goal_order)
                        && cursor.isNull(goal_paused) && cursor.isNull(goal_last_milestone_notification_date)
                        && cursor.isNull(goal_stopped);

                if (!isNull) {
                    // As in getGoal, CurrentCounterId feeds the constructor and Id goes to id.
                    final int goal_current_counter_id2 = cursor.getInt(goal_current_counter_id);
                    final int goal_record_counter_id2 = cursor.getInt(goal_record_counter_id);
                    final int goal_goal_type_id2 = cursor.getInt(goal_goal_type_id);

                    final String goal_title2;
                    if (cursor.isNull(goal_title)) {
                        goal_title2 = null;
                    } else {
                        goal_title2 = cursor.getString(goal_title);
                    }

                    final String tmp_goal_creation_date;
                    if (cursor.isNull(goal_creation_date)) {
                        tmp_goal_creation_date = null;
                    } else {
                        tmp_goal_creation_date = cursor.getString(goal_creation_date);
                    }

                    final Date goal_creation_date2 = dateConverter.toDate(tmp_goal_creation_date);
                    final int goal_order2 = cursor.getInt(goal_order);

                    goal = new Goal(goal_goal_type_id2, goal_current_counter_id2, goal_record_counter_id2, goal_title2, goal_creation_date2, goal_order2);
                    goal.id = cursor.getInt(goal_id);

                    // Set other values
                    goal.description = cursor.isNull(goal_description) ? null : cursor.getString(goal_description);
                    goal.favorite = cursor.getInt(goal_favorite) != 0;
                    goal.archived = cursor.getInt(goal_archived) != 0;
                    goal.paused = cursor.getInt(goal_paused) != 0;

                    final String tmp_goal_last_milestone_notification_date;
                    if (cursor.isNull(goal_last_milestone_notification_date)) {
                        tmp_goal_last_milestone_notification_date = null;
                    } else {
                        tmp_goal_last_milestone_notification_date = cursor.getString(goal_last_milestone_notification_date);
                    }

                    // Converted the same way as the creation date, with null passed through to the
                    // converter.
                    goal.lastMilestoneNotificationDate = dateConverter.toDate(tmp_goal_last_milestone_notification_date);
                    goal.stopped = cursor.getInt(goal_stopped) != 0;
                }

                // Create the Goal manager
                final GoalState goalState = new GoalState();

                // Start date from the current counter alias c.
                final String date_started = cursor.isNull(state_date_started) ? null : cursor.getString(state_date_started);

                goalState.date = dateConverter.toDate(date_started);
                goalState.index = (int) cursor.getInt(state_record_days_count);
                // As in getGoal, goal is null only when all goal columns were null.
                goalState.goal = goal;
                result = goalState;
            } else {
                // An Id with no joined row gives null.
                result = null;
            }

        } finally {
            cursor.close();
            statement.release();
        }

        return result;
    }

    /**
     * Returns every goal that has a matching current counter, ordered by Id alone, unlike the
     * favorite-first order of getGoal and observeAll. An empty table gives an empty list, never
     * null.
     */
    @Override
    public List<GoalState> getAll() {

        // recordDaysCount is again the literal 0, so every state in the list has index 0.
        final String sql = "SELECT g.*, c.StartDate AS startDate, 0 AS recordDaysCount FROM Goal g " +
                "INNER JOIN Counter c ON g.CurrentCounterId = c.Id " +
                "ORDER BY g.Id";

        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotSuspendingTransaction();

        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        List<GoalState> goals;

        try {
            final int goal_id = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
            final int goal_current_counter_id = CursorUtil.getColumnIndexOrThrow(cursor, "CurrentCounterId");
            final int goal_record_counter_id = CursorUtil.getColumnIndexOrThrow(cursor, "RecordCounterId");
            final int goal_goal_type_id = CursorUtil.getColumnIndexOrThrow(cursor, "GoalTypeId");
            final int goal_title = CursorUtil.getColumnIndexOrThrow(cursor, "Title");
            final int goal_description = CursorUtil.getColumnIndexOrThrow(cursor, "Description");
            final int goal_creation_date = CursorUtil.getColumnIndexOrThrow(cursor, "CreationDate");
            final int goal_favorite = CursorUtil.getColumnIndexOrThrow(cursor, "Favorite");
            final int goal_archived = CursorUtil.getColumnIndexOrThrow(cursor, "Archived");
            final int goal_order = CursorUtil.getColumnIndexOrThrow(cursor, "Order");
            final int goal_paused = CursorUtil.getColumnIndexOrThrow(cursor, "Paused");
            final int goal_last_milestone_notification_date = CursorUtil.getColumnIndexOrThrow(cursor, "LastMilestoneNotificationDate");
            final int goal_stopped = CursorUtil.getColumnIndexOrThrow(cursor, "Stopped");

            final int state_date_started = CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
            final int state_record_days_count = CursorUtil.getColumnIndexOrThrow(cursor, "recordDaysCount");

            // The list is presized to the row count so adding rows never resizes it; a count of 0
            // gives an empty list.
            goals = new ArrayList<>(cursor.getCount());

            // The cursor starts before the first row, so the first moveToNext lands on row 0 and
            // the loop stops after the last row. With no rows, the body never runs.
            while (cursor.moveToNext()) {

                Goal goal;
                final boolean isNull = cursor.isNull(goal_id) && cursor.isNull(goal_current_counter_id)
                        && cursor.isNull(goal_record_counter_id) && cursor.isNull(goal_goal_type_id)
                        && cursor.isNull(goal_title) && cursor.isNull(goal_description)
                        && cursor.isNull(goal_creation_date) && cursor.isNull(goal_favorite)
                        && cursor.isNull(goal_archived) && cursor.isNull(goal_order)
                        && cursor.isNull(goal_paused) && cursor.isNull(goal_last_milestone_notification_date)
                        && cursor.isNull(goal_stopped);

                // All thirteen goal columns being null gives a null Goal but still adds a
                // GoalState, so the list holds exactly one entry per row.
                if (isNull) {
                    goal = null;
                } else {
                    final int goal_current_counter_id2 = cursor.getInt(goal_current_counter_id);
                    final int goal_record_counter_id2 = cursor.getInt(goal_record_counter_id);
                    final int goal_goal_type_id2 = cursor.getInt(goal_goal_type_id);

                    final String goal_title2;
                    if (cursor.isNull(goal_title)) {
                        goal_title2 = null;
                    } else {
                        goal_title2 = cursor.getString(goal_title);
                    }

                    final String tmp_goal_creation_date;
                    if (cursor.isNull(goal_creation_date)) {
                        tmp_goal_creation_date = null;
                    } else {
                        tmp_goal_creation_date = cursor.getString(goal_creation_date);
                    }

                    final Date goal_creation_date2 = dateConverter.toDate(tmp_goal_creation_date);
                    final int goal_order2 = cursor.getInt(goal_order);

                    goal = new Goal(goal_goal_type_id2, goal_current_counter_id2, goal_record_counter_id2, goal_title2, goal_creation_date2, goal_order2);
                    goal.id = cursor.getInt(goal_id);

                    // Set other values
                    goal.description = cursor.isNull(goal_description) ? null : cursor.getString(goal_description);
                    goal.favorite = cursor.getInt(goal_favorite) != 0;
                    goal.archived = cursor.getInt(goal_archived) != 0;
                    goal.paused = cursor.getInt(goal_paused) != 0;

                    final String tmp_goal_last_milestone_notification_date;
                    if (cursor.isNull(goal_last_milestone_notification_date)) {
                        tmp_goal_last_milestone_notification_date = null;
                    } else {
                        tmp_goal_last_milestone_notification_date = cursor.getString(goal_last_milestone_notification_date);
                    }

                    goal.lastMilestoneNotificationDate = dateConverter.toDate(tmp_goal_last_milestone_notification_date);
                    goal.stopped = cursor.getInt(goal_stopped) != 0;
                }

                // Create the Goal manager
                final GoalState goalState = new GoalState();

                // Start date from the current counter alias c, read as text before conversion.
                final String date_started = cursor.isNull(state_date_started) ? null
                        : cursor.getString(state_date_started);

                goalState.date = dateConverter.toDate(date_started);
                goalState.index = (int) cursor.getInt(state_record_days_count);
                goalState.goal = goal;
                // States are added in cursor order, so list order follows Id.
                goals.add(goalState);
            }

        } finally {
            // The cursor is closed and statement.release() is called even when reading throws.
            cursor.close();
            statement.release();
        }

        // A new list is built on every call.
        return goals;
    }

    /**
     * Returns LiveData that Room fills by running the callable below, and reruns it whenever the
     * Goal or Counter table is invalidated. Rows are ordered as in getGoal: favorites first, then
     * Order, then Id. This is the only query whose recordDaysCount comes from a table.
     */
    @Override
    public LiveData<List<GoalState>> observeAll() {

        // Counter is joined twice. Alias c supplies startDate from the current counter, and alias
        // r supplies recordDaysCount from the record counter's Counter column. A goal therefore
        // appears only if both its CurrentCounterId and its RecordCounterId match Counter rows.
        // The embedded newlines and spaces are only whitespace to SQLite.
        final String sql = "SELECT g.*, \n" +
                "                             c.StartDate AS startDate, \n" +
                "                             r.Counter AS recordDaysCount \n" +
                "                             FROM Goal g \n" +
                "                             INNER JOIN Counter c ON g.CurrentCounterId = c.Id \n" +
                "                             INNER JOIN Counter r ON g.RecordCounterId = r.Id \n" +
                "                             ORDER BY g.Favorite DESC, g.`Order` ASC, g.Id ASC";

        // The statement is acquired once, outside the callable, and reused by every run of it.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);

        // The table names tell the invalidation tracker which writes trigger a rerun; false means
        // each run is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(
                new String[]{"Goal", "Counter"}, false,
                new Callable<List<GoalState>>() {

                    @SuppressWarnings("TryFinallyCanBeTryWithResources")
                    @Override
                    public List<GoalState> call() throws Exception {

                        // Each call opens and closes its own cursor but leaves statement in place, so
                        // the callable can run again.
                        final Cursor cursor = DBUtil.query(database, statement, false, null);
                        List<GoalState> goals;

                        try {
                            final int goal_id = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
                            final int goal_current_counter_id = CursorUtil.getColumnIndexOrThrow(cursor, "CurrentCounterId");
                            final int goal_record_counter_id = CursorUtil.getColumnIndexOrThrow(cursor, "RecordCounterId");
                            final int goal_goal_type_id = CursorUtil.getColumnIndexOrThrow(cursor, "GoalTypeId");
                            final int goal_title = CursorUtil.getColumnIndexOrThrow(cursor, "Title");
                            final int goal_description = CursorUtil.getColumnIndexOrThrow(cursor, "Description");
                            final int goal_creation_date = CursorUtil.getColumnIndexOrThrow(cursor, "CreationDate");
                            final int goal_favorite = CursorUtil.getColumnIndexOrThrow(cursor, "Favorite");
                            final int goal_archived = CursorUtil.getColumnIndexOrThrow(cursor, "Archived");
                            final int goal_order = CursorUtil.getColumnIndexOrThrow(cursor, "Order");
                            final int goal_paused = CursorUtil.getColumnIndexOrThrow(cursor, "Paused");
                            final int goal_last_milestone_notification_date = CursorUtil.getColumnIndexOrThrow(cursor, "LastMilestoneNotificationDate");
                            final int goal_stopped = CursorUtil.getColumnIndexOrThrow(cursor, "Stopped");

                            final int state_date_started = CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
                            final int state_record_days_count = CursorUtil.getColumnIndexOrThrow(cursor, "recordDaysCount");

                            // Presized as in getAll; an empty result makes observers receive an
                            // empty list.
                            goals = new ArrayList<>(cursor.getCount());

                            // Walks every row from before-first to the end, as in getAll.
                            while (cursor.moveToNext()) {
                                final Goal goal;
                                final boolean isNull = cursor.isNull(goal_id) && cursor.isNull(goal_current_counter_id)
                                        && cursor.isNull(goal_record_counter_id) && cursor.isNull(goal_goal_type_id)
                                        && cursor.isNull(goal_title) && cursor.isNull(goal_description)
                                        && cursor.isNull(goal_creation_date) && cursor.isNull(goal_favorite)
                                        && cursor.isNull(goal_archived) && cursor.isNull(goal_order)
                                        && cursor.isNull(goal_paused) && cursor.isNull(goal_last_milestone_notification_date)
                                        && cursor.isNull(goal_stopped);

                                // Same all-null rule as the other methods: a null Goal still gets
                                // its own GoalState.
                                if (isNull) {
                                    goal = null;
                                } else {
                                    final int goal_current_counter_id2 = cursor.getInt(goal_current_counter_id);
                                    final int goal_record_counter_id2 = cursor.getInt(goal_record_counter_id);
                                    final int goal_goal_type_id2 = cursor.getInt(goal_goal_type_id);

                                    final String goal_title2;
                                    if (cursor.isNull(goal_title)) {
                                        goal_title2 = null;
                                    } else {
                                        goal_title2 = cursor.getString(goal_title);
                                    }

                                    final String tmp_goal_creation_date;
                                    if (cursor.isNull(goal_creation_date)) {
                                        tmp_goal_creation_date = null;
                                    } else {
                                        tmp_goal_creation_date = cursor.getString(goal_creation_date);
                                    }

                                    final Date goal_creation_date2 = dateConverter.toDate(tmp_goal_creation_date);
                                    final int goal_order2 = cursor.getInt(goal_order);

                                    goal = new Goal(goal_goal_type_id2, goal_current_counter_id2, goal_record_counter_id2, goal_title2, goal_creation_date2, goal_order2);
                                    goal.id = cursor.getInt(goal_id);

                                    // Set other values
                                    goal.description = cursor.isNull(goal_description) ? null : cursor.getString(goal_description);
                                    goal.favorite = cursor.getInt(goal_favorite) != 0;
                                    goal.archived = cursor.getInt(goal_archived) != 0;
                                    goal.paused = cursor.getInt(goal_paused) != 0;

                                    final String tmp_goal_last_milestone_notification_date;
                                    if (cursor.isNull(goal_last_milestone_notification_date)) {
                                        tmp_goal_last_milestone_notification_date = null;
                                    } else {
                                        tmp_goal_last_milestone_notification_date = cursor.getString(goal_last_milestone_notification_date);
                                    }

                                    goal.lastMilestoneNotificationDate = dateConverter.toDate(tmp_goal_last_milestone_notification_date);
                                    goal.stopped = cursor.getInt(goal_stopped) != 0;
                                }

                                // Create the Goal manager
                                final GoalState goalState = new GoalState();

                                // Start date from the current counter alias c.
                                final String date_started = cursor.isNull(state_date_started) ? null
                                        : cursor.getString(state_date_started);

                                goalState.date = dateConverter.toDate(date_started);
                                // Here index is the record counter's Counter value, the one method
                                // where it is not the constant 0.
                                goalState.index = (int) cursor.getInt(state_record_days_count);
                                goalState.goal = goal;
                                // Order follows the query: favorites, then Order, then Id.
                                goals.add(goalState);
                            }

                        } finally {
                            cursor.close();
                        }

                        // Room posts this list to the LiveData's observers.
                        return goals;

                    }

                    // statement.release() runs only here, when the garbage collector reclaims this callable,
                    // at an unspecified time or possibly never.
                    @Override
                    public void finalize() {
                        statement.release();
                    }
                }
        );
    }

}
