/*
 * Gson type token that captures ArrayList<String>, so the generic element type survives erasure
 * during deserialization.
 */
package app.listeners;

public final class PlaceholderState extends com.google.gson.reflect.TypeToken<java.util.ArrayList<String>> {
}
