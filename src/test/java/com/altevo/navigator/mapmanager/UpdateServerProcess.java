package com.altevo.navigator.mapmanager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Runs stubs/server/UpdateServer.java on free ports of this machine and sends the JVM's HTTP traffic to
 * it (http.proxyHost), so the app's own *.example URLs reach it unchanged. HTTPS goes through a CONNECT
 * tunnel (https.proxyHost) to the server's TLS port; its certificate (stubs/server/make-keystore.sh)
 * is trusted by HttpsURLConnection while the server runs.
 */
public final class UpdateServerProcess implements AutoCloseable {

    private final Process process;
    private final ServerSocket tunnel;
    private final SSLSocketFactory previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    public final int port;

    public UpdateServerProcess(File dataDir) throws Exception {
        File tls = new File("target/stub-tls");
        if (!new File(tls, "truststore.p12").isFile()
                && new ProcessBuilder("bash", "stubs/server/make-keystore.sh", tls.getPath()).inheritIO().start().waitFor() != 0)
            throw new IOException("no TLS key for the update server");
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        process = new ProcessBuilder(java, "stubs/server/UpdateServer.java", "0", dataDir.getPath(), "0",
                new File(tls, "server.p12").getPath()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine(), tlsLine = out.readLine();
        if (line == null || !line.startsWith("UpdateServer listening on ") || tlsLine == null) {
            process.destroy();
            throw new IOException("update server did not start: " + line);
        }
        port = Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
        int tlsPort = Integer.parseInt(tlsLine.substring(tlsLine.lastIndexOf(' ') + 1));

        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(new File(tls, "truststore.p12").toPath())) {
            trust.load(in, "changeit".toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

        tunnel = new ServerSocket(0);
        Thread accept = new Thread(() -> {
            while (!tunnel.isClosed())
                try {
                    Socket client = tunnel.accept();
                    new Thread(() -> connect(client, tlsPort), "tunnel").start();
                } catch (IOException e) {
                    return;
                }
        }, "tunnel accept");
        accept.setDaemon(true);
        accept.start();

        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", Integer.toString(tunnel.getLocalPort()));
        System.setProperty("http.nonProxyHosts", "localhost");
    }

    // CONNECT host:443 -> the server's TLS port, bytes both ways until one side closes
    private static void connect(Socket client, int tlsPort) {
        try (Socket c = client; Socket server = new Socket("127.0.0.1", tlsPort)) {
            InputStream in = c.getInputStream();
            for (int last = 0, b; (b = in.read()) >= 0 && !(last == '\n' && b == '\r'); )
                last = b == '\r' ? last : b;
            in.read();
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = new Thread(() -> pump(server, c), "tunnel back");
            back.start();
            pump(c, server);
            back.join();
        } catch (IOException | InterruptedException e) {
            // the tunnel ends with either side
        }
    }

    private static void pump(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            to.shutdownOutput();
        } catch (IOException e) {
            // closed
        }
    }

    @Override
    public void close() throws IOException {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        tunnel.close();
        process.destroy();
    }
}
