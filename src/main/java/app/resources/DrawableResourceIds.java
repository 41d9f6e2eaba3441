/*
 * Holds one drawable id, `image`, set once by the static initializer.
 */
package app.resources;

public final class DrawableResourceIds {
    public static final int image;
    static {
        image = 2131231514;
    }
}
