/*
 * Covers the state-tax ledger branch. A ledger message saves one tax_invoice row with its items;
 * after the job runs again there is exactly one status push on the upload queue and one record on
 * the record queue. A redFlag of 3 for the same invoice updates that row and replaces its items
 * instead of adding a second invoice. A non-numeric status saves and pushes nothing and records
 * issucess 0.
 */
package com.calnelor.vanke.sc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.vanke.sc.mq.job.TaskJob;
import com.calnelor.vanke.sc.mq.listener.jc.PurchaserInvoiceSyncListener;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * State-tax ledger data (channelSource 10): tax_invoice, the push to XYJ and the processing record.
 */
class StateTaxTest extends JobTestSupport {

    /**
     * Filled with status, redFlag and the item list as JSON; invoiceNo 3001 and code 4001 are
     * fixed, so every message targets the same invoice.
     */
    private static final String LEDGER = """
            {"data":{"channelSource":"10","invoiceNo":"3001","invoiceCode":"4001","status":"%s","redFlag":"%s",
            "invoiceType":"04","authTaxPeriod":"202612","authSyncStatus":"1","purchaserInvoiceItemVOList":%s}}""";

    private static final String TWO_ITEMS = "[{\"goodsName\":\"a\",\"amount\":10.5},{\"goodsName\":\"b\",\"amount\":2}]";

    @Autowired
    private PurchaserInvoiceSyncListener purchaserInvoiceSyncListener;

    @Autowired
    private TaskJob taskJob;

    private int count(String sql) {
        return jdbc.queryForObject(sql, Integer.class);
    }

    @Test
    void ledgerIsSavedAndReportedOnce() throws Exception {
        assertEquals(1, dispatch("t-1", "purchaserInvoiceSync", LEDGER.formatted("1", "", TWO_ITEMS)));
        // Runs the job once more by hand; the queue checks below still expect exactly one push and
        // one record.
        taskJob.doJob();
        Map<String, Object> row = jdbc.queryForMap("select * from tax_invoice where invoice_no = '3001'");
        // The incoming type "04" is stored as "ce", and authTaxPeriod lands in
        // tax_declaration_period.
        assertEquals("ce", row.get("invoice_type"));
        assertEquals("202612", row.get("tax_declaration_period"));
        assertEquals(1, row.get("electronic_ledger_flag"));
        assertEquals(1, row.get("received_status"));
        assertEquals(2, count("select count(*) from tax_invoice_details where invoice_id = " + row.get("id")));
        List<JSONObject> pushed = drain(UPLOAD);
        assertEquals(1, pushed.size());
        assertEquals("SC_electronicLedgerStatusUpload", pushed.get(0).getString("queue"));
        assertEquals("3001", pushed.get(0).getJSONObject("data").getString("invoiceNo"));
        assertEquals(1, drain(RECORDS).size());
    }

    @Test
    void redFlagThreeUpdatesTheStoredInvoice() {
        purchaserInvoiceSyncListener.process(sealed(LEDGER.formatted("1", "", TWO_ITEMS)));
        // Same invoice with redFlag 3 and one item: the row count stays 1, received_status becomes
        // 2, and the two earlier items are replaced by one.
        purchaserInvoiceSyncListener.process(sealed(LEDGER.formatted("1", "3", "[{\"goodsName\":\"c\"}]")));
        assertEquals(1, count("select count(*) from tax_invoice"));
        // count reads any single integer column, here received_status rather than a count.
        assertEquals(2, count("select received_status from tax_invoice"));
        assertEquals(1, count("select count(*) from tax_invoice_details"));
    }

    @Test
    void nonNumericStatusStoresNothingAndRecordsTheFailure() {
        purchaserInvoiceSyncListener.process(sealed(LEDGER.formatted("x", "", TWO_ITEMS)));
        assertEquals(0, count("select count(*) from tax_invoice"));
        assertEquals(0, drain(UPLOAD).size());
        List<JSONObject> records = drain(RECORDS);
        assertEquals(1, records.size());
        assertEquals(0, records.get(0).getIntValue("issucess"));
    }
}
