/*
 * Reads one goal together with its current and record counters from a Room database in a single
 * joined query and packs them into a CounterState. getStatus takes whichever row the query yields
 * first, while getStatusAt restricts the join to one goal id; both then map the row column by
 * column with the same steps. The Counter table is joined twice under the prefixes cc_ and rc_, so
 * the goal's own Id, Paused and Stopped columns can be told apart from each counter's by name.
 * Each call acquires a pooled query, runs it on the calling thread, and closes the cursor and
 * releases the query before returning. Both methods return null when no row matches.
 */
package app.channel;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import converter.DateConverter;

import model.goal.Goal;
import viewmodel.state.CounterState;

import tech.torbevik.dws.app.architecture.model.room.entities.Counter;

/**
 * Implements the StatusSource queries against the Goal and Counter tables; apart from the database
 * handle and the date converter it keeps no state between calls, so each query builds fresh
 * objects.
 */
public final class GoalWithCountersDao extends StatusSource {

  /**
   * Database that both queries run against; it is supplied by the caller and, being final, never
   * replaced.
   */
  public final RoomDatabase database;

  /**
   * A single converter shared by both methods turns the text stored in date columns back into Date
   * objects; it is handed null whenever a date column is null.
   */
  public final DateConverter dateConverter = new DateConverter();

  public GoalWithCountersDao(RoomDatabase database) {
    this.database = database;
  }

