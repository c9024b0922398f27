/*
 * Sends messages through the platform client and checks how each ends up in log_jc. A handler that
 * succeeds leaves issucess 1, and one that returns false leaves 2. An unregistered request name
 * leaves the row at 0 and produces a log line. An empty request name is answered but gets no row.
 * Captured stdout is needed only for the unregistered case, because that row never leaves 0 and so
 * cannot be awaited through the table.
 */
package com.calnelor.vanke.sc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/**
 * Receiving and dispatch: client → mq ResultListener → log_jc → TaskJob → handler by request name.
 */
@ExtendWith(OutputCaptureExtension.class)
class DispatchTest extends JobTestSupport {

    @Test
    void messageIsStoredAndDispatchedToItsHandler() throws Exception {
        assertEquals(1, dispatch("m-1", "purchaserInvoiceSync", "{\"data\":{\"invoiceNo\":\"1001\"}}"));
        assertEquals("purchaserInvoiceSync",
                jdbc.queryForObject("select request_name from log_jc where msg_id = 'm-1'", String.class));
    }

    @Test
    void handlerReturningFalseMarksTheRowTwo() throws Exception {
        assertEquals(2, dispatch("m-2", "purchaserInvoiceSync", "{\"noData\":1}"));
    }

    @Test
    void unknownRequestNameStaysPendingAndIsLogged(CapturedOutput output) throws Exception {
        assertEquals("true", send(message("m-3", "unknownName", "{\"x\":1}")));
        // awaitDispatched would only time out here, so this polls the captured stdout instead: at
        // most 150 rounds of 100 ms, about 15 s.
        for (int i = 0; i < 150 && !output.getOut().contains("未注册unknownName队列相关监听"); i++) {
            Thread.sleep(100);
        }
        assertTrue(output.getOut().contains("未注册unknownName队列相关监听"));
        assertEquals(0, jdbc.queryForObject("select issucess from log_jc where msg_id = 'm-3'", Integer.class));
    }

    @Test
    void messageWithoutRequestNameIsAnsweredButNotStored() throws Exception {
        assertEquals("true", send(message("m-4", "", "{\"x\":1}")));
        // Counting the whole table is meaningful only because emptyTablesAndQueues deleted every
        // row before the test.
        assertEquals(0, jdbc.queryForObject("select count(*) from log_jc", Integer.class));
    }
}
