// Stand-in for the billing library's product details, which are not served here: c is the
// product id.
package com.android.billingclient.api;

public final class d_2 {
    public final String c;

    public d_2(String c) {
        this.c = c;
    }
}
