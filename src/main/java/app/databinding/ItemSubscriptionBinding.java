package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One subscription card (layout item_subscription); SubscriptionAdapter looks its views up. */
public final class ItemSubscriptionBinding {
    public final LinearLayout root;
    public final ImageView expandArrow, moreButton;
    public final View itemContainer;
    public final LinearLayout announceContainer;
    public final View profileContainer;
    public final ImageView announceIcon;
    public final LinearLayout transitionRoot;
    public final View hiddenRow, announceRow, usageContainer, usageRow;
    public final ProgressBar usageProgress;
    public final RecyclerView detailsList;
    public final TextView dateText;
    public final ImageView profileIcon;
    public final TextView remarksText, announceText, expireText, usageText;
    public final View fallbackBlock, announceBlock, userInfoBlock;

    public ItemSubscriptionBinding(LinearLayout root, ImageView expandArrow, ImageView moreButton, View itemContainer,
            LinearLayout announceContainer, View profileContainer, ImageView announceIcon, LinearLayout transitionRoot,
            View hiddenRow, View announceRow, View usageContainer, View usageRow, ProgressBar usageProgress,
            RecyclerView detailsList, TextView dateText, ImageView profileIcon, TextView remarksText,
            TextView announceText, TextView expireText, TextView usageText, View fallbackBlock, View announceBlock,
            View userInfoBlock) {
        this.root = root;
        this.expandArrow = expandArrow;
        this.moreButton = moreButton;
        this.itemContainer = itemContainer;
        this.announceContainer = announceContainer;
        this.profileContainer = profileContainer;
        this.announceIcon = announceIcon;
        this.transitionRoot = transitionRoot;
        this.hiddenRow = hiddenRow;
        this.announceRow = announceRow;
        this.usageContainer = usageContainer;
        this.usageRow = usageRow;
        this.usageProgress = usageProgress;
        this.detailsList = detailsList;
        this.dateText = dateText;
        this.profileIcon = profileIcon;
        this.remarksText = remarksText;
        this.announceText = announceText;
        this.expireText = expireText;
        this.usageText = usageText;
        this.fallbackBlock = fallbackBlock;
        this.announceBlock = announceBlock;
        this.userInfoBlock = userInfoBlock;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
