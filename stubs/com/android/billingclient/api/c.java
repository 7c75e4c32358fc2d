// Stand-in for the billing library's result, which is not served here: a is the response code,
// 0 meaning OK.
package com.android.billingclient.api;

public final class c {
    public final int a;

    public c(int a) {
        this.a = a;
    }
}
