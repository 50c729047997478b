/*
 * Turns a stream element into an array or a collection, or checks the runtime class of a value
 * read by another adapter. Which of these happens depends on the kind byte set by the constructor
 * used. Kinds 0 and 1 wrap the element adapter in a NullSafeAdapter and read each element through
 * its elementAdapter between beginArray and endArray. Kind 0 then copies the list into an array of
 * the component class, and kind 1 adds each element into a collection built by an AdapterBinding.
 * Any other kind delegates to the JsonFormat's typeAdapter and rejects non-null results of the
 * wrong class.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

// Adapter that reads arrays (kind 0) or collections (kind 1) element by element,
// or checks the runtime type of a value read by another adapter (kind 2).
public final class ArrayAndCollectionTypeAdapter extends ResultConverter {

	public static final AdapterFactory FACTORY
		= new AdapterFactory((byte) 0);

	/**
	 * Selects the branch of extractValue: 0 array, 1 collection, and 2 (the default branch) type
	 * check; delegate and rawType change meaning with it.
	 */
	public final byte kind;
	public final Object delegate;
	/**
	 * Holds the component Class for kind 0, the AdapterBinding that constructs the collection for
	 * kind 1, and the expected Class for kind 2.
	 */
	public final Object rawType;

	public ArrayAndCollectionTypeAdapter(JsonFormat context, Class t) {
		kind = 2;
		delegate = context;
		rawType = t;
	}

	public ArrayAndCollectionTypeAdapter(TypeAdapterRegistry context, ResultConverter elementTypeAdapter, Class componentType) {
		kind = 0;
		delegate = new NullSafeAdapter(
				context,
				elementTypeAdapter,
				componentType);
		rawType = componentType;
	}

	public ArrayAndCollectionTypeAdapter(TypeAdapterRegistry context, Type elementType, ResultConverter elementTypeAdapter, AdapterBinding rtsProvider) {
		kind = 1;
		delegate = new NullSafeAdapter(
				context,
				elementTypeAdapter,
				elementType);
		rawType = rtsProvider;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final Object extractValue(DataSource in) {

		switch (kind) {
			case 0:
				Class componentType = (Class) rawType;
				// Peek code 9 is handled as a null token: it is consumed with nextNull and null is
				// returned instead of an array.
				if (in.peek() == 9) {
					in.nextNull();
					return null;
				}

				// Elements are buffered in a list first because the array length is unknown until
				// endArray is reached.
				ArrayList list = new ArrayList<>();

				// has to start with an array
				in.beginArray();
				while (in.hasNext()) {
					Object componentInst = ((NullSafeAdapter) delegate).elementAdapter.extractValue(in);
					list.add(componentInst);
				}
				in.endArray();

				Object array;
				int size = list.size();
				// create either primitive array or array of references
				if (componentType.isPrimitive()) {
					array = Array.newInstance(componentType, size);
					for (int i = 0; i < size; i++) {
						Array.set(array, i, list.get(i));
					}
				} else {
					array = list.toArray((Object[]) Array.newInstance(componentType, size));
				}
				return array;

			case 1:
				if (in.peek() == 9) {
					in.nextNull();
					return null;
				}

				Collection collection = (Collection) ((AdapterBinding) rawType).construct();

				// has to start with an array
				in.beginArray();
				while (in.hasNext()) {
					Object entry = ((NullSafeAdapter) delegate).elementAdapter.extractValue(in);
					collection.add(entry);
				}
				in.endArray();
				return collection;
			default:
				Class clazz = (Class) rawType;
				Object db = ((JsonFormat) delegate).typeAdapter.extractValue(in);
				// A null read passes this check; for example, expecting String and reading an
				// Integer throws MalformedDataException naming both classes and the path.
				if (db != null && !clazz.isInstance(db)) {
					throw new MalformedDataException("Expected a " + clazz.getName() + " but was "
						+ db.getClass().getName() + "; at path " + in.getPath(true), (byte) 3);
				}
				return db;
		}
	}
}
