/*
 * Label display styles, each carrying the string that toString returns instead of its constant
 * name.
 */
package unnamed;

public enum LabelStyle {
	None("none"),
	Box("box"),
	Outline("outline"),
	Bubble3D("bubble3D");

	public final String value;

	LabelStyle(String value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return value;
	}
}
