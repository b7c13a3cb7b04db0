/*
 * A node in a tree. Each bundle holds a list of fragments, a list of entries and child bundles of
 * its own type, so bundles can nest to any depth. The constructor stores the given lists as they
 * are, without copying them, and the getters return those same lists.
 */
package xyz.valmedex;

import android.support.v4.app.Fragment;

import java.util.List;

public class FragmentBundle {

    private final List<Fragment> fragments;
    private final List<FragmentBundle> children;
    private final List<FragmentEntry> entries;

    FragmentBundle(List<Fragment> fragments, List<FragmentBundle> children, List<FragmentEntry> entries) {
        this.fragments = fragments;
        this.children = children;
        this.entries = entries;
    }

    List<Fragment> getFragments() {
        return fragments;
    }

    List<FragmentEntry> getEntries() {
        return entries;
    }

    List<FragmentBundle> getChildren() {
        return children;
    }

}
