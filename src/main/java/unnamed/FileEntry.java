/*
 * TreeNode whose base name is the text after the last backslash in its path, plus an isFolder
 * flag.
 */
package unnamed;

public final class FileEntry extends TreeNode {
	public boolean isFolder;

	public FileEntry(TreeNode parent) {
		super(parent);
	}

	// returns the last part of a backslash-separated path
	@Override
	public final String getBaseName() {
		final String name = this.path;

		// The Java literal holds two backslash characters, which the regex reads as one literal
		// backslash.
		final String cmp_string = "\\\\";
		String[] parts = name.split(cmp_string);
		// A path like a\b splits into two parts and yields b; with no backslash, the whole path
		// comes back.
		if (parts.length > 1)
			return parts[parts.length - 1];
		return name;
	}
}
