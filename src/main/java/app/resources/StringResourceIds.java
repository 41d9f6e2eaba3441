/*
 * Holds three string ids assigned in a static initializer. Because they are blank finals, callers
 * read them at runtime and javac does not inline them.
 */
package app.resources;

public final class StringResourceIds {
    public static final int common_google_play_services_enable_button;
    public static final int common_google_play_services_enable_text;
    public static final int common_google_play_services_enable_title;

    static {
        common_google_play_services_enable_button = 2131886270;
        common_google_play_services_enable_text = 2131886271;
        common_google_play_services_enable_title = 2131886984;
    }
}
