package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrevan.android.R;

/** The views of the preset info screen (layout activity_preset_info). */
public final class ActivityPresetInfoBinding {
    public final View root;
    public final Toolbar toolbar;
    public final LinearLayout presetContainer, contentGroup, listGroup1, listGroup2, listGroup3;
    public final EmptyState emptyState;
    public final View backButton, infoButton, premiumBadge, sectionGroup1, sectionGroup2;
    public final ImageView presetImage, iconFirst, iconSecond;
    public final TextView titleText, descriptionText, summaryText, countGroup1, countGroup2, countGroup3;
    public final RecyclerView recyclerGroup1, recyclerGroup2, recyclerGroup3;
    public final Button actionButton, menuButton;

    /** The empty state block. */
    public static final class EmptyState {
        public final LinearLayout emptyStateLayout;

        EmptyState(LinearLayout emptyStateLayout) {
            this.emptyStateLayout = emptyStateLayout;
        }
    }

    private ActivityPresetInfoBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        presetContainer = root.findViewById(R.id.presetContainer);
        contentGroup = root.findViewById(R.id.contentGroup);
        emptyState = new EmptyState((LinearLayout) root.findViewById(R.id.emptyStateLayout));
        backButton = root.findViewById(R.id.backButton);
        presetImage = root.findViewById(R.id.presetImage);
        titleText = root.findViewById(R.id.titleText);
        premiumBadge = root.findViewById(R.id.premiumBadge);
        infoButton = root.findViewById(R.id.infoButton);
        descriptionText = root.findViewById(R.id.descriptionText);
        summaryText = root.findViewById(R.id.summaryText);
        iconFirst = root.findViewById(R.id.iconFirst);
        iconSecond = root.findViewById(R.id.iconSecond);
        listGroup1 = root.findViewById(R.id.listGroup1);
        listGroup2 = root.findViewById(R.id.listGroup2);
        listGroup3 = root.findViewById(R.id.listGroup3);
        recyclerGroup1 = root.findViewById(R.id.recyclerGroup1);
        recyclerGroup2 = root.findViewById(R.id.recyclerGroup2);
        recyclerGroup3 = root.findViewById(R.id.recyclerGroup3);
        countGroup1 = root.findViewById(R.id.countGroup1);
        countGroup2 = root.findViewById(R.id.countGroup2);
        countGroup3 = root.findViewById(R.id.countGroup3);
        sectionGroup1 = root.findViewById(R.id.sectionGroup1);
        sectionGroup2 = root.findViewById(R.id.sectionGroup2);
        actionButton = root.findViewById(R.id.actionButton);
        menuButton = root.findViewById(R.id.presetMenuButton);
    }

    public static ActivityPresetInfoBinding inflate(LayoutInflater inflater) {
        return new ActivityPresetInfoBinding(inflater.inflate(R.layout.activity_preset_info, null, false));
    }

    public View getRoot() {
        return root;
    }
}
