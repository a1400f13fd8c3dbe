package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrevan.android.R;

/** One profile row (layout item_config). */
public final class ItemConfigBinding {
    public final View root;
    public final View container, shareContainer, deleteContainer;
    public final TextView remarks, typeLabel, statusLabel, infoLabel, delayLabel;
    public final ImageView shareIcon, deleteIcon;

    private ItemConfigBinding(View root) {
        this.root = root;
        container = root.findViewById(R.id.container);
        shareContainer = root.findViewById(R.id.share_container);
        deleteContainer = root.findViewById(R.id.delete_container);
        remarks = root.findViewById(R.id.remarks);
        typeLabel = root.findViewById(R.id.type_label);
        statusLabel = root.findViewById(R.id.status_label);
        infoLabel = root.findViewById(R.id.info_label);
        delayLabel = root.findViewById(R.id.delay_label);
        shareIcon = root.findViewById(R.id.share_icon);
        deleteIcon = root.findViewById(R.id.delete_icon);
    }

    public static ItemConfigBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new ItemConfigBinding(inflater.inflate(R.layout.item_config, parent, attach));
    }

    public View getRoot() {
        return root;
    }
}
