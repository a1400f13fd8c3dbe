/*
 * Zero-argument provider for a SubEditActivity whose kind decides what invoke returns. Kind 0
 * inflates the edit layout and builds a SubEditBinding from its views, kind 1 returns the subId
 * string from the activity's intent, and any other kind returns a string array resource. For kind
 * 0, each required view is looked up in turn while i3 holds the id being searched. The first
 * lookup that finds nothing ends the chain, and a NullPointerException naming that view's resource
 * is thrown. Every kind either returns a non-null value or throws.
 */
package app.galsavo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ixrevan.android.ui.activity.SubEditActivity;

import kotlin.jvm.functions.Function0;

import app.databinding.ItemBinding;
import app.databinding.SubEditBinding;
import layouts.ToolbarBinding;

public final class SubEditValueProvider implements Function0 {
    /**
     * Fixed at construction. 0 and 1 have their own branches, and every other value, such as 2 or
     * -1, takes the default branch.
     */
    public final int kind;
    /**
     * The activity whose layout inflater, intent and resources the branches read when invoke runs.
     */
    public final SubEditActivity activity;

    public SubEditValueProvider(SubEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Assigned only by kind 1. Kind 0 and the default return directly from inside the switch.
        Object obj;
        // Nothing is cached in this object: kind 0 inflates a new view tree on every call, and
        // kind 1 rereads the intent each time.
        int i = kind;
        switch (i) {
            // This branch never reaches a break. It either returns the binding from deep inside
            // the chain or throws after it.
            case 0: {
                // inflates the edit layout and binds its views; i3 holds the id of the view looked up last
                int i2 = SubEditActivity.requestCode;
                // Inflated with no parent and attachToRoot false, so the returned view is the
                // layout's own root. That root is later cast to ConstraintLayout for the binding,
                // which fails with ClassCastException if it has another type.
                View inflate = activity.getLayoutInflater().inflate(2131558451, null, false);
                // i3 starts at the toolbar id because the toolbar is the first view looked up. If
                // it is missing, the throw after the chain names it.
                int i3 = 2131361881;
                // findChildViewById searches below the inflated root and returns null when the id
                // is not there. The null checks turn that into the missing-view error instead of a
                // later crash on a null field.
                View find = ViewBindings.findChildViewById(inflate, 2131361881);
                // Most checks have no else branch. A null result skips the rest of the nested
                // block, and control drops straight to the throw after the chain with i3
                // unchanged.
                if (find != null) {
                    // The toolbar is wrapped in its own nested ToolbarBinding rather than stored
                    // as a plain view.
                    ToolbarBinding bind = ToolbarBinding.bind(find);
                    i3 = 2131361892;
                    // Each step sets i3 to the id it is about to look up, so a failed lookup
                    // leaves i3 naming it. For example, if this switch is absent, i3 is 2131361892
                    // when the chain is left, and the exception carries that resource's name.
                    SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(inflate, 2131361892);
                    if (switchCompat != null) {
                        i3 = 2131361926;
                        // Casts run before the null check. A view that exists but has another
                        // class throws ClassCastException here, not the missing-view
                        // NullPointerException.
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361926);
                        if (linearLayout != null) {
                            // These three lookups have no null check and do not touch i3, so they
                            // are optional. A missing one is passed into the binding as null, and
                            // a later failure still reports the id of the next checked lookup,
                            // because that lookup sets i3 first.
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361943);
                            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361944);
                            LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361945);
                            i3 = 2131361946;
                            // From here the required pattern resumes: set i3, look up, and go
                            // deeper only on a non-null result.
                            LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361946);
                            if (linearLayout5 != null) {
                                i3 = 2131361948;
                                LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361948);
                                if (linearLayout6 != null) {
                                    i3 = 2131361968;
                                    SwitchCompat switchCompat2 = (SwitchCompat) ViewBindings.findChildViewById(inflate, 2131361968);
                                    if (switchCompat2 != null) {
                                        i3 = 2131361994;
                                        LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361994);
                                        if (linearLayout7 != null) {
                                            i3 = 2131362035;
                                            // This view and the next are kept as plain View
                                            // without a cast, so only their presence is checked.
                                            View find2 = ViewBindings.findChildViewById(inflate, 2131362035);
                                            if (find2 != null) {
                                                i3 = 2131362036;
                                                View find3 = ViewBindings.findChildViewById(inflate, 2131362036);
                                                if (find3 != null) {
                                                    i3 = 2131362072;
                                                    // Six EditText lookups follow, each required. The
                                                    // order of the checks is the order in which absences
                                                    // are reported, so when several are missing, only
                                                    // the first in this sequence appears in the message.
                                                    EditText editText = (EditText) ViewBindings.findChildViewById(inflate, 2131362072);
                                                    if (editText != null) {
                                                        i3 = 2131362073;
                                                        EditText editText2 = (EditText) ViewBindings.findChildViewById(inflate, 2131362073);
                                                        if (editText2 != null) {
                                                            i3 = 2131362075;
                                                            EditText editText3 = (EditText) ViewBindings.findChildViewById(inflate, 2131362075);
                                                            if (editText3 != null) {
                                                                i3 = 2131362076;
                                                                EditText editText4 = (EditText) ViewBindings.findChildViewById(inflate, 2131362076);
                                                                if (editText4 != null) {
                                                                    i3 = 2131362105;
                                                                    EditText editText5 = (EditText) ViewBindings.findChildViewById(inflate, 2131362105);
                                                                    if (editText5 != null) {
                                                                        i3 = 2131362119;
                                                                        EditText editText6 = (EditText) ViewBindings.findChildViewById(inflate, 2131362119);
                                                                        if (editText6 != null) {
                                                                            i3 = 2131362177;
                                                                            // Required ImageView. Its cast, like the others,
                                                                            // also demands the matching class.
                                                                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, 2131362177);
                                                                            if (imageView != null) {
                                                                                i3 = 2131362237;
                                                                                // i3 is set only before the first of the four item
                                                                                // views. The next three lookups leave it unchanged.
                                                                                View find4 = ViewBindings.findChildViewById(inflate, 2131362237);
                                                                                if (find4 != null) {
                                                                                    // Item views are wrapped with the ItemBinding
                                                                                    // constructor directly, unlike the toolbar, which
                                                                                    // goes through ToolbarBinding.bind.
                                                                                    ItemBinding bind2 = new ItemBinding(find4);
                                                                                    // i3 still holds 2131362237 when this lookup runs. A
                                                                                    // miss here is handled by the matching else branch
                                                                                    // further down, which sets i3 to 2131362238 before
                                                                                    // the throw. The next two lookups follow the same
                                                                                    // pattern with their own else branches.
                                                                                    View find5 = ViewBindings.findChildViewById(inflate, 2131362238);
                                                                                    if (find5 != null) {
                                                                                        ItemBinding bind3 = new ItemBinding(find5);
                                                                                        View find6 = ViewBindings.findChildViewById(inflate, 2131362239);
                                                                                        if (find6 != null) {
                                                                                            ItemBinding bind4 = new ItemBinding(find6);
                                                                                            View find7 = ViewBindings.findChildViewById(inflate, 2131362240);
                                                                                            if (find7 != null) {
                                                                                                ItemBinding bind5 = new ItemBinding(find7);
                                                                                                // After the last item view, i3 is again set before
                                                                                                // each lookup, so the remaining checks need no else
                                                                                                // branches.
                                                                                                i3 = 2131362244;
                                                                                                LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362244);
                                                                                                if (linearLayout8 != null) {
                                                                                                    i3 = 2131362247;
                                                                                                    LinearLayout linearLayout9 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362247);
                                                                                                    if (linearLayout9 != null) {
                                                                                                        i3 = 2131362248;
                                                                                                        LinearLayout linearLayout10 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362248);
                                                                                                        if (linearLayout10 != null) {
                                                                                                            i3 = 2131362257;
                                                                                                            LinearLayout linearLayout11 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362257);
                                                                                                            if (linearLayout11 != null) {
                                                                                                                i3 = 2131362258;
                                                                                                                LinearLayout linearLayout12 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362258);
                                                                                                                if (linearLayout12 != null) {
                                                                                                                    i3 = 2131362266;
                                                                                                                    // Another view kept as a plain View, whose presence
                                                                                                                    // is all this chain checks.
                                                                                                                    View find8 = ViewBindings.findChildViewById(inflate, 2131362266);
                                                                                                                    if (find8 != null) {
                                                                                                                        i3 = 2131362414;
                                                                                                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, 2131362414);
                                                                                                                        if (recyclerView != null) {
                                                                                                                            i3 = 2131362434;
                                                                                                                            LinearLayout linearLayout13 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362434);
                                                                                                                            if (linearLayout13 != null) {
                                                                                                                                i3 = 2131362435;
                                                                                                                                LinearLayout linearLayout14 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362435);
                                                                                                                                if (linearLayout14 != null) {
                                                                                                                                    i3 = 2131362436;
                                                                                                                                    LinearLayout linearLayout15 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362436);
                                                                                                                                    if (linearLayout15 != null) {
                                                                                                                                        i3 = 2131362437;
                                                                                                                                        LinearLayout linearLayout16 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362437);
                                                                                                                                        if (linearLayout16 != null) {
                                                                                                                                            i3 = 2131362593;
                                                                                                                                            // Twelve TextView lookups follow in a fixed order.
                                                                                                                                            // As elsewhere, the first missing one is the one
                                                                                                                                            // named in the exception.
                                                                                                                                            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131362593);
                                                                                                                                            if (textView != null) {
                                                                                                                                                i3 = 2131362595;
                                                                                                                                                // Example: if every view up to 2131362593 is found
                                                                                                                                                // but 2131362595 is not, i3 was set to 2131362595
                                                                                                                                                // just before the failed lookup. That id's resource
                                                                                                                                                // name goes into the message.
                                                                                                                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131362595);
                                                                                                                                                if (textView2 != null) {
                                                                                                                                                    i3 = 2131362596;
                                                                                                                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, 2131362596);
                                                                                                                                                    if (textView3 != null) {
                                                                                                                                                        i3 = 2131362608;
                                                                                                                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, 2131362608);
                                                                                                                                                        if (textView4 != null) {
                                                                                                                                                            i3 = 2131362611;
                                                                                                                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, 2131362611);
                                                                                                                                                            if (textView5 != null) {
                                                                                                                                                                i3 = 2131362616;
                                                                                                                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate, 2131362616);
                                                                                                                                                                if (textView6 != null) {
                                                                                                                                                                    i3 = 2131362617;
                                                                                                                                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(inflate, 2131362617);
                                                                                                                                                                    if (textView7 != null) {
                                                                                                                                                                        i3 = 2131362619;
                                                                                                                                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(inflate, 2131362619);
                                                                                                                                                                        if (textView8 != null) {
                                                                                                                                                                            i3 = 2131362620;
                                                                                                                                                                            TextView textView9 = (TextView) ViewBindings.findChildViewById(inflate, 2131362620);
                                                                                                                                                                            if (textView9 != null) {
                                                                                                                                                                                i3 = 2131362621;
                                                                                                                                                                                TextView textView10 = (TextView) ViewBindings.findChildViewById(inflate, 2131362621);
                                                                                                                                                                                if (textView10 != null) {
                                                                                                                                                                                    i3 = 2131362622;
                                                                                                                                                                                    TextView textView11 = (TextView) ViewBindings.findChildViewById(inflate, 2131362622);
                                                                                                                                                                                    if (textView11 != null) {
                                                                                                                                                                                        i3 = 2131362625;
                                                                                                                                                                                        TextView textView12 = (TextView) ViewBindings.findChildViewById(inflate, 2131362625);
                                                                                                                                                                                        if (textView12 != null) {
                                                                                                                                                                                            i3 = 2131362687;
                                                                                                                                                                                            // Last required view. Once it is found, every
                                                                                                                                                                                            // checked lookup has succeeded and the binding can
                                                                                                                                                                                            // be built.
                                                                                                                                                                                            LinearLayout linearLayout17 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362687);
                                                                                                                                                                                            if (linearLayout17 != null) {
                                                                                                                                                                                                // Views are passed positionally in the order they
                                                                                                                                                                                                // were looked up, with the three optional layouts
                                                                                                                                                                                                // right after the first required layout. Two views
                                                                                                                                                                                                // of the same type in swapped places would still
                                                                                                                                                                                                // compile but fill the wrong binding fields.
                                                                                                                                                                                                return new SubEditBinding((ConstraintLayout) inflate, bind, switchCompat, linearLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, switchCompat2, linearLayout7, find2, find3, editText, editText2, editText3, editText4, editText5, editText6, imageView, bind2, bind3, bind4, bind5, linearLayout8, linearLayout9, linearLayout10, linearLayout11, linearLayout12, find8, recyclerView, linearLayout13, linearLayout14, linearLayout15, linearLayout16, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, linearLayout17);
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
                                                                                            } else {
                                                                                                // Reached when the fourth item view is missing.
                                                                                                // Without this assignment, i3 would still name the
                                                                                                // first item view and the message would point at the
                                                                                                // wrong resource.
                                                                                                i3 = 2131362240;
                                                                                            }
                                                                                        } else {
                                                                                            // Reached when the third item view is missing. The
                                                                                            // assignment keeps the reported id in step with the
                                                                                            // failed lookup.
                                                                                            i3 = 2131362239;
                                                                                        }
                                                                                    } else {
                                                                                        // Reached when the second item view is missing. Same
                                                                                        // reason as the two else branches above.
                                                                                        i3 = 2131362238;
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
                                }
                            }
                        }
                    }
                }
                // Only reached after a failed lookup, since success returns from inside the chain.
                // getResourceName turns i3 into the resource's package:type/entry name, and throws
                // Resources.NotFoundException instead if the id is unknown.
                String resourceName = inflate.getResources().getResourceName(i3);
                // The failure surfaces as a NullPointerException carrying the resource name, so
                // the caller sees which view the layout lacks rather than a bare null.
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            case 1: {
                int i4 = SubEditActivity.requestCode;
                // getStringExtra returns null when the intent carries no subId string.
                String stringExtra = activity.getIntent().getStringExtra("subId");
                if (stringExtra == null) {
                    // A missing id becomes the empty string, so kind 1 always yields a non-null
                    // String.
                    stringExtra = "";
                }
                // Stored in obj and returned after the switch. This is the only branch that breaks
                // out of it.
                obj = stringExtra;
                break;
            }
            default: {
                int i5 = SubEditActivity.requestCode;
                // Every kind other than 0 and 1 lands here. getStringArray throws
                // Resources.NotFoundException if the array id is not present, rather than
                // returning null.
                return activity.getResources().getStringArray(2130903067);
            }
        }
        return obj;
    }
}
