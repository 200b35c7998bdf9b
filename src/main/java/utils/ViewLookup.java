/*
 * Finds a view by id among a root's descendants while skipping the root itself; each direct
 * child's findViewById is asked in order, so the first child whose subtree holds the id wins, and
 * a non-ViewGroup root yields null.
 */
package utils;

import android.view.View;
import android.view.ViewGroup;

public final class ViewLookup {
    /** The first view with that id below root, not root itself; null when there is none. */
    public static View findChildViewById(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
