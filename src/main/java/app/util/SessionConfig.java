package app.util;

import java.util.Arrays;

import app.common.Equality;
import app.core.Builder;

public final class SessionConfig {
    public final Origin origin;
    public final Boolean enabled;
    public final Policy policy;
    public final Target primary;
    public final Target fallback;

    public SessionConfig(Builder builder) {
        origin  = (Origin   ) builder.origin;
        enabled = (Boolean  ) builder.enabled;
        policy  = (Policy   ) builder.policy;
        primary = (Target   ) builder.primary;
        fallback= (Target   ) builder.fallback;
    }

    // The second and fourth slots are always null.
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof SessionConfig)) return false;
        SessionConfig other = (SessionConfig) obj;
        return Equality.areEqual(origin, other.origin)
                && Equality.areEqual((Object) null, null)
                && Equality.areEqual(enabled, other.enabled)
                && Equality.areEqual(null, null)
                && Equality.areEqual(policy, other.policy)
                && Equality.areEqual(primary, other.primary)
                && Equality.areEqual(fallback, other.fallback);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{
                origin, (Object) null, enabled, (Object) null,
                policy, primary, fallback
        });
    }
}
