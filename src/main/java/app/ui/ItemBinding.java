package app.ui;

import android.view.View;

/** Binding of the per-app row (layout item_per_app): root, switch, icon, title and subtitle. */
public final class ItemBinding {
    public final View root;
    public final View mainView;
    public final View imageView;
    public final View titleView;
    public final View subtitleView;

    public ItemBinding(View root, View mainView, View imageView, View titleView, View subtitleView) {
        this.root = root;
        this.mainView = mainView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public View getRoot() {
        return root;
    }
}
