/*
 * Test HTTP server on the loopback interface that answers every request with a chunked response.
 * It declares and sends one 1024-byte chunk, then closes without the closing zero-length chunk, so
 * clients see the stream end partway through the body. The constructor starts an accept loop on a
 * daemon thread, and each connection is answered on a thread of its own. stop closes the server
 * socket, which makes accept throw and ends the loop.
 */
package com.melvetia.holybiblekjv;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** An audio host whose connection drops in the middle of every file: 1 KB of it, then the end of the stream. */
public class DroppingHost {
    /**
     * Port 0 lets the system pick a free port, which baseUrl reports. The backlog is 50.
     */
    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());

    public DroppingHost() throws IOException {
        start(() -> {
            // A connection of its own each: a client may connect and only later send its request.
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    start(() -> answer(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /**
     * Daemon threads never keep the test JVM alive after the tests end.
     */
    private static void start(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
    }

    private static void answer(Socket connection) {
        try (Socket socket = connection) {
            // The whole request is read, so that the close is a plain end of stream.
            InputStream in = socket.getInputStream();
            // Each byte is shifted into an int, so it always holds the last four bytes read.
            // Reading stops at CR LF CR LF (0x0d0a0d0a), the blank line that ends the headers, or
            // at end of stream.
            for (int last = 0, c; (c = in.read()) != -1 && (last = last << 8 | c) != 0x0d0a0d0a; ) { }
            OutputStream out = socket.getOutputStream();
            // The chunk size 400 is hexadecimal, that is 1024 bytes, matching the zero bytes
            // written next. After the chunk's CRLF the socket closes with no terminating chunk.
            out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n".getBytes());
            out.write(new byte[1024]);
            out.write("\r\n".getBytes());
        } catch (IOException e) {
            // The client went away
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }
}
