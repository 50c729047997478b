package com.altevo.navigator.mapmanager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Runs stubs/server/UpdateServer.java on a free port of this machine and sends the JVM's HTTP
 * traffic to it (http.proxyHost), so the app's own *.example URLs reach it unchanged.
 */
public final class UpdateServerProcess implements AutoCloseable {

    private final Process process;
    public final int port;

    public UpdateServerProcess(File dataDir) throws IOException {
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        process = new ProcessBuilder(java, "stubs/server/UpdateServer.java", "0", dataDir.getPath())
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        if (line == null || !line.startsWith("UpdateServer listening on ")) {
            process.destroy();
            throw new IOException("update server did not start: " + line);
        }
        port = Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port));
        System.setProperty("http.nonProxyHosts", "localhost");
    }

    @Override
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        process.destroy();
    }
}
