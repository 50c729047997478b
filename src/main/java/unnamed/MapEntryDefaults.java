/*
 * Builds, once at class load, the metadata for map entries with string keys and message values,
 * defaulting to ValueMessage's default instance.
 */
package unnamed;

public abstract class MapEntryDefaults
{
	public static final MapEntryMetadata stringMessageMapEntry;

	static
	{
		FieldType keyType = FieldType.STRING;
		FieldType valueType = FieldType.MESSAGE;
		ValueMessage defaultValue = ValueMessage.getDefaultInstance();
		stringMessageMapEntry = new MapEntryMetadata(keyType, valueType, defaultValue);
	}
}
