/*
 * Creates serialization adapters for one category of types, set by adapterType: 0 for Collection
 * types, 1 for classes carrying AdapterAnnotation, and any other value for Map types. create
 * returns null for a type outside its category. Otherwise it resolves the element or key and value
 * types through TypeUtil, gets their adapters from the registry, and gets a constructor for the
 * concrete type from constructorProvider.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class MultiTypeAdapterFactory implements TypeAdapterFactory {
   public MultiTypeAdapterFactory(ConstructorProvider constructorProvider, byte adapterType) {
      this.adapterType = adapterType;
      this.constructorProvider = constructorProvider;
   }

   @Override
   public final ResultConverter create(TypeAdapterRegistry registry, TypeToken type) {
      ResultConverter adapter;
      byte adapterType = this.adapterType;
      ConstructorProvider constructorProvider = this.constructorProvider;
      switch(adapterType) {
         case 0:
            Type collectionType = type.type;
            if (Collection.class.isAssignableFrom(type.rawType)) {
               // A wildcard is replaced by its first upper bound, so ? extends List<String> is
               // handled as List<String>.
               if (collectionType instanceof WildcardType) {
                  collectionType = ((WildcardType)collectionType).getUpperBounds()[0];
               }

               Class collectionRawType = type.rawType;
               Messages.checkArgument(Collection.class.isAssignableFrom(collectionRawType));
               // The element type is the first argument of the resolved Collection supertype.
               // Example: ArrayList<String> resolves to Collection<String>, giving String; a raw
               // ArrayList gives Object.
               Type collectionSupertype = TypeUtil.getSupertype(collectionType, collectionRawType, Collection.class);
               HashMap collectionVisited = new HashMap();
               Type resolvedCollection = TypeUtil.resolve(collectionType, collectionRawType, collectionSupertype, collectionVisited);
               Type elementType;
               if (resolvedCollection instanceof ParameterizedType) {
                  elementType = ((ParameterizedType)resolvedCollection).getActualTypeArguments()[0];
               } else {
                  elementType = Object.class;
               }

               // The registry supplies the element adapter, and the provider supplies a
               // constructor for the requested collection type.
               adapter = new ArrayAndCollectionTypeAdapter(registry, elementType, registry.getAdapter(new TypeToken(elementType)), constructorProvider.get(type));
            } else {
               adapter = null;
            }
            break;
         case 1:
            // Only the raw class is checked for the annotation, so it is not looked up on
            // superclasses by this code.
            AdapterAnnotation annotation = (AdapterAnnotation)type.rawType.getAnnotation(AdapterAnnotation.class);
            if (annotation == null) {
               adapter = null;
            } else {
               adapter = bindJsonAdapter(constructorProvider, registry, type, annotation);
            }
            break;
         default:
            Type mapType = type.type;
            if (!Map.class.isAssignableFrom(type.rawType)) {
               adapter = null;
               break;
            }

            Type[] keyAndValueTypes;
            // Properties skips resolution and is always treated as String to String.
            if (mapType == Properties.class) {
               keyAndValueTypes = new Type[]{String.class, String.class};
            } else {
               if (mapType instanceof WildcardType) {
                  mapType = ((WildcardType)mapType).getUpperBounds()[0];
               }

               Class mapRawType = type.rawType;
               Messages.checkArgument(Map.class.isAssignableFrom(mapRawType));
               Type mapSupertype = TypeUtil.getSupertype(mapType, mapRawType, Map.class);
               HashMap mapVisited = new HashMap();
               // Key and value types come from the resolved Map supertype. Example:
               // HashMap<String, Integer> resolves to Map<String, Integer>; a raw map falls back
               // to Object for both.
               Type resolvedMap = TypeUtil.resolve(mapType, mapRawType, mapSupertype, mapVisited);
               if (resolvedMap instanceof ParameterizedType) {
                  keyAndValueTypes = ((ParameterizedType)resolvedMap).getActualTypeArguments();
               } else {
                  keyAndValueTypes = new Type[]{Object.class, Object.class};
               }
            }

            Type keyType = keyAndValueTypes[0];
            ResultConverter keyAdapter;
            // Boolean keys use the fixed boolean-as-string adapter instead of the registry's, so a
            // Map<Boolean, Integer> key is read and written as text.
            if (keyType != Boolean.TYPE && keyType != Boolean.class) {
               keyAdapter = registry.getAdapter(new TypeToken(keyType));
            } else {
               keyAdapter = BooleanAdapter.BOOLEAN_AS_STRING;
            }

            // This factory is passed to MapAdapter along with the key and value types, their
            // adapters and the map constructor.
            adapter = new MapAdapter(this, registry, keyAndValueTypes[0], keyAdapter, keyAndValueTypes[1], registry.getAdapter(new TypeToken(keyAndValueTypes[1])), constructorProvider.get(type));
      }

      return adapter;
   }

   /**
    * Builds the annotation's class through constructorProvider. An instance that is itself a
    * converter is used directly, and a factory is asked to create one for the type. Anything else
    * is reported and gives null.
    */
   public static ResultConverter bindJsonAdapter(ConstructorProvider constructorProvider, TypeAdapterRegistry registry, TypeToken type, AdapterAnnotation annotation) {
      Class jsonAdapterClass = annotation.value();
      TypeToken adapterToken = new TypeToken(jsonAdapterClass);
      Object instance = constructorProvider.get(adapterToken).construct();
      boolean nullSafe = annotation.nullSafe();
      ResultConverter adapter;
      if (instance instanceof ResultConverter) {
         adapter = (ResultConverter)instance;
      } else {
         if (!(instance instanceof TypeAdapterFactory)) {
            ErrorReporter2.report("Invalid attempt to bind an instance of ", instance.getClass().getName(), " as a @JsonAdapter for ", TypeUtil.typeToString(type.type), ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
            return null;
         }

         adapter = ((TypeAdapterFactory)instance).create(registry, type);
      }

      // nullSafe wraps the result in a NullSafeAdapter in mode 3; a factory that returned null
      // stays null and is not wrapped.
      if (adapter != null && nullSafe) {
         adapter = new NullSafeAdapter(adapter, (byte)3);
      }

      return adapter;
   }

   public final ConstructorProvider constructorProvider;

   public final byte adapterType;
}
