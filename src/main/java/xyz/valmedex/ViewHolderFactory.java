/*
 * Defines a factory that builds a NativeAdViews holder for a layout placed under the given parent.
 */
package xyz.valmedex;

import android.view.ViewGroup;

public interface ViewHolderFactory {
    NativeAdViews createViewHolder(ViewGroup parent);
}
