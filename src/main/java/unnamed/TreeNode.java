package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A node of a tree of items (files, folders) shown in a checkable list: its parent, id, path and optional icon file.
 */
public abstract class TreeNode {
    public final TreeNode parent;
    public long id;
    public String path = "";
    public String iconPath = "";

    public TreeNode(TreeNode parent) {
        this.parent = parent;
    }

    /**
     * The name shown for the node.
     */
    public abstract String getBaseName();

    /**
     * The icon read from iconPath, or null when there is none or it cannot be read.
     */
    public Drawable getIcon() {
        return iconPath.isEmpty() ? null : Drawable.createFromPath(iconPath);
    }
}
