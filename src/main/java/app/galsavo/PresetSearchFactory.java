/*
 * Builds one of three objects for PresetSearchActivity on each invoke, chosen by viewType. For 0
 * it inflates the search layout and assembles an ActivityPresetSearchBinding from the child views.
 * For 1 and any other value it creates a PresetSearchAdapter, passing true for 1 and false
 * otherwise. If a required child is absent, the build ends with a NullPointerException naming that
 * view.
 */
package app.galsavo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ixrevan.android.ui.activity.PresetSearchActivity;

import app.databinding.ActivityPresetSearchBinding;
import app.preset.PresetSearchAdapter;
import app.ui.TaggedHolder;

import kotlin.jvm.functions.Function0;

public final class PresetSearchFactory implements Function0 {
   public final PresetSearchActivity activity;
   public final int viewType;

   public PresetSearchFactory(PresetSearchActivity activity, int viewType) {
      this.viewType = viewType;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      switch(this.viewType) {
      case 0:
         int defaultIndex = PresetSearchActivity.defaultIndex;
         // Inflated with no parent and attachToParent false, so the returned root stays detached
         // until the activity installs it.
         View root = this.activity.getLayoutInflater().inflate(2131558434, null, false);
         // missingId is set to each required id just before its lookup, so when a null check fails
         // it still holds the id that was absent. For example, if 2131362242 is absent, the
         // message names that resource.
         int missingId = 2131361881;
         View includeView = ViewBindings.findChildViewById(root, 2131361881);
         if (includeView != null) {
            TaggedHolder include = TaggedHolder.bind(includeView);
            missingId = 2131362242;
            LinearLayout emptyLayout = (LinearLayout)ViewBindings.findChildViewById(root, 2131362242);
            if (emptyLayout != null) {
               // optional views, looked up but not bound
               LinearLayout optionalLayout = (LinearLayout)ViewBindings.findChildViewById(root, 2131362249);
               LinearLayout secondOptionalLayout = (LinearLayout)ViewBindings.findChildViewById(root, 2131362251);
               missingId = 2131362275;
               View contentView = ViewBindings.findChildViewById(root, 2131362275);
               if (contentView != null) {
                  missingId = 2131362420;
                  RecyclerView secondaryList = (RecyclerView)ViewBindings.findChildViewById(root, 2131362420);
                  if (secondaryList != null) {
                     missingId = 2131362424;
                     RecyclerView presetList = (RecyclerView)ViewBindings.findChildViewById(root, 2131362424);
                     if (presetList != null) {
                        missingId = 2131362594;
                        TextView messageText = (TextView)ViewBindings.findChildViewById(root, 2131362594);
                        if (messageText != null) {
                           return new ActivityPresetSearchBinding(root, include, emptyLayout, contentView, secondaryList, presetList, messageText);
                        }
                     }
                  }
               }
            }
         }

         // getResourceName turns the id into its resource name for the message. The
         // NullPointerException then leaves invoke and goes to the caller.
         StringBuilder message = (new StringBuilder("Missing required view with ID: ")).append(root.getResources().getResourceName(missingId));
         throw new NullPointerException(message.toString());
      case 1:
         defaultIndex = PresetSearchActivity.defaultIndex;
         return new PresetSearchAdapter(this.activity, true);
      default:
         defaultIndex = PresetSearchActivity.defaultIndex;
         return new PresetSearchAdapter(this.activity, false);
      }
   }
}
