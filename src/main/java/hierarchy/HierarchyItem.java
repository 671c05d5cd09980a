package hierarchy;

import java.util.List;

/**
 * One row of the fragment stack view (DebugHierarchyViewContainer): the fragment's title and the
 * rows of its child fragments, or null when it has none.
 */
public class HierarchyItem {
    public CharSequence title;
    public List<HierarchyItem> children;

    public HierarchyItem(CharSequence title, List<HierarchyItem> children) {
        this.title = title;
        this.children = children;
    }
}
