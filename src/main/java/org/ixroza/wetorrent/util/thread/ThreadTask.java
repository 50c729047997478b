package org.ixroza.wetorrent.util.thread;

import java.io.IOException;

/**
 * Only g declares IOException; a receives an Exception.
 */
public interface ThreadTask {

    public boolean g() throws IOException;

    public void a(Exception e);

    public void e();

}
