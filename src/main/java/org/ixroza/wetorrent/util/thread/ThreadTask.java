package org.ixroza.wetorrent.util.thread;

import java.io.IOException;

/**
 * Only execute declares IOException; onException receives an Exception.
 */
public interface ThreadTask {

    public boolean execute() throws IOException;

    public void onException(Exception e);

    public void onFinished();

}
