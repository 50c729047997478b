/*
 * A closeable source of SQL statements prepared from query text.
 */
package unnamed;

public interface ConnectionSource extends AutoCloseable
{
	public SqlStatement prepareStatement(String paramString);
}
