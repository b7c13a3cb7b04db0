package xyz.valmedex;

import android.view.View;
import android.view.ViewGroup;

/** Readies a banner view and its container for display. */
public class ViewUtil {
    /** The container wraps itself around the banner. */
    public static void prepareParent(ViewGroup container, View banner) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params == null) return;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(params);
    }

    /** Takes the banner out of its old parent, since a view can have only one. */
    public static void prepare(View banner) {
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }
}
