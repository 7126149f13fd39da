package app.background;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.List;

import app.billing.BillingResult;
import app.billing.BillingResultListener;
import app.encoding.Encoding;
import app.encoding.Transformer;
import app.reflection.CrashReporter;
import app.sqlite.SqlDatabase;
import app.sqlite.SqlStatement;
import app.store.SqlEventStore;
import app.util.enums.AppLog;
import tech.torbevik.dws.app.architecture.ui.DetailActivity;

/**
 * Uses the same type-switch pattern as MainActivityHandler: the type decides which interface
 * behaviour an instance provides.
 */
public final class DetailActivityHandler implements SqlEventStore.Function, LibraryVersionComponent.VersionExtractor, Transformer, BillingResultListener {
    public static final DetailActivityHandler lockCheck = new DetailActivityHandler(0);
    public static final DetailActivityHandler insertExecutor = new DetailActivityHandler(1);
    public static final DetailActivityHandler transportContextsQuery = new DetailActivityHandler(2);
    public static final DetailActivityHandler countMapper = new DetailActivityHandler(3);
    public static final DetailActivityHandler reportEncoder = new DetailActivityHandler(4);
    public static final DetailActivityHandler reportTransformer = new DetailActivityHandler(5);
    public static final DetailActivityHandler versionExtractor = new DetailActivityHandler(6);
    public final int type;

    public DetailActivityHandler(int type) {
        this.type = type;
    }

    @Override
    public void onResult(BillingResult result) {
        List<String> productIds = DetailActivity.productIds;
        int responseCode = result.responseCode;
        // Only response code 0 is treated as success. Any other code is both logged and recorded.
        if (responseCode == 0) {
            AppLog.logResponse(responseCode, "(acknowledgeAllPurchases) AllowMultiplePurchases success, responseCode: ", "DetailActivity");
        } else {
            AppLog.logResponse(responseCode, "(acknowledgeAllPurchases) Can't allowMultiplePurchases, responseCode: ", "DetailActivity");
            CrashReporter.reporter.reportException(new Exception(CrashReporter.concat("acknowledgeAllPurchases FAIL : ", Integer.valueOf(result.responseCode))));
        }
    }

    @Override
    public Object apply(Object o) {
        switch (type) {
            case 0:
                return ((SqlDatabase) o).isDbLockedByCurrentThread();
            case 1:
                return ((SqlStatement) o).executeInsert();
            case 2:
                {
                    SQLiteDatabase db = (SQLiteDatabase) o;
                    Encoding encoding = SqlEventStore.DEFAULT_ENCODING;
                    // The join with events lists only contexts that have at least one stored
                    // event. Distinct collapses a context that many events share. The column order
                    // must match what listMapper reads.
                    return (List) SqlEventStore.withCursor(db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            new String[0]), MainActivityHandler.listMapper);
                }
            case 3:
                {
                    Cursor cursor = (Cursor) o;
                    Encoding encoding = SqlEventStore.DEFAULT_ENCODING;
                    // Unlike longMapper, an empty cursor yields 0 here instead of null.
                    return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
                }
            default:
                // Every type not listed above ends here, including 4, 5 and 6.
                return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) o);
        }
    }

    @Override
    public String extract(Object callable) {
        // Gives the same result whatever the type.
        return FirebaseCommonRegistrar.d((Context) callable);
    }
}
