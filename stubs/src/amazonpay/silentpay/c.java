package amazonpay.silentpay;

import android.content.Intent;
import android.os.Bundle;

/**
 * Plain stand-in for the Amazon Pay SDK payment result (the SDK is not served): the charge
 * answer read from a result intent. Without an order id in it there was no payment (unpaid).
 */
public class c {
    private final Bundle extras;

    private c(Bundle extras) {
        this.extras = extras;
    }

    public static c a(Intent data) {
        if (data == null || data.getStringExtra("amazonOrderId") == null) {
            return null;
        }
        return new c(data.getExtras());
    }

    public String b() {
        return extras.getString("customInformation");
    }

    public String c() {
        return extras.getString("description");
    }

    public String d() {
        return extras.getString("orderTotalAmount");
    }

    public String e() {
        return extras.getString("orderTotalCurrencyCode");
    }

    public String f() {
        return extras.getString("reasonCode");
    }

    public String g() {
        return extras.getString("sellerOrderId");
    }

    public String h() {
        return extras.getString("signature");
    }

    public String i() {
        return extras.getString("status");
    }

    public String j() {
        return extras.getString("transactionDate");
    }

    public String k() {
        return extras.getString("amazonOrderId");
    }
}