  /**
   * Returns the goal, current counter and record counter of the first row the join yields, or null
   * if the join yields none. The query has no ORDER BY, so it does not fix which goal that is;
   * getStatusAt selects a particular goal.
   */
  @Override
  public CounterState getStatus() {
    // Goal columns come in unprefixed through g.*, while each Counter copy is aliased as cc
    // (joined on CurrentCounterId) or rc (joined on RecordCounterId) with every column renamed,
    // because Goal and Counter share names such as Id, Paused and Stopped. As these are inner
    // joins, a goal whose current or record counter id matches no Counter row is left out
    // entirely. Example: CurrentCounterId 5 and RecordCounterId 5 join the same Counter row twice.
    final String query = "SELECT g.*, cc.Id AS cc_Id, cc.GoalId AS cc_GoalId, cc.StartDate AS cc_StartDate"
            + ", cc.EndDate AS cc_EndDate, cc.Counter AS cc_Counter, cc.Record AS cc_Record"
            + ", cc.EndComment AS cc_EndComment, cc.Paused AS cc_Paused, cc.Stopped AS cc_Stopped"
            + ", rc.Id AS rc_Id, rc.GoalId AS rc_GoalId, rc.StartDate AS rc_StartDate"
            + ", rc.EndDate AS rc_EndDate, rc.Counter AS rc_Counter, rc.Record AS rc_Record"
            + ", rc.EndComment AS rc_EndComment, rc.Paused AS rc_Paused, rc.Stopped AS rc_Stopped FROM Goal g"
            + " INNER JOIN Counter cc ON g.CurrentCounterId = cc.Id"
            + " INNER JOIN Counter rc ON g.RecordCounterId = rc.Id"
            + " LIMIT 1";
    // Takes a query object from Room's pool with zero bind arguments; it is released in the
    // finally block so the pool can reuse it.
    final RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire(query, 0);

    // Room throws here if the thread is inside a suspending transaction, because this query blocks
    // the calling thread.
    this.database.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal; the returned
    // cursor is read directly and must be closed.
    Cursor c = DBUtil.query(this.database, sqLiteQuery, false, null);
    try {
      // Column indexes are looked up by name before any row is read, so a renamed or missing
      // column throws even when the query returns no rows.
      int cId = CursorUtil.getColumnIndexOrThrow(c, "Id");
      int cCurrentCounterId = CursorUtil.getColumnIndexOrThrow(c, "CurrentCounterId");
      int cRecordCounterId = CursorUtil.getColumnIndexOrThrow(c, "RecordCounterId");
      int cGoalTypeId = CursorUtil.getColumnIndexOrThrow(c, "GoalTypeId");
      int cTitle = CursorUtil.getColumnIndexOrThrow(c, "Title");
      int cDescription = CursorUtil.getColumnIndexOrThrow(c, "Description");
      int cCreationDate = CursorUtil.getColumnIndexOrThrow(c, "CreationDate");
      int cFavorite = CursorUtil.getColumnIndexOrThrow(c, "Favorite");
      int cArchived = CursorUtil.getColumnIndexOrThrow(c, "Archived");
      int cOrder = CursorUtil.getColumnIndexOrThrow(c, "Order");
      int cPaused = CursorUtil.getColumnIndexOrThrow(c, "Paused");
      int cLastMilestoneNotificationDate = CursorUtil.getColumnIndexOrThrow(c, "LastMilestoneNotificationDate");
      int cStopped = CursorUtil.getColumnIndexOrThrow(c, "Stopped");
      // Current counter columns, found under the cc_ aliases set in the query.
      int cc_cId = CursorUtil.getColumnIndexOrThrow(c, "cc_Id");
      int cc_cGoalId = CursorUtil.getColumnIndexOrThrow(c, "cc_GoalId");
      int cc_cStartDate = CursorUtil.getColumnIndexOrThrow(c, "cc_StartDate");
      int cc_cEndDate = CursorUtil.getColumnIndexOrThrow(c, "cc_EndDate");
      int cc_cCounter = CursorUtil.getColumnIndexOrThrow(c, "cc_Counter");
      int cc_cRecord = CursorUtil.getColumnIndexOrThrow(c, "cc_Record");
      int cc_cEndComment = CursorUtil.getColumnIndexOrThrow(c, "cc_EndComment");
      int cc_cPaused = CursorUtil.getColumnIndexOrThrow(c, "cc_Paused");
      int cc_cStopped = CursorUtil.getColumnIndexOrThrow(c, "cc_Stopped");
      // Record counter columns, found under the rc_ aliases.
      int rc_cId = CursorUtil.getColumnIndexOrThrow(c, "rc_Id");
      int rc_cGoalId = CursorUtil.getColumnIndexOrThrow(c, "rc_GoalId");
      int rc_cStartDate = CursorUtil.getColumnIndexOrThrow(c, "rc_StartDate");
      int rc_cEndDate = CursorUtil.getColumnIndexOrThrow(c, "rc_EndDate");
      int rc_cCounter = CursorUtil.getColumnIndexOrThrow(c, "rc_Counter");
      int rc_cRecord = CursorUtil.getColumnIndexOrThrow(c, "rc_Record");
      int rc_cEndComment = CursorUtil.getColumnIndexOrThrow(c, "rc_EndComment");
      int rc_cPaused = CursorUtil.getColumnIndexOrThrow(c, "rc_Paused");
      int rc_cStopped = CursorUtil.getColumnIndexOrThrow(c, "rc_Stopped");
      final CounterState status;
      // Only the first row is read; LIMIT 1 already caps the result at one row.
      if (c.moveToFirst()) {
        final Goal goal;
        // A Goal is built unless every one of its thirteen columns is null; a single non-null
        // column is enough to build it.
        if (!(c.isNull(cId) && c.isNull(cCurrentCounterId) && c.isNull(cRecordCounterId)
                && c.isNull(cGoalTypeId) && c.isNull(cTitle) && c.isNull(cDescription) && c.isNull(cCreationDate)
                && c.isNull(cFavorite) && c.isNull(cArchived) && c.isNull(cOrder) && c.isNull(cPaused)
                && c.isNull(cLastMilestoneNotificationDate) && c.isNull(cStopped))) {
          // The two counter ids, the goal type and the order go into the constructor together with
          // title and creation date; the remaining fields are assigned afterwards.
          int cCurrentCounterIdTmp = c.getInt(cCurrentCounterId);
          int cRecordCounterIdTmp = c.getInt(cRecordCounterId);
          int cGoalTypeIdTmp = c.getInt(cGoalTypeId);
          String cTitleTmp = c.isNull(cTitle) ? null : c.getString(cTitle);
          String cCreationDateTmp = c.isNull(cCreationDate) ? null : c.getString(cCreationDate);
          // A null CreationDate column reaches the converter as null rather than as text.
          java.util.Date creationDate = this.dateConverter.toDate(cCreationDateTmp);

          int cOrderTmp = c.getInt(cOrder);
          goal = new Goal(cGoalTypeIdTmp, cCurrentCounterIdTmp, cRecordCounterIdTmp, cTitleTmp,
                  creationDate, cOrderTmp);
          // Id is not a constructor argument, so it is set on the object after creation.
          goal.id = c.getInt(cId);
          goal.description = c.isNull(cDescription) ? null : c.getString(cDescription);
          // Flags are stored as integers: any non-zero value maps to true and 0 to false, so
          // Favorite 1 gives true.
          goal.favorite = c.getInt(cFavorite) != 0;
          goal.archived = c.getInt(cArchived) != 0;
          goal.paused = c.getInt(cPaused) != 0;
          final String tmp;
          tmp = c.isNull(cLastMilestoneNotificationDate) ? null : c.getString(cLastMilestoneNotificationDate);
          goal.lastMilestoneNotificationDate = this.dateConverter.toDate(tmp);
          goal.stopped = c.getInt(cStopped) != 0;
        } else {
          goal = null;
        }
        final Counter currentCounter;
        // Same all-null rule as for the goal, applied to the nine cc_ columns.
        if (!(c.isNull(cc_cId) && c.isNull(cc_cGoalId) && c.isNull(cc_cStartDate)
                && c.isNull(cc_cEndDate) && c.isNull(cc_cCounter) && c.isNull(cc_cRecord)
                && c.isNull(cc_cEndComment) && c.isNull(cc_cPaused) && c.isNull(cc_cStopped))) {
          final String tmpStartDate;
          tmpStartDate = c.isNull(cc_cStartDate) ? null : c.getString(cc_cStartDate);
          final java.util.Date startDate = this.dateConverter.toDate(tmpStartDate);
          final boolean tmpRecord = c.getInt(cc_cRecord) != 0;
          final boolean tmpPaused;
          tmpPaused = c.getInt(cc_cPaused) != 0;
          // The counter is built from start date, record flag and paused flag; id, goal id, end
          // date, count, end comment and stopped are set through setters afterwards.
          currentCounter = new Counter(startDate, tmpRecord, tmpPaused);
          currentCounter.setId(c.getInt(cc_cId));
          // GoalId is kept as a nullable Integer, so a null column stays null instead of being
          // turned into a number.
          final Integer tmpGoalId;
          if (c.isNull(cc_cGoalId)) {
            tmpGoalId = null;
          } else {
            tmpGoalId = c.getInt(cc_cGoalId);
          }
          currentCounter.setGoalId(tmpGoalId);
          final String tmpEndDate;
          tmpEndDate = c.isNull(cc_cEndDate) ? null : c.getString(cc_cEndDate);
          // A counter with no end date passes null to the converter.
          currentCounter.setEndDate(this.dateConverter.toDate(tmpEndDate));
          currentCounter.setCounter(c.getInt(cc_cCounter));
          currentCounter.setEndComment(c.isNull(cc_cEndComment) ? null : c.getString(cc_cEndComment));
          currentCounter.setStopped(c.getInt(cc_cStopped) != 0);
        } else {
          currentCounter = null;
        }
        final Counter recordCounter;
        // The record counter is mapped exactly like the current one, only from the rc_ columns; in
        // the example where both ids are 5, the two Counter objects hold equal values but are
        // separate instances.
        if (!(c.isNull(rc_cId) && c.isNull(rc_cGoalId) && c.isNull(rc_cStartDate)
                && c.isNull(rc_cEndDate) && c.isNull(rc_cCounter) && c.isNull(rc_cRecord)
                && c.isNull(rc_cEndComment) && c.isNull(rc_cPaused) && c.isNull(rc_cStopped))) {
          final String tmpStartDate;
          tmpStartDate = c.isNull(rc_cStartDate) ? null : c.getString(rc_cStartDate);
          final java.util.Date startDate = this.dateConverter.toDate(tmpStartDate);
          final boolean tmpRecord = c.getInt(rc_cRecord) != 0;
          final boolean tmpPaused;
          tmpPaused = c.getInt(rc_cPaused) != 0;
          recordCounter = new Counter(startDate, tmpRecord, tmpPaused);
          recordCounter.setId(c.getInt(rc_cId));
          final Integer tmpGoalId;
          if (c.isNull(rc_cGoalId)) {
            tmpGoalId = null;
          } else {
            tmpGoalId = c.getInt(rc_cGoalId);
          }
          recordCounter.setGoalId(tmpGoalId);
          final String tmpEndDate;
          tmpEndDate = c.isNull(rc_cEndDate) ? null : c.getString(rc_cEndDate);
          recordCounter.setEndDate(this.dateConverter.toDate(tmpEndDate));
          recordCounter.setCounter(c.getInt(rc_cCounter));
          recordCounter.setEndComment(c.isNull(rc_cEndComment) ? null : c.getString(rc_cEndComment));
          recordCounter.setStopped(c.getInt(rc_cStopped) != 0);
        } else {
          recordCounter = null;
        }
        // The three parts are assigned independently, so any of them may be null if all of its
        // columns were null.
        status = new CounterState();
        status.goal = goal;
        status.currentCounter = currentCounter;
        status.recordCounter = recordCounter;
      } else {
        // No row yields null rather than an empty CounterState, so callers must check for null.
        status = null;
      }
      return status;
    } finally {
      // Closing the cursor and releasing the pooled query happen on every exit, including when a
      // column lookup or a conversion throws.
      c.close();
      sqLiteQuery.release();
    }
  }

