package app.background;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import java.util.List;

import app.reflection.CrashReporter;
import app.util.enums.AppLog;
import tech.torbevik.dws.app.architecture.ui.DetailActivity;

/**
 * Uses the same type-switch pattern as MainActivityHandler. Only the billing acknowledge listener
 * is left; the other types were library internals (transport-runtime's event store, Crashlytics'
 * report transform, Firebase's version extractor) that called those libraries' private members.
 */
public final class DetailActivityHandler implements AcknowledgePurchaseResponseListener {
    public static final DetailActivityHandler acknowledgeListener = new DetailActivityHandler(0);
    public final int type;

    public DetailActivityHandler(int type) {
        this.type = type;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        List<String> productIds = DetailActivity.productIds;
        int responseCode = result.getResponseCode();
        // Only response code 0 is treated as success. Any other code is both logged and recorded.
        if (responseCode == 0) {
            AppLog.logResponse(responseCode, "(acknowledgeAllPurchases) AllowMultiplePurchases success, responseCode: ", "DetailActivity");
        } else {
            AppLog.logResponse(responseCode, "(acknowledgeAllPurchases) Can't allowMultiplePurchases, responseCode: ", "DetailActivity");
            CrashReporter.reporter.reportException(new Exception(CrashReporter.concat("acknowledgeAllPurchases FAIL : ", Integer.valueOf(result.getResponseCode()))));
        }
    }
}
