/*
 * Maps a small integer, fixed at construction, to one value fetched from a ConfigEditActivity. The
 * value is a string array from its resources, a view found by id in its layout, or data read from
 * its launching Intent. Each instance keeps one viewType, and every call to invoke repeats the
 * lookup, so any caching is up to whoever holds the instance. The view cases use findViewById, so
 * they return null if the activity's layout is not yet set. All results come back as Object, and
 * callers must cast them to the type their case yields.
 */
package app.galsavo;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrevan.android.ui.activity.ConfigEditActivity;

import app.settings.AppSettings;
import com.ixrevan.android.model.EConfigType;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ConfigEditLookup implements Function0 {
   public final ConfigEditActivity activity;
   /**
    * Selects the branch in invoke. Values 0 to 28 have their own case, and any other value,
    * negative ones included, falls to the default branch, which returns a TextView.
    */
   public final int viewType;

   public ConfigEditLookup(ConfigEditActivity activity, int viewType) {
      this.viewType = viewType;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      // Cases 0 and 1 return resource string arrays, 7 a boxed Boolean, 17 an EConfigType and 28 a
      // String that may be null. The rest return views cast to the widget type each expects, and
      // that cast throws ClassCastException if the found view has another type.
      switch(this.viewType) {
      case 0:
         int requestKey = ConfigEditActivity.REQUEST_KEY;
         return this.activity.getResources().getStringArray(2130903070);
      case 1:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return this.activity.getResources().getStringArray(2130903080);
      case 2:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (EditText)this.activity.findViewById(2131362105);
      case 3:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (EditText)this.activity.findViewById(2131362064);
      case 4:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (EditText)this.activity.findViewById(2131362100);
      case 5:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (EditText)this.activity.findViewById(2131362086);
      case 6:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (EditText)this.activity.findViewById(2131362065);
      // The && chain stops early. A missing "isRunning" extra reads as false, and an empty config
      // text gives false before any comparison with AppSettings.selectedGuid() is made.
      case 7:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         // true when the edited config is the one currently running
         return this.activity.getIntent().getBooleanExtra("isRunning", false) && this.activity.getConfigText().length() > 0 && Intrinsics.areEqual(this.activity.getConfigText(), AppSettings.selectedGuid());
      case 8:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (EditText)this.activity.findViewById(2131362115);
      case 9:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (Spinner)this.activity.findViewById(2131362498);
      case 10:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (Spinner)this.activity.findViewById(2131362503);
      case 11:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (Spinner)this.activity.findViewById(2131362506);
      case 12:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (LinearLayout)this.activity.findViewById(2131362215);
      case 13:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (LinearLayout)this.activity.findViewById(2131362222);
      case 14:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (LinearLayout)this.activity.findViewById(2131362231);
      case 15:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (LinearLayout)this.activity.findViewById(2131362218);
      case 16:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (LinearLayout)this.activity.findViewById(2131362219);
      // The stored int is turned into a type through fromValue. When "createConfigType" is absent,
      // the default is VLESS's own value. When fromValue gives null for a number it does not know,
      // VLESS is returned too, so this case never returns null.
      case 17:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         EConfigType.Companion companion = EConfigType.Companion;
         Intent intent = this.activity.getIntent();
         EConfigType type = EConfigType.VLESS;
         type = companion.fromValue(intent.getIntExtra("createConfigType", type.getValue()));
         if (type != null) {
            return type;
         }

         return EConfigType.VLESS;
      case 18:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (LinearLayout)this.activity.findViewById(2131362220);
      case 19:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (EditText)this.activity.findViewById(2131362117);
      case 20:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (LinearLayout)this.activity.findViewById(2131362226);
      case 21:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (Spinner)this.activity.findViewById(2131362505);
      case 22:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (LinearLayout)this.activity.findViewById(2131362229);
      case 23:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (Spinner)this.activity.findViewById(2131362501);
      case 24:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (Spinner)this.activity.findViewById(2131362499);
      case 25:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (TextView)this.activity.findViewById(2131362500);
      case 26:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (TextView)this.activity.findViewById(2131362663);
      case 27:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (EditText)this.activity.findViewById(2131362106);
      // getStringExtra gives null when the Intent carries no "subscriptionId" extra, so callers
      // must handle a null result here.
      case 28:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return this.activity.getIntent().getStringExtra("subscriptionId");
      default:
         requestKey = ConfigEditActivity.REQUEST_KEY;
         return (TextView)this.activity.findViewById(2131362662);
      }
   }
}
