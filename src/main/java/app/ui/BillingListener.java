/*
 * Handles the result of a product details query. When the result's a field is 0, it stores the
 * entry whose c field matches a fixed identifier on the activity. It then starts the purchase if
 * one was already requested.
 */
package app.ui;

import billing.DetailsListener;

import hearingaid.app.MainActivity;

import java.util.List;

public final class BillingListener
        implements DetailsListener {
    private final MainActivity activity;

    public BillingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDetailsLoaded(com.android.billingclient.api.c billingResult,
                                      List<com.android.billingclient.api.d_2> list) {
        if (billingResult.a == 0) {
            for (com.android.billingclient.api.d_2 skuDetail : list) {
                // Matching ignores case. If several entries match, the last one wins; if none
                // match, premiumDetails keeps its earlier value.
                if (skuDetail
                        .c.equalsIgnoreCase("hear_clear_premium_monthly")) {
                    activity.premiumDetails = skuDetail;
                }
            }

            // A purchase requested before the details arrived is carried out here.
            if (activity.purchaseRequested)
                MainActivity.launchPurchase(activity);
        }
    }
}
