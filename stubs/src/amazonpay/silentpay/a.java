package amazonpay.silentpay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Plain stand-in for the Amazon Pay silent-pay SDK entry point (the SDK is not served). It builds
 * the two request intents the membership web screen starts for a result: link the wallet
 * (authorize) and pay a charge URL. Nothing answers them with a grant or a payment, so the
 * screen always sees the unpaid path.
 */
public final class a {
    public static final String ACTION_AUTHORIZE = "amazonpay.silentpay.AUTHORIZE";
    public static final String EXTRA_CODE_CHALLENGE = "code_challenge";

    private a() {
    }

    /** Authorize request: carries the PKCE code challenge. */
    public static Intent b(Context context, CustomTabsIntent customTabsIntent, String codeChallenge) {
        Intent intent = new Intent(ACTION_AUTHORIZE);
        intent.putExtras(customTabsIntent.intent);
        intent.putExtra(EXTRA_CODE_CHALLENGE, codeChallenge);
        return intent;
    }

    /** Charge request: opens the pay URL in the custom tab. */
    public static Intent c(Context context, CustomTabsIntent customTabsIntent, String payUrl) {
        Intent intent = new Intent(customTabsIntent.intent);
        intent.setData(Uri.parse(payUrl));
        return intent;
    }
}
