/*
 * Covers the seller-collaboration branch of the purchaser invoice handler. A normal invoice whose
 * order S-1 is unaudited is saved to xt_invoice with its items and sent to /pdc and then /sap. It
 * then yields one result on the upload queue and one record on the record queue. Further cases
 * cover an audited order, a red invoice whose original is authenticated, a missing business
 * number, and void or delete messages for stored and unknown invoices. Most tests call the
 * listener directly, so its effects are in place when process returns; only the full-path tests go
 * through dispatch.
 */
package com.calnelor.vanke.sc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.vanke.sc.base.enums.invoice.AuthStatusEnum;
import com.calnelor.vanke.sc.base.enums.invoice.StatusEnum2;
import com.calnelor.vanke.sc.mq.listener.jc.PurchaserInvoiceSyncListener;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Seller collaboration (channelSource 4/22/8): billing stores and forwards the invoice to PDC and
 * SAP; void and delete update the stored invoice.
 */
class SellerInvoiceTest extends JobTestSupport {

    /**
     * Filled with status, invoiceNo and the inner fields of phoenix_purchaser, for example
     * "bussiness_no":"S-1". The braces around the third argument belong to the template, so an
     * empty string gives an empty object.
     */
    private static final String BILLING = """
            {"data":{"channelSource":"4","status":"%s","invoiceNo":"%s","invoiceCode":"2001","invoiceOrigin":"1",
            "invoiceType":"01","businessExtend":{"phoenix_purchaser":{%s}},
            "purchaserInvoiceItemVOList":[{"goodsName":"a","amount":10.5,"taxAmount":1.37}]}}""";

    /**
     * String form of the status code, because the template puts it between quotes.
     */
    private static final String NORMAL = StatusEnum2.NORMAL.getCode().toString();

    @Autowired
    private PurchaserInvoiceSyncListener purchaserInvoiceSyncListener;

    @BeforeEach
    void settlementOrder() {
        // system_orig names both systems, matching the two forwards expected. audit_status 0 is
        // the unaudited case; auditedOrderIsStoredButNotForwarded changes it to 1.
        jdbc.update("insert into wk_orders (sales_bill_no, system_orig, if_auth_flag, audit_status)"
                + " values ('S-1', 'PDC,SAP', 1, 0)");
    }

    private void billing(String invoiceNo, String purchaser) {
        purchaserInvoiceSyncListener.process(sealed(BILLING.formatted(NORMAL, invoiceNo, purchaser)));
    }

    private int stored(String invoiceNo) {
        return jdbc.queryForObject("select count(*) from xt_invoice where invoice_no = ?", Integer.class, invoiceNo);
    }

    @Test
    void normalInvoiceIsStoredAndForwarded() throws Exception {
        assertEquals(1, dispatch("b-1", "purchaserInvoiceSync",
                BILLING.formatted(NORMAL, "1001", "\"bussiness_no\":\"S-1\"")));
        Map<String, Object> row = jdbc.queryForMap("select * from xt_invoice where invoice_no = '1001'");
        assertEquals("S-1", row.get("settlement_no"));
        // The stored invoice_type is "s", not the incoming "01".
        assertEquals("s", row.get("invoice_type"));
        assertEquals(1, jdbc.queryForObject("select count(*) from xt_invoice_details where invoice_id = ?",
                Integer.class, row.get("id")));
        // /pdc is called before /sap, and only the /pdc answer appears after the prefix in the
        // upload result's msg.
        assertEquals(2, FORWARDED.size());
        assertTrue(FORWARDED.get(0).startsWith("/pdc/addResultSync"), FORWARDED.get(0));
        assertTrue(FORWARDED.get(1).startsWith("/sap/addResultSync"), FORWARDED.get(1));
        List<JSONObject> results = drain(UPLOAD);
        assertEquals(1, results.size());
        assertEquals("操作成功answer of /pdc/addResultSync", results.get(0).getString("msg"));
        List<JSONObject> records = drain(RECORDS);
        assertEquals(1, records.size());
        // The record is keyed by the settlement number taken from bussiness_no.
        assertEquals("S-1", records.get(0).getString("key"));
    }

    @Test
    void auditedOrderIsStoredButNotForwarded() {
        jdbc.update("update wk_orders set audit_status = 1");
        billing("1001", "\"bussiness_no\":\"S-1\"");
        assertEquals(1, stored("1001"));
        assertEquals(0, FORWARDED.size());
    }

    @Test
    void redInvoiceOfAuthenticatedOriginalIsRefused() {
        // Stores the original 0901/2001 as authenticated. Invoice 1002 names it as its origin, so
        // it is refused: nothing is stored or forwarded.
        jdbc.update("insert into xt_invoice (invoice_no, invoice_code, auth_status) values ('0901', '2001', ?)",
                AuthStatusEnum.SUCCEED.getCode());
        billing("1002", "\"bussiness_no\":\"S-1\",\"origin_invoice_no\":\"0901\",\"origin_invoice_code\":\"2001\"");
        assertEquals(0, stored("1002"));
        assertEquals(0, FORWARDED.size());
    }

    @Test
    void withoutBussinessNoNothingIsStored() {
        // Only create_time is given and no bussiness_no, so no settlement order can be matched.
        billing("1001", "\"create_time\":\"2026-12-01 10:00:00\"");
        assertEquals(0, stored("1001"));
    }

    @Test
    void voidMessageUpdatesTheStoredInvoice() throws Exception {
        // Stores the invoice and then empties both queues its billing filled, so the counts below
        // belong to the void alone.
        billing("1001", "\"bussiness_no\":\"S-1\"");
        drain(UPLOAD);
        drain(RECORDS);
        // The DEFAULT status code is what this branch treats as voided.
        String voided = StatusEnum2.DEFAULT.getCode().toString();
        assertEquals(1, dispatch("v-1", "purchaserInvoiceSync",
                BILLING.formatted(voided, "1001", "\"update_time\":\"2026-12-10 09:30:00\"")));
        Map<String, Object> row = jdbc.queryForMap("select * from xt_invoice where invoice_no = '1001'");
        assertEquals(voided, row.get("status"));
        // operate_time is expected to take the message's update_time.
        assertEquals(Timestamp.valueOf("2026-12-10 09:30:00"), row.get("operate_time"));
        assertEquals(1, drain(UPLOAD).size());
        List<JSONObject> records = drain(RECORDS);
        assertEquals(1, records.size());
        assertEquals(1, records.get(0).getIntValue("issucess"));
    }

    @Test
    void voidOfUnknownInvoiceReportsItMissing() {
        // DELETE status for an invoice number never stored; the empty third argument leaves
        // phoenix_purchaser empty.
        purchaserInvoiceSyncListener.process(sealed(BILLING.formatted(StatusEnum2.DELETE.getCode(), "9999", "")));
        assertEquals("操作失败:协同发票不存在", drain(UPLOAD).get(0).getString("msg"));
        // Here a failed record carries issucess 2, whereas StateTaxTest expects 0 for its failure.
        assertEquals(2, drain(RECORDS).get(0).getIntValue("issucess"));
        assertEquals(0, stored("9999"));
    }
}
