/*
 * Value type pairing a content Uri with a descendants flag. Equality requires the exact same class
 * plus equal uri and flag, and hashCode combines the uri hash times 31 with the flag's hash, so it
 * stays consistent with equals.
 */
package app.worker

import android.net.Uri

public final class ContentUriTrigger(public val uri: Uri, public val isForDescendants: Boolean) {

   override fun equals(other: Any?): Boolean {
      if (this === other) {
         return true;
      } else if (other != null && ContentUriTrigger::class.java == other.javaClass) {
         val trigger: ContentUriTrigger = other as ContentUriTrigger;
         if (!(this.uri == trigger.uri)) {
            return false;
         } else {
            return this.isForDescendants == trigger.isForDescendants;
         }
      } else {
         return false;
      }
   }

   override fun hashCode(): Int {
      return this.uri.hashCode() * 31 + java.lang.Boolean.hashCode(this.isForDescendants);
   }
}
