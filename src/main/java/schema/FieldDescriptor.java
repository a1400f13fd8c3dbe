/*
 * Value type pairing a name with a map of properties; named builds one with an empty immutable
 * map. Equality needs equal names and equal maps, and the hash is the properties hash plus 31
 * times the name hash, so a descriptor with no properties hashes to 31 * name.hashCode().
 * createError wraps a message in a SharedHolder and makes no descriptor.
 */
package schema;

import java.util.Collections;
import java.util.Map;

import app.ui.SharedHolder;

public final class FieldDescriptor {
    public final Map properties;
    public final String name;

    public FieldDescriptor(String str, Map map) {
        this.name = str;
        this.properties = map;
    }

    public static FieldDescriptor named(String str) {
        return new FieldDescriptor(str, Collections.emptyMap());
    }

    public static SharedHolder createError(String str) {
        return new SharedHolder(22, str, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) obj;
        return this.name.equals(fieldDescriptor.name) && this.properties.equals(fieldDescriptor.properties);
    }

    @Override
    public final int hashCode() {
        return this.properties.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Only the map's values are printed, not its keys.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
