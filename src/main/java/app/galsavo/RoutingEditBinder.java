/*
 * Supplies values for RoutingEditActivity, one kind per viewType. 0, 3 and every other value not
 * listed return string arrays from resources. 2 returns the "position" int from the launching
 * Intent. 1 inflates the routing edit layout and builds an ActivityRoutingEditBinding. That build
 * looks up each required child in order and stops at the first absent one with a
 * NullPointerException naming it. The lookup or inflation runs again on every call.
 */
package app.galsavo;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixrevan.android.ui.activity.RoutingEditActivity;

import app.databinding.ActivityRoutingEditBinding;
import layouts.ToolbarBinding;

import kotlin.jvm.functions.Function0;

public final class RoutingEditBinder implements Function0 {
   public final RoutingEditActivity activity;
   public final int viewType;

   public RoutingEditBinder(RoutingEditActivity activity, int viewType) {
      this.viewType = viewType;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      // Negative values and values above 3 both fall to the default branch and return the array
      // with id 2130903065.
      switch(this.viewType) {
      case 0:
         int defaultIndex = RoutingEditActivity.defaultIndex;
         return this.activity.getResources().getStringArray(2130903063);
      case 1:
          defaultIndex = RoutingEditActivity.defaultIndex;
          // Inflated with a null parent and not attached, so the root has no parent until it is
          // set as content.
          View root = this.activity.getLayoutInflater().inflate(2131558436, null, false);
          int missingId = 2131361881;
          View includeView = ViewBindings.findChildViewById(root, 2131361881);
          if (includeView != null) {
             ToolbarBinding include = ToolbarBinding.bind(includeView);
             // These two lookups have no null check, so layout and layout1 may reach the binding
             // as null; every child looked up after them is required.
             LinearLayout layout = (LinearLayout)ViewBindings.findChildViewById(root, 2131361943);
             LinearLayout layout1 = (LinearLayout)ViewBindings.findChildViewById(root, 2131361944);
             // missingId changes right before each required lookup. For example, if the spinner at
             // 2131362502 is absent, all earlier checks pass and the thrown message names the
             // resource for 2131362502.
             missingId = 2131361969;
             SwitchCompat switchCompat = (SwitchCompat)ViewBindings.findChildViewById(root, 2131361969);
             if (switchCompat != null) {
                missingId = 2131361971;
                SwitchCompat switchCompat1 = (SwitchCompat)ViewBindings.findChildViewById(root, 2131361971);
                if (switchCompat1 != null) {
                   missingId = 2131362068;
                   EditText editText = (EditText)ViewBindings.findChildViewById(root, 2131362068);
                   if (editText != null) {
                      missingId = 2131362087;
                      EditText editText1 = (EditText)ViewBindings.findChildViewById(root, 2131362087);
                      if (editText1 != null) {
                         missingId = 2131362100;
                         EditText editText2 = (EditText)ViewBindings.findChildViewById(root, 2131362100);
                         if (editText2 != null) {
                            missingId = 2131362105;
                            EditText editText3 = (EditText)ViewBindings.findChildViewById(root, 2131362105);
                            if (editText3 != null) {
                               missingId = 2131362502;
                               Spinner spinner = (Spinner)ViewBindings.findChildViewById(root, 2131362502);
                               if (spinner != null) {
                                  missingId = 2131362566;
                                  ToggleButton toggleButton = (ToggleButton)ViewBindings.findChildViewById(root, 2131362566);
                                  if (toggleButton != null) {
                                     missingId = 2131362567;
                                     ToggleButton toggleButton1 = (ToggleButton)ViewBindings.findChildViewById(root, 2131362567);
                                     if (toggleButton1 != null) {
                                        missingId = 2131362568;
                                        ToggleButton toggleButton2 = (ToggleButton)ViewBindings.findChildViewById(root, 2131362568);
                                        if (toggleButton2 != null) {
                                           missingId = 2131362569;
                                           ToggleButton toggleButton3 = (ToggleButton)ViewBindings.findChildViewById(root, 2131362569);
                                           if (toggleButton3 != null) {
                                              missingId = 2131362570;
                                              ToggleButton toggleButton4 = (ToggleButton)ViewBindings.findChildViewById(root, 2131362570);
                                              if (toggleButton4 != null) {
                                                 // The root is cast to ConstraintLayout only after
                                                 // every child is found, so a root of another type
                                                 // throws ClassCastException here instead of the
                                                 // missing-view error.
                                                 return new ActivityRoutingEditBinding((ConstraintLayout)root, include, layout, layout1, switchCompat, switchCompat1, editText, editText1, editText2, editText3, spinner, toggleButton, toggleButton1, toggleButton2, toggleButton3, toggleButton4);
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
                }
             }
          }

          StringBuilder message = (new StringBuilder("Missing required view with ID: ")).append(root.getResources().getResourceName(missingId));
          throw new NullPointerException(message.toString());
      case 2:
         defaultIndex = RoutingEditActivity.defaultIndex;
         // getIntExtra returns -1 when "position" was not put in the Intent, so -1 means the extra
         // was absent or was itself -1. An Intent with position 3 gives 3.
         return this.activity.getIntent().getIntExtra("position", -1);
      case 3:
         defaultIndex = RoutingEditActivity.defaultIndex;
         return this.activity.getResources().getStringArray(2130903064);
      default:
         defaultIndex = RoutingEditActivity.defaultIndex;
         return this.activity.getResources().getStringArray(2130903065);
      }
   }
}
