/*
 * A plain mutable record of three strings, name, label and value, with no validation.
 */
package unnamed;

public class StringTriple
{
	public String name;
	public String label;
	public String value;
}
