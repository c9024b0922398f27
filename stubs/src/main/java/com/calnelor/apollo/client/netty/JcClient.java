// Stand-in for the integration platform's client: listens on a local TCP port, reads one
// SealedMessage as JSON per line, hands it to the listener and writes back true or false.
package com.calnelor.apollo.client.netty;

import com.alibaba.fastjson.JSON;
import com.calnelor.apollo.msg.SealedMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class JcClient {

    private final ServerSocket server;

    private final IMessageListener listener;

    public JcClient(int port, IMessageListener listener) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.listener = listener;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void start() {
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    serve(socket);
                } catch (IOException e) {
                    // the socket was closed, or the peer went away
                }
            }
        }, "jc-client");
        thread.start();
    }

    private void serve(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            boolean answer;
            try {
                answer = listener.onMessage(JSON.parseObject(line, SealedMessage.class));
            } catch (RuntimeException e) {
                answer = false;
            }
            out.println(answer);
        }
    }

    public void close() throws IOException {
        server.close();
    }
}
