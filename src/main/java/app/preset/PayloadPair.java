/*
 * Immutable pair of an old and a new guid with value equality, so two pairs match when both guids
 * match, null ones included.
 */
package app.preset;

public final class PayloadPair
{
    public final String oldGuid;
    public final String newGuid;

    public PayloadPair( String oldGuid, String newGuid )
    {
        this.oldGuid = oldGuid;
        this.newGuid = newGuid;
    }

    public final boolean equals( Object other )
    {
        if ( this == other ) return true;
        if ( !( other instanceof PayloadPair ) ) return false;
        PayloadPair selectionPayload = (PayloadPair) other;
        if ( !kotlin.jvm.internal.Intrinsics.areEqual( this.oldGuid, selectionPayload.oldGuid ) ) return false;
        if ( !kotlin.jvm.internal.Intrinsics.areEqual( this.newGuid, selectionPayload.newGuid ) ) return false;
        return true;
    }

    public final int hashCode()
    {
        String oldGuid = this.oldGuid;
        // Example: two null guids give 0 * 31 + 0 = 0, and a pair with only newGuid set hashes to
        // that string's hash alone.
        int result = ( oldGuid == null ? 0 : oldGuid.hashCode() ) * 31;
        String newGuid = this.newGuid;
        int hash = newGuid != null ? newGuid.hashCode() : 0;
        return result + hash;
    }

    public final String toString()
    {
        // The text is labelled SelectionPayload rather than with the class name.
        return "SelectionPayload(oldGuid=" + oldGuid + ", newGuid=" + newGuid + ')';
    }
}
