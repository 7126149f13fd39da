/*
 * Handles the billing library's consume result by logging the response code. On any code other
 * than 0, the billing OK code, it also sends an exception carrying that code to the crash
 * reporter. Ten shared instances exist, one for each type value from 0 to 9. onConsumeResponse
 * never reads type, so every instance behaves the same when registered as a listener.
 */
package app.background;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import java.util.List;

import app.reflection.CrashReporter;
import app.util.enums.AppLog;
import tech.torbevik.dws.app.architecture.ui.MainActivity;

/**
 * The main screen's consume result listener (type 2). The other types were bundled library
 * callbacks (datatransport's event store, Firebase's registrar and remote config) that call
 * private members of those libraries; their branches are gone and the instances do nothing.
 */
public final class MainActivityHandler implements ConsumeResponseListener {
    /**
     * The type numbers run from 0 to 9 in declaration order and are only stored.
     */
    public static final MainActivityHandler transactionCheck = new MainActivityHandler(0);
    public static final MainActivityHandler updateExecutor = new MainActivityHandler(1);
    public static final MainActivityHandler consumeResponseListener = new MainActivityHandler(2);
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
    public void onConsumeResponse(BillingResult result, String purchaseToken) {
        List<String> productIds = MainActivity.productIds;
        int responseCode = result.getResponseCode();
        if (responseCode == 0) {
            AppLog.logResponse(responseCode, "(acknowledgeAllPurchases) AllowMultiplePurchases success, responseCode: ", "MainActivity");
        } else {
            AppLog.logResponse(responseCode, "(acknowledgeAllPurchases) Can't allowMultiplePurchases, responseCode: ", "MainActivity");
            // The failure is reported as a new Exception whose message joins the fixed prefix with
            // the boxed response code. The exception is created but not thrown, so the callback
            // returns normally.
            CrashReporter.reporter.reportException(new Exception(CrashReporter.concat("acknowledgeAllPurchases FAIL : ", Integer.valueOf(result.getResponseCode()))));
        }
    }
}
