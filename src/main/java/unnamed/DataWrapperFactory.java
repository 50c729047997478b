/*
 * Reports which data class it handles and builds an ox from a data object.
 */
package unnamed;

public interface DataWrapperFactory {
  Class getDataClass();

  ox build(Object data);
}
