// Stand-in for the store's billing client, which is not rebuilt here. It answers unpaid: a
// purchase comes back with a non-zero code and nothing is owned, unless a test calls setPaid(true).
package billing;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.c;
import com.android.billingclient.api.d_2;

import java.util.Collections;

public final class BillingClient {
    private static boolean paid;
    private static boolean owned;

    /** For tests only. Also forgets what was bought. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
        owned = false;
    }

    /** Answers later on the main thread, as the store does. */
    public void queryDetails(String productId, DetailsListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDetailsLoaded(new c(0),
                Collections.singletonList(new d_2(productId))));
    }

    public c launchPurchase(d_2 details) {
        owned |= paid;
        return new c(paid ? 0 : 1);
    }

    public boolean isOwned(String productId) {
        return owned;
    }
}
