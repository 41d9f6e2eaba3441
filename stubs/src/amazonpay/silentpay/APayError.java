package amazonpay.silentpay;

import android.content.Intent;

/**
 * Plain stand-in for the Amazon Pay SDK error result (the SDK is not served): an error is read
 * back from a result intent that carries one.
 */
public class APayError {
    public static final String EXTRA_ERROR = "apay_error";

    private final String message;

    public APayError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** The error in the result, or null when the result carries none. */
    public static APayError b(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_ERROR)) {
            return null;
        }
        return new APayError(data.getStringExtra(EXTRA_ERROR));
    }
}
