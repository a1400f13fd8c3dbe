package app.util;

import app.naming.Named;
import app.scopes.Scope;

public abstract class RequestNameResolver {
    public static String resolveNameOrNull(Named holder, Scope scope) {
        if (!holder.isIn(scope)) {
            return holder.getName();
        }
        return null;
    }
}
