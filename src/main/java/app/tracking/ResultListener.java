/*
 * Callback set for a request's outcome: completion, a failure message, or a success response.
 */
package app.tracking;

import org.json.JSONObject;

public interface ResultListener {
    void onComplete(JSONObject response);

    void onFailure(String error);

    void onSuccess(JSONObject response);
}
