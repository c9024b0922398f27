/*
 * Base for the integration tests. It boots the full application against a test database and record
 * queue of its own, and one in-process HTTP server stands in for both business systems. Every test
 * starts from empty tables and queues and feeds lines to the platform client over TCP with send or
 * dispatch. It then reads outcomes from the database, from FORWARDED and from the queues through
 * drain. dispatch depends on the job later moving the stored row's issucess off 0, which
 * awaitDispatched polls for.
 */
package com.calnelor.vanke.sc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnelor.apollo.client.netty.JcClient;
import com.calnelor.apollo.msg.SealedMessage;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The whole service against the local MariaDB, Redis and RabbitMQ, in a database and record queue of
 * its own; PDC and SAP are a server that records what it is sent.
 */
@SpringBootTest(properties = {"jc.client.port=0", "jc.record-queue=fp_mq_data_download_test",
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/vanke_sc_test?createDatabaseIfNotExist=true"})
public abstract class JobTestSupport {

    // Queue the tests drain for the results and pushes the application uploads.
    protected static final String UPLOAD = "SC_commonUpload";

    // Must equal the jc.record-queue property above, so drain reads the queue the application
    // writes its processing records to.
    protected static final String RECORDS = "fp_mq_data_download_test";

    /** "path body" of every request PDC and SAP received. */
    protected static final List<String> FORWARDED = new CopyOnWriteArrayList<>();

    // Static and created at most once per JVM, then never stopped, so every test class's context
    // points at the same port and FORWARDED.
    private static HttpServer businessSystems;

    @Autowired
    protected JdbcTemplate jdbc;

    @Autowired
    private JcClient jcClient;

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private AmqpAdmin amqpAdmin;

    @DynamicPropertySource
    static void businessSystems(DynamicPropertyRegistry registry) throws Exception {
        // The null check stops a second context, built for another subclass, from starting a
        // second server; it just registers the same URLs again.
        if (businessSystems == null) {
            businessSystems = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            // One handler for every path. It records "path body" and answers "answer of <path>",
            // so a test can tell from a result which system's answer it carries.
            businessSystems.createContext("/", exchange -> {
                FORWARDED.add(exchange.getRequestURI().getPath() + " "
                        + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                byte[] answer = ("answer of " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            });
            businessSystems.start();
        }
        String url = "http://127.0.0.1:" + businessSystems.getAddress().getPort();
        registry.add("pdc.url", () -> url + "/pdc");
        registry.add("sap.url", () -> url + "/sap");
    }

    @BeforeEach
    void emptyTablesAndQueues() {
        // Rows are deleted, not the tables dropped. wk_orders is cleared before SellerInvoiceTest
        // inserts its order, because JUnit 5 runs a superclass @BeforeEach before a subclass one.
        for (String table : new String[] {"log_jc", "tax_invoice", "tax_invoice_details", "xt_invoice",
                "xt_invoice_details", "wk_orders"}) {
            jdbc.update("delete from " + table);
        }
        for (String queue : new String[] {UPLOAD, RECORDS}) {
            // Declaring first makes sure each queue exists before it is purged and before drain
            // calls receive on it.
            amqpAdmin.declareQueue(new Queue(queue));
            amqpAdmin.purgeQueue(queue, false);
        }
        // The list is static and shared, so it must be cleared here or earlier tests' requests
        // would count.
        FORWARDED.clear();
    }

    /** Sends one line to the integration-platform client, as the platform does, and returns its answer. */
    protected String send(String line) throws Exception {
        // Each call opens its own connection. jc.client.port=0 leaves the real port known only at
        // run time, so it is read from getPort.
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), jcClient.getPort())) {
            // Autoflush is on so the line is sent at once; otherwise readLine below would wait for
            // an answer to a line never sent.
            new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8).println(line);
            return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
        }
    }

    /** Sends a message and waits until TaskJob has dispatched its row; returns the row's issucess. */
    protected int dispatch(String msgId, String requestName, String obj) throws Exception {
        // The "true" answer only shows the client accepted the line; the row is settled later by
        // the job, hence the wait.
        assertEquals("true", send(message(msgId, requestName, obj)));
        return awaitDispatched(msgId);
    }

    protected int awaitDispatched(String msgId) throws InterruptedException {
        // At most 150 polls 100 ms apart, about 15 s. A timeout returns 0, so a row still pending
        // and a row never written look the same to callers.
        for (int i = 0; i < 150; i++) {
            List<Integer> state = jdbc.queryForList("select issucess from log_jc where msg_id = ?", Integer.class, msgId);
            // 0 is the pending state, and the list stays empty until the listener has inserted the
            // row.
            if (!state.isEmpty() && state.get(0) != 0) {
                return state.get(0);
            }
            Thread.sleep(100);
        }
        return 0;
    }

    protected static String message(String msgId, String requestName, String obj) {
        // msgId and requestName are inserted as written, so they must not contain quotes. Newlines
        // are removed from obj because the client reads one message per line: the tests' text
        // blocks span several lines, and "a\nb" becomes "ab".
        return "{\"header\":{\"msgId\":\"" + msgId + "\",\"requestName\":\"" + requestName + "\",\"payLoadId\":\""
                + msgId + "\"},\"payload\":{\"obj\":" + obj.replace("\n", "") + "}}";
    }

    protected static SealedMessage sealed(String obj) {
        // For tests that call a listener's process directly, skipping the TCP client, log_jc and
        // the job; msgId is always "direct".
        return JSON.parseObject(message("direct", "purchaserInvoiceSync", obj), SealedMessage.class);
    }

    /** Takes every message now in the queue. */
    protected List<JSONObject> drain(String queue) {
        List<JSONObject> messages = new ArrayList<>();
        // The loop stops at the first null from receive, so only messages already in the queue are
        // taken.
        for (Message m = rabbitTemplate.receive(queue); m != null; m = rabbitTemplate.receive(queue)) {
            messages.add(JSON.parseObject(new String(m.getBody(), StandardCharsets.UTF_8)));
        }
        return messages;
    }
}
