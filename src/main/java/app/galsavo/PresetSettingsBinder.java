/*
 * Produces one of three objects for PresetSettingsActivity per invoke, chosen by viewType. 0
 * inflates the settings layout and builds an ActivityPresetSettingsBinding, 1 creates a
 * PresetAdapter with false, and any other value creates one with true. The binding build checks
 * each required child in turn and throws NullPointerException naming the first one that is absent.
 * A few children are looked up without a check and may be passed on as null.
 */
package app.galsavo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ixrevan.android.ui.activity.PresetSettingsActivity;

import app.camera.ProxyAdapter;
import app.databinding.ActivityPresetSettingsBinding;
import app.preset.PresetAdapter;
import app.ui.TaggedHolder;

import kotlin.jvm.functions.Function0;

public final class PresetSettingsBinder implements Function0 {
   public final PresetSettingsActivity activity;
   public final int viewType;

   public PresetSettingsBinder(PresetSettingsActivity activity, int viewType) {
      this.viewType = viewType;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      switch(this.viewType) {
      case 0:
         int defaultIndex = PresetSettingsActivity.defaultIndex;
         View root = this.activity.getLayoutInflater().inflate(2131558435, null, false);
         // Starts at the include id so that a missing include is the one reported. Each later
         // required lookup updates it first; for example, a missing 2131362546 leaves missingId at
         // that id when the throw is reached.
         int missingId = 2131361881;
         View includeView = ViewBindings.findChildViewById(root, 2131361881);
         if (includeView != null) {
            TaggedHolder include = TaggedHolder.bind(includeView);
            missingId = 2131361925;
            LinearLayout layout = (LinearLayout)ViewBindings.findChildViewById(root, 2131361925);
            if (layout != null) {
               missingId = 2131361927;
               LinearLayout layout1 = (LinearLayout)ViewBindings.findChildViewById(root, 2131361927);
               if (layout1 != null) {
                  // This lookup has no null check, so layout2 may reach the binding as null while
                  // layout and layout1 cannot.
                  LinearLayout layout2 = (LinearLayout)ViewBindings.findChildViewById(root, 2131361942);
                  missingId = 2131362202;
                  LinearLayout layout3 = (LinearLayout)ViewBindings.findChildViewById(root, 2131362202);
                  if (layout3 != null) {
                     missingId = 2131362242;
                     View emptyView = ViewBindings.findChildViewById(root, 2131362242);
                     if (emptyView != null) {
                        // The empty child is required and is wrapped in a ProxyAdapter, which the
                        // binding receives in place of the raw view.
                        ProxyAdapter emptyHolder = new ProxyAdapter((LinearLayout)emptyView, 27);
                        // optional views, looked up but not bound
                        LinearLayout optionalLayout = (LinearLayout)ViewBindings.findChildViewById(root, 2131362249);
                        NestedScrollView optionalScrollView = (NestedScrollView)ViewBindings.findChildViewById(root, 2131362251);
                        missingId = 2131362418;
                        RecyclerView list = (RecyclerView)ViewBindings.findChildViewById(root, 2131362418);
                        if (list != null) {
                           missingId = 2131362419;
                           RecyclerView list1 = (RecyclerView)ViewBindings.findChildViewById(root, 2131362419);
                           if (list1 != null) {
                              missingId = 2131362546;
                              SwitchCompat presetSwitch = (SwitchCompat)ViewBindings.findChildViewById(root, 2131362546);
                              if (presetSwitch != null) {
                                 missingId = 2131362682;
                                 LinearLayout layout5 = (LinearLayout)ViewBindings.findChildViewById(root, 2131362682);
                                 if (layout5 != null) {
                                    missingId = 2131362683;
                                    LinearLayout layout6 = (LinearLayout)ViewBindings.findChildViewById(root, 2131362683);
                                    if (layout6 != null) {
                                       // The root is cast to ConstraintLayout, so a layout whose
                                       // root has another type fails here with ClassCastException
                                       // even when every child exists.
                                       return new ActivityPresetSettingsBinding((ConstraintLayout)root, include, layout, layout1, layout2, layout3, emptyHolder, list, list1, presetSwitch, layout5, layout6);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

         // Every failed null check above falls through to this point, since only the innermost
         // branch returns.
         StringBuilder message = (new StringBuilder("Missing required view with ID: ")).append(root.getResources().getResourceName(missingId));
         throw new NullPointerException(message.toString());
      case 1:
         defaultIndex = PresetSettingsActivity.defaultIndex;
         return new PresetAdapter(this.activity, false);
      default:
         defaultIndex = PresetSettingsActivity.defaultIndex;
         return new PresetAdapter(this.activity, true);
      }
   }
}
