/*
 * A closeable database with a name, a write-ahead logging switch and a delegate.
 */
package unnamed;

import java.io.Closeable;

public interface SupportDatabase extends Closeable
{

	String getDatabaseName();

	void setWriteAheadLoggingEnabled(boolean enabled);

	Operation getDelegate();

}