  /**
   * Same mapping as getStatus, but only for the goal whose Id equals id. Returns null when no goal
   * has that id, or when that goal's current or record counter id matches no Counter row, since
   * the inner joins then drop it.
   */
  @Override
  public CounterState getStatusAt(int id) {
    // Identical to the getStatus query apart from the WHERE g.Id = ? filter; the two select lists
    // must stay in step, since both methods read the same aliases.
    final String query = "SELECT g.*, cc.Id AS cc_Id, cc.GoalId AS cc_GoalId, cc.StartDate AS cc_StartDate"
            + ", cc.EndDate AS cc_EndDate, cc.Counter AS cc_Counter, cc.Record AS cc_Record"
            + ", cc.EndComment AS cc_EndComment, cc.Paused AS cc_Paused, cc.Stopped AS cc_Stopped"
            + ", rc.Id AS rc_Id, rc.GoalId AS rc_GoalId, rc.StartDate AS rc_StartDate"
            + ", rc.EndDate AS rc_EndDate, rc.Counter AS rc_Counter, rc.Record AS rc_Record"
            + ", rc.EndComment AS rc_EndComment, rc.Paused AS rc_Paused, rc.Stopped AS rc_Stopped FROM Goal g"
            + " INNER JOIN Counter cc ON g.CurrentCounterId = cc.Id"
            + " INNER JOIN Counter rc ON g.RecordCounterId = rc.Id"
            + " WHERE g.Id =?"
            + " LIMIT 1";
    // One bind argument is declared to match the single placeholder.
    final RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire(query, 1);
    // Placeholders are numbered from 1; the int id is widened to long for binding, so
    // getStatusAt(7) filters on g.Id = 7.
    sqLiteQuery.bindLong(1, id);

    this.database.assertNotSuspendingTransaction();
    Cursor c = DBUtil.query(this.database, sqLiteQuery, false, null);
    try {
      int cId = CursorUtil.getColumnIndexOrThrow(c, "Id");
      int cCurrentCounterId = CursorUtil.getColumnIndexOrThrow(c, "CurrentCounterId");
      int cRecordCounterId = CursorUtil.getColumnIndexOrThrow(c, "RecordCounterId");
      int cGoalTypeId = CursorUtil.getColumnIndexOrThrow(c, "GoalTypeId");
      int cTitle = CursorUtil.getColumnIndexOrThrow(c, "Title");
      int cDescription = CursorUtil.getColumnIndexOrThrow(c, "Description");
      int cCreationDate = CursorUtil.getColumnIndexOrThrow(c, "CreationDate");
      int cFavorite = CursorUtil.getColumnIndexOrThrow(c, "Favorite");
      int cArchived = CursorUtil.getColumnIndexOrThrow(c, "Archived");
      int cOrder = CursorUtil.getColumnIndexOrThrow(c, "Order");
      int cPaused = CursorUtil.getColumnIndexOrThrow(c, "Paused");
      int cLastMilestoneNotificationDate = CursorUtil.getColumnIndexOrThrow(c, "LastMilestoneNotificationDate");
      int cStopped = CursorUtil.getColumnIndexOrThrow(c, "Stopped");
      int cc_cId = CursorUtil.getColumnIndexOrThrow(c, "cc_Id");
      int cc_cGoalId = CursorUtil.getColumnIndexOrThrow(c, "cc_GoalId");
      int cc_cStartDate = CursorUtil.getColumnIndexOrThrow(c, "cc_StartDate");
      int cc_cEndDate = CursorUtil.getColumnIndexOrThrow(c, "cc_EndDate");
      int cc_cCounter = CursorUtil.getColumnIndexOrThrow(c, "cc_Counter");
      int cc_cRecord = CursorUtil.getColumnIndexOrThrow(c, "cc_Record");
      int cc_cEndComment = CursorUtil.getColumnIndexOrThrow(c, "cc_EndComment");
      int cc_cPaused = CursorUtil.getColumnIndexOrThrow(c, "cc_Paused");
      int cc_cStopped = CursorUtil.getColumnIndexOrThrow(c, "cc_Stopped");
      int rc_cId = CursorUtil.getColumnIndexOrThrow(c, "rc_Id");
      int rc_cGoalId = CursorUtil.getColumnIndexOrThrow(c, "rc_GoalId");
      int rc_cStartDate = CursorUtil.getColumnIndexOrThrow(c, "rc_StartDate");
      int rc_cEndDate = CursorUtil.getColumnIndexOrThrow(c, "rc_EndDate");
      int rc_cCounter = CursorUtil.getColumnIndexOrThrow(c, "rc_Counter");
      int rc_cRecord = CursorUtil.getColumnIndexOrThrow(c, "rc_Record");
      int rc_cEndComment = CursorUtil.getColumnIndexOrThrow(c, "rc_EndComment");
      int rc_cPaused = CursorUtil.getColumnIndexOrThrow(c, "rc_Paused");
      int rc_cStopped = CursorUtil.getColumnIndexOrThrow(c, "rc_Stopped");
      final CounterState status;
      // LIMIT 1 leaves at most one row; an id with no goal leaves none and leads to the null
      // result below.
      if (c.moveToFirst()) {
        final Goal goal;
        if (!(c.isNull(cId) && c.isNull(cCurrentCounterId) && c.isNull(cRecordCounterId)
                && c.isNull(cGoalTypeId) && c.isNull(cTitle) && c.isNull(cDescription) && c.isNull(cCreationDate)
                && c.isNull(cFavorite) && c.isNull(cArchived) && c.isNull(cOrder) && c.isNull(cPaused)
                && c.isNull(cLastMilestoneNotificationDate) && c.isNull(cStopped))) {
          int cCurrentCounterIdTmp = c.getInt(cCurrentCounterId);
          int cRecordCounterIdTmp = c.getInt(cRecordCounterId);
          int cGoalTypeIdTmp = c.getInt(cGoalTypeId);
          String cTitleTmp = c.isNull(cTitle) ? null : c.getString(cTitle);
          String cCreationDateTmp = c.isNull(cCreationDate) ? null : c.getString(cCreationDate);
          java.util.Date creationDate = this.dateConverter.toDate(cCreationDateTmp);
          int cOrderTmp = c.getInt(cOrder);
          goal = new Goal(cGoalTypeIdTmp, cCurrentCounterIdTmp, cRecordCounterIdTmp, cTitleTmp,
                  creationDate, cOrderTmp);
          // The Id read back here is the value the WHERE clause matched, so it equals the id that
          // was bound.
          goal.id = c.getInt(cId);
          goal.description = c.isNull(cDescription) ? null : c.getString(cDescription);
          goal.favorite = c.getInt(cFavorite) != 0;
          goal.archived = c.getInt(cArchived) != 0;
          goal.paused = c.getInt(cPaused) != 0;
          final String tmp;
          tmp = c.isNull(cLastMilestoneNotificationDate) ? null : c.getString(cLastMilestoneNotificationDate);
          goal.lastMilestoneNotificationDate = this.dateConverter.toDate(tmp);
          goal.stopped = c.getInt(cStopped) != 0;
        } else {
          goal = null;
        }
        final Counter currentCounter;
        // Current counter from the cc_ columns, built only if at least one of them is non-null.
        if (!(c.isNull(cc_cId) && c.isNull(cc_cGoalId) && c.isNull(cc_cStartDate)
                && c.isNull(cc_cEndDate) && c.isNull(cc_cCounter) && c.isNull(cc_cRecord)
                && c.isNull(cc_cEndComment) && c.isNull(cc_cPaused) && c.isNull(cc_cStopped))) {
          final String tmpStartDate;
          tmpStartDate = c.isNull(cc_cStartDate) ? null : c.getString(cc_cStartDate);
          final java.util.Date startDate = this.dateConverter.toDate(tmpStartDate);
          final boolean tmpRecord = c.getInt(cc_cRecord) != 0;
          final boolean tmpPaused;
          tmpPaused = c.getInt(cc_cPaused) != 0;
          currentCounter = new Counter(startDate, tmpRecord, tmpPaused);
          currentCounter.setId(c.getInt(cc_cId));
          final Integer tmpGoalId;
          if (c.isNull(cc_cGoalId)) {
            tmpGoalId = null;
          } else {
            tmpGoalId = c.getInt(cc_cGoalId);
          }
          currentCounter.setGoalId(tmpGoalId);
          final String tmpEndDate;
          tmpEndDate = c.isNull(cc_cEndDate) ? null : c.getString(cc_cEndDate);
          currentCounter.setEndDate(this.dateConverter.toDate(tmpEndDate));
          currentCounter.setCounter(c.getInt(cc_cCounter));
          currentCounter.setEndComment(c.isNull(cc_cEndComment) ? null : c.getString(cc_cEndComment));
          currentCounter.setStopped(c.getInt(cc_cStopped) != 0);
        } else {
          currentCounter = null;
        }
        final Counter recordCounter;
        // Record counter from the rc_ columns, mapped like the current counter above.
        if (!(c.isNull(rc_cId) && c.isNull(rc_cGoalId) && c.isNull(rc_cStartDate)
                && c.isNull(rc_cEndDate) && c.isNull(rc_cCounter) && c.isNull(rc_cRecord)
                && c.isNull(rc_cEndComment) && c.isNull(rc_cPaused) && c.isNull(rc_cStopped))) {
          final String tmpStartDate;
          tmpStartDate = c.isNull(rc_cStartDate) ? null : c.getString(rc_cStartDate);
          final java.util.Date startDate = this.dateConverter.toDate(tmpStartDate);
          final boolean tmpRecord = c.getInt(rc_cRecord) != 0;
          final boolean tmpPaused;
          tmpPaused = c.getInt(rc_cPaused) != 0;
          recordCounter = new Counter(startDate, tmpRecord, tmpPaused);
          recordCounter.setId(c.getInt(rc_cId));
          final Integer tmpGoalId;
          if (c.isNull(rc_cGoalId)) {
            tmpGoalId = null;
          } else {
            tmpGoalId = c.getInt(rc_cGoalId);
          }
          recordCounter.setGoalId(tmpGoalId);
          final String tmpEndDate;
          tmpEndDate = c.isNull(rc_cEndDate) ? null : c.getString(rc_cEndDate);
          recordCounter.setEndDate(this.dateConverter.toDate(tmpEndDate));
          recordCounter.setCounter(c.getInt(rc_cCounter));
          recordCounter.setEndComment(c.isNull(rc_cEndComment) ? null : c.getString(rc_cEndComment));
          recordCounter.setStopped(c.getInt(rc_cStopped) != 0);
        } else {
          recordCounter = null;
        }
        status = new CounterState();
        status.goal = goal;
        status.currentCounter = currentCounter;
        status.recordCounter = recordCounter;
      } else {
        // Reached when no goal has this id or its counters fail to join.
        status = null;
      }
      return status;
    } finally {
      // Cleanup runs on every exit, so the pooled query is returned even when mapping throws.
      c.close();
      sqLiteQuery.release();
    }
  }
}
