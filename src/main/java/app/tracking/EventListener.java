/*
 * Callback pair for reporting an error message or a named event with JSON data.
 */
package app.tracking;

import org.json.JSONObject;

public interface EventListener {
    void onError(String error);

    void onEvent(String name, JSONObject data);
}
