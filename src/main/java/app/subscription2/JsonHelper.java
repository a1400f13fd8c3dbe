/*
 * Wraps one shared Gson instance for plain serialization and typed parsing. The tree parser and
 * the pretty printer each work on their own.
 */
package app.subscription2;

import android.util.Log;


/**
 * Gson helpers for parsing and serializing JSON, including a pretty-printing variant.
 */
public abstract class JsonHelper {

    public static final com.google.gson.Gson gson = new com.google.gson.Gson();

    public static String toJson(final Object obj) {
        final String json = gson.toJson(obj);
        return json;
    }

    public static Object fromJson(final String json, final Class cls) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "json");
        return gson.fromJson(json, cls);
    }

    /**
     * Returns null for null input, for text that fails to parse, and for valid JSON that is not an
     * object, such as an array, because getAsJsonObject throws in that case.
     */
    public static com.google.gson.JsonObject parseJsonObject(final String json) {
        if (json == null) return null;
        try {
            return com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            Log.w("com.ixrevan.android", "Failed to parse JSON string: " + e);
            return null;
        }
    }

    /**
     * Returns an empty string for null. Otherwise it builds a new Gson on each call, indents the
     * output and leaves characters such as < and = unescaped.
     */
    public static String toJsonPretty(final Object obj) {
        if (obj == null) return "";
        final String json = new com.google.gson.GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(obj);
        return json;
    }
}
