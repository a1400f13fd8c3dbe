/*
 * Observer callbacks for the profiles screen; the variant chosen at construction decides what the
 * incoming value means. Variant 0 takes an integer refresh signal for the profile list and both
 * subscription lists, and variant 1 takes a boolean that tints the status icon. Variant 2 takes a
 * boolean connection state and switches the status area, button focus order and timer; any other
 * variant takes a list of work records that drives loading state and pages. Branches that read the
 * fragment's adapters or binding throw the uninitialized-property error if they are unset, so
 * views and adapters must exist before values arrive.
 */
package app.ui.main;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Chronometer;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import app.databinding.ProfilesBinding;
import app.preset.ProfileListAdapter;
import app.preset.SubscriptionAdapter;
import app.settings.AppSettings;
import com.ixrevan.android.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SubscriptionUiObserver implements Function1 {
    /**
     * Selects the meaning of the observed value; every value other than 0, 1 and 2 takes the
     * work-list branch.
     */
    public final int variant;
    public final ProfilesFragment fragment;

    public SubscriptionUiObserver(ProfilesFragment profilesFragment, int i) {
        this.variant = i;
        this.fragment = profilesFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                Integer num = (Integer) obj;
                // A value of -2 rebuilds the profile list from settings; null is ignored.
                if (num == null) return Unit.INSTANCE;
                // Three cases: -2 refreshes everything in place; 0 or more targets a single
                // position; any other negative value, such as -1, runs a full rebuild that also
                // resets selection and refreshing state.
                if (num.intValue() != -2) {
                    if (num.intValue() >= 0) {
                        // The position is compared with the profile adapter's item count to decide
                        // which list it belongs to.
                        int position = num;
                        ProfileListAdapter presetAdapter = this.fragment.confAdapter;
                        if (presetAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("confAdapter");
                            throw null;
                        }
                        // An index inside the profile list redraws just that row; a larger index is
                        // taken as belonging to the subscription lists, which are refreshed whole.
                        if (position < presetAdapter.getItemCount()) {
                            RecyclerView.Adapter configAdapter = this.fragment.confAdapter;
                            if (configAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("confAdapter");
                                throw null;
                            }
                            // The payload string is passed to the adapter's payload-aware bind, so
                            // the row can be rebound in part rather than fully. Example: with 5
                            // profiles, signal 3 redraws row 3 only, while signal 7 refreshes both
                            // subscription lists.
                            configAdapter.notifyItemRangeChanged(num.intValue(), 1, "payload_update");
                        } else {
                            SubscriptionAdapter subscriptionAdapter3 = this.fragment.subAdapter;
                            if (subscriptionAdapter3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("subAdapter");
                                throw null;
                            }
                            subscriptionAdapter3.notifyAllUpdated();
                            SubscriptionAdapter subscriptionAdapter4 = this.fragment.subPlusAdapter;
                            if (subscriptionAdapter4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("subPlusAdapter");
                                throw null;
                            }
                            subscriptionAdapter4.notifyAllUpdated();
                        }
                    } else {
                        // The selection cache is cleared before the adapters rebind and before
                        // selectConfig runs at the end of this branch.
                        this.fragment.clearSelectionCache();

                        RecyclerView.Adapter configAdapter2 = this.fragment.confAdapter;
                        if (configAdapter2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("confAdapter");
                            throw null;
                        }
                        // notifyDataSetChanged rebinds every profile row, unlike the ranged update
                        // used for a single position.
                        configAdapter2.notifyDataSetChanged();

                        SubscriptionAdapter subscriptionAdapter5 = this.fragment.subAdapter;
                        if (subscriptionAdapter5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("subAdapter");
                            throw null;
                        }
                        // Both subscription adapters are given the fragment's subscriptions list,
                        // the same object for each.
                        subscriptionAdapter5.updateSubscriptions((List) this.fragment.subscriptions);

                        SubscriptionAdapter subscriptionAdapter6 = this.fragment.subPlusAdapter;
                        if (subscriptionAdapter6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("subPlusAdapter");
                            throw null;
                        }
                        subscriptionAdapter6.updateSubscriptions((List) this.fragment.subscriptions);

                        // These three calls run last, after the lists hold new data. The empty
                        // state is computed from the refreshed content, refreshing is switched
                        // off, and the pending selection is applied against the selected profile
                        // read from settings.
                        this.fragment.updateEmptyState();
                        this.fragment.setRefreshing(false);
                        this.fragment.selectConfig(this.fragment.pendingSelection, AppSettings.selectedProfile());
                    }
                } else {
                    ProfileListAdapter presetAdapter = this.fragment.confAdapter;
                    if (presetAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("confAdapter");
                        throw null;
                    }
                    // Reads the store again so cleared profiles do not survive; the ranged
                    // refresh is skipped when the list is empty.
                    this.fragment.reloadData();
                    if (presetAdapter.getItemCount() > 0) {
                        presetAdapter.notifyItemRangeChanged(0, presetAdapter.getItemCount(), "payload_update");
                    }
                    // Subscription rows are refreshed on every -2 signal, whether or not the
                    // profile list is empty.
                    SubscriptionAdapter subscriptionAdapter = this.fragment.subAdapter;
                    if (subscriptionAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("subAdapter");
                        throw null;
                    }
                    subscriptionAdapter.notifyAllUpdated();
                    SubscriptionAdapter subscriptionAdapter2 = this.fragment.subPlusAdapter;
                    if (subscriptionAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("subPlusAdapter");
                        throw null;
                    }
                    subscriptionAdapter2.notifyAllUpdated();
                }
                return Unit.INSTANCE;
            case 1:
                // A null Boolean fails on unboxing; true tints the icon with the success color and
                // false with the off color.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                if (booleanValue) {
                    ProfilesBinding profilesBinding = this.fragment.binding;
                    if (profilesBinding != null) {
                        profilesBinding.statusIcon.setImageTintList(ColorStateList.valueOf(this.fragment.requireContext().getColor(R.color.success_color)));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    ProfilesBinding profilesBinding2 = this.fragment.binding;
                    if (profilesBinding2 != null) {
                        profilesBinding2.statusIcon.setImageTintList(ColorStateList.valueOf(this.fragment.requireContext().getColor(R.color.off_color)));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            case 2:
                // true switches the status area to its connected form and false back to the idle
                // form. Both branches set the same views, so each undoes what the other does.
                if (((Boolean) obj).booleanValue()) {
                    ProfilesBinding profilesBinding3 = this.fragment.binding;
                    if (profilesBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // INVISIBLE keeps the icon's layout space, unlike GONE.
                    profilesBinding3.statusIcon.setVisibility(View.INVISIBLE);
                    ProfilesBinding profilesBinding4 = this.fragment.binding;
                    if (profilesBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    profilesBinding4.connectedLayout.setVisibility(View.VISIBLE);
                    ProfilesBinding profilesBinding5 = this.fragment.binding;
                    if (profilesBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    profilesBinding5.statusText.setText(this.fragment.getString(R.string.button_text_connected));
                    ProfilesBinding profilesBinding6 = this.fragment.binding;
                    if (profilesBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The connect button is clickable and focusable only while connected; the
                    // false branch turns both off.
                    profilesBinding6.connectButton.setClickable(true);
                    ProfilesBinding profilesBinding7 = this.fragment.binding;
                    if (profilesBinding7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    profilesBinding7.connectButton.setFocusable(true);
                    ProfilesBinding profilesBinding8 = this.fragment.binding;
                    if (profilesBinding8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    profilesBinding8.actionButtons.setVisibility(View.VISIBLE);
                    ProfilesBinding profilesBinding9 = this.fragment.binding;
                    if (profilesBinding9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // While the action buttons are visible, focus moves through
                    // button_about_speedtest. The false branch points the same links at
                    // button_setting_rules and button_setting_config, because the action buttons
                    // are then GONE.
                    profilesBinding9.leftButton.setNextFocusDownId(R.id.button_about_speedtest);
                    ProfilesBinding profilesBinding10 = this.fragment.binding;
                    if (profilesBinding10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    profilesBinding10.rightButton.setNextFocusUpId(R.id.button_about_speedtest);
                    ProfilesBinding profilesBinding11 = this.fragment.binding;
                    if (profilesBinding11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Chronometer chronometer = profilesBinding11.timer;
                    this.fragment.getSettings().getClass();
                    // The base is the stored SELECTED_SERVER_TIME value, used in the
                    // elapsedRealtime timebase that a chronometer counts from. If main storage is
                    // null or the key is absent, the base is 0 and the shown time is the time
                    // since device boot.
                    chronometer.setBase(AppSettings.mainStorage() != null ? AppSettings.mainStorage().decodeLong("SELECTED_SERVER_TIME", 0L) : 0L);
                    ProfilesBinding profilesBinding12 = this.fragment.binding;
                    if (profilesBinding12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // start makes the chronometer tick, so its text keeps updating while
                    // connected.
                    profilesBinding12.timer.start();
                    ProfilesBinding profilesBinding13 = this.fragment.binding;
                    if (profilesBinding13 != null) {
                        profilesBinding13.timer.setActivated(true);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    ProfilesBinding profilesBinding14 = this.fragment.binding;
                    if (profilesBinding14 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    profilesBinding14.statusIcon.setVisibility(View.VISIBLE);
                    ProfilesBinding profilesBinding15 = this.fragment.binding;
                    if (profilesBinding15 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    profilesBinding15.connectedLayout.setVisibility(View.INVISIBLE);
                    ProfilesBinding profilesBinding16 = this.fragment.binding;
                    if (profilesBinding16 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    profilesBinding16.statusText.setText(this.fragment.getString(R.string.button_text_disconnected));
                    ProfilesBinding profilesBinding17 = this.fragment.binding;
                    if (profilesBinding17 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    profilesBinding17.connectButton.setClickable(false);
                    ProfilesBinding profilesBinding18 = this.fragment.binding;
                    if (profilesBinding18 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    profilesBinding18.connectButton.setFocusable(false);
                    ProfilesBinding profilesBinding19 = this.fragment.binding;
                    if (profilesBinding19 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // GONE removes the action buttons from the layout entirely, while
                    // connectedLayout above only becomes INVISIBLE.
                    profilesBinding19.actionButtons.setVisibility(View.GONE);
                    ProfilesBinding profilesBinding20 = this.fragment.binding;
                    if (profilesBinding20 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    profilesBinding20.leftButton.setNextFocusDownId(R.id.button_setting_rules);
                    ProfilesBinding profilesBinding21 = this.fragment.binding;
                    if (profilesBinding21 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    profilesBinding21.rightButton.setNextFocusUpId(R.id.button_setting_config);
                    ProfilesBinding profilesBinding22 = this.fragment.binding;
                    if (profilesBinding22 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // stop halts the ticks but leaves the last text shown, so the text is reset by
                    // hand to 00:00:00, the same HH:MM:SS shape the tick formatter writes.
                    profilesBinding22.timer.stop();
                    ProfilesBinding profilesBinding23 = this.fragment.binding;
                    if (profilesBinding23 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    profilesBinding23.timer.setText("00:00:00");
                    ProfilesBinding profilesBinding24 = this.fragment.binding;
                    if (profilesBinding24 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    profilesBinding24.timer.setActivated(false);
                }
                return Unit.INSTANCE;
            default:
                // Only the first work record is examined and any others are ignored; checkNotNull
                // throws if the list itself is null.
                List list = (List) obj;
                Intrinsics.checkNotNull(list);
                WorkInfo workInfo = (WorkInfo) kotlin.collections.CollectionsKt.firstOrNull(list);
                WorkInfo.State workState = workInfo != null ? workInfo.getState() : null;
                // An empty list gives a null state, mapped to -1; otherwise the ordinal is looked
                // up in EnumSwitchMap. Example: ordinal 1 maps to 1 and ordinal 2 maps to 2.
                // Ordinals 0, 3, 4 and 5 map to 5, 3, 6 and 4, which all land in the shared group
                // below.
                switch (workState == null ? -1 : EnumSwitchMap.workStateCases[workState.ordinal()]) {
                    case -1:
                        this.fragment.updateLoadingState();
                        break;
                    case 1:
                        ProfilesBinding profilesBinding25 = this.fragment.binding;
                        if (profilesBinding25 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // This case only reveals the progress view and leaves loading state
                        // untouched.
                        profilesBinding25.progressView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        this.fragment.updateLoadingState();
                        // Pages 1 and 2 are requested in that order, so page 2 is the last one
                        // shown.
                        ProfilesFragment.showPage(this.fragment, 1);
                        ProfilesFragment.showPage(this.fragment, 2);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        this.fragment.updateLoadingState();
                        ProfilesFragment.showPage(this.fragment, 3);
                        break;
                    default:
                        // Reached only for a table value of 0, meaning an ordinal whose slot in
                        // EnumSwitchMap was never assigned.
                        throw new kotlin.NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
        }
    }
}
