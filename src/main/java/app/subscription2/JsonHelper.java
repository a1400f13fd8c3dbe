package app.subscription2;

import android.util.Log;

import com.ixrevan.android.util.JsonUtil$toJsonPretty$gsonPre$1;

/**
 * Gson helpers for parsing and serializing JSON, including a pretty-printing variant.
 */
public abstract class JsonHelper {

    public static final r3.n_2 gson = new r3.n_2();

    public static String toJson(final Object obj) {
        final String json = gson.i(obj);
        G4.k.d("toJson(...)", json);
        return json;
    }

    public static Object fromJson(final String json, final Class cls) {
        G4.k.e("json", json);
        return gson.c(json, cls);
    }

    public static r3.t_2 parseJsonObject(final String json) {
        // A null input gives null without an exception, and any parse failure is logged and also
        // gives null, so callers must handle null.
        if (json == null) return null;
        try {
            return q2.q_2.b(json).h();
        } catch (Exception e) {
            Log.w("com.ixrevan.android", "Failed to parse JSON string: " + e);
            return null;
        }
    }

    public static String toJsonPretty(final Object obj) {
        // A null object gives an empty string rather than the text "null".
        if (obj == null) return "";
        final r3.o_2 builder = new r3.o_2();
        final r3.i_2 option = r3.i_2.e;
        builder.j = option;
        builder.i = false;
        builder.b(new JsonUtil$toJsonPretty$gsonPre$1().getType(), new d4.v_2(1));
        final String json = builder.a().i(obj);
        G4.k.d("toJson(...)", json);
        return json;
    }
}
