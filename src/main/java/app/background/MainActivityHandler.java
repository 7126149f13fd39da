package app.background;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.ArrayList;
import java.util.List;

import app.billing.BillingResult;
import app.billing.BillingResultListener;
import app.encoding.Encoding;
import app.reflection.CrashReporter;
import app.scheduling.PriorityMapping;
import app.sqlite.SqlDatabase;
import app.sqlite.SqlStatement;
import app.store.SqlEventStore;
import app.tasks.SuccessContinuation;
import app.tasks.Task;
import app.transport.TransportContext;
import app.transport.TransportContextImpl;
import app.util.enums.AppLog;
import tech.torbevik.dws.app.architecture.ui.MainActivity;

/**
 * One class serves several callback interfaces. The type field picks the behaviour, so each shared
 * instance below only does useful work through the interface its type handles.
 */
public final class MainActivityHandler implements SqlEventStore.Function, LibraryVersionComponent.VersionExtractor, SuccessContinuation, BillingResultListener {
    public static final MainActivityHandler transactionCheck = new MainActivityHandler(0);
    public static final MainActivityHandler updateExecutor = new MainActivityHandler(1);
    public static final MainActivityHandler listMapper = new MainActivityHandler(3);
    public static final MainActivityHandler longMapper = new MainActivityHandler(4);
    public static final MainActivityHandler hasNextMapper = new MainActivityHandler(5);
    public static final MainActivityHandler registrarExtractor = new MainActivityHandler(6);
    public static final MainActivityHandler defaultExtractor = new MainActivityHandler(7);
    public static final MainActivityHandler nameMapper = new MainActivityHandler(8);
    public static final MainActivityHandler remoteConfigContinuation = new MainActivityHandler(9);
    public final int type;

    public MainActivityHandler(int type) {
        this.type = type;
    }

    @Override
    public void onResult(BillingResult result) {
        List<String> productIds = MainActivity.productIds;
        int responseCode = result.responseCode;
        if (responseCode == 0) {
            AppLog.logResponse(responseCode, "(acknowledgeAllPurchases) AllowMultiplePurchases success, responseCode: ", "MainActivity");
        } else {
            AppLog.logResponse(responseCode, "(acknowledgeAllPurchases) Can't allowMultiplePurchases, responseCode: ", "MainActivity");
            CrashReporter.reporter.reportException(new Exception(CrashReporter.concat("acknowledgeAllPurchases FAIL : ", Integer.valueOf(result.responseCode))));
        }
    }

    @Override
    public Object apply(Object o) {
        int type = this.type;
        Long missing = null;
        // The casts are unchecked, so passing an object that does not match this instance's type
        // throws ClassCastException.
        switch (type) {
            case 0:
                return ((SqlDatabase) o).inTransaction();
            case 1:
                return ((SqlStatement) o).executeUpdateDelete();
            case 3:
                {
                    Cursor cursor = (Cursor) o;
                    Encoding encoding = SqlEventStore.DEFAULT_ENCODING;
                    ArrayList list = new ArrayList<>();
                    // Reads columns 1 to 3 as backend name, priority and extras, and leaves column
                    // 0 unread. An empty cursor gives an empty list.
                    while (cursor.moveToNext()) {
                        TransportContext.Builder builder = TransportContext.builder();
                        builder.setBackendName(cursor.getString(1));
                        builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
                        String extras = cursor.getString(3);
                        // Null extras stay null rather than being decoded. Flag 0 is
                        // Base64.DEFAULT.
                        byte[] extrasBytes = extras == null ? null : Base64.decode(extras, 0);
                        // This cast relies on builder() returning the TransportContextImpl
                        // builder, whose extras field is then set directly.
                        TransportContextImpl.Builder implBuilder = (TransportContextImpl.Builder) builder;
                        implBuilder.extras = extrasBytes;
                        list.add(implBuilder.build());
                    }
                    return list;
                }
            case 4:
                {
                    Cursor cursor = (Cursor) o;
                    Encoding encoding = SqlEventStore.DEFAULT_ENCODING;
                    // Returns null, not 0, when there is no row, so callers must handle a null
                    // Long.
                    return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : missing;
                }
            default:
                // Type 5, and any other type not listed, only reports whether another row exists.
                return ((Cursor) o).moveToNext();
        }
    }

    @Override
    public String extract(Object callable) {
        // Type 6 uses one registrar accessor, and every other type, such as 7, uses the other.
        switch (type) {
            case 6:
                return FirebaseCommonRegistrar.b((Context) callable);
            default:
                return FirebaseCommonRegistrar.a((Context) callable);
        }
    }

    @Override
    public Task then(Object callable) {
        return FirebaseRemoteConfig.c((ConfigFetchHandler.FetchResponse) callable);
    }
}
