// Stand-in for the billing library's product details callback, which is not served here.
package billing;

import com.android.billingclient.api.c;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface DetailsListener {
    void onDetailsLoaded(c billingResult, List<d_2> list);
}
