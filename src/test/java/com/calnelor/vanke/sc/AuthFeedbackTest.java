/*
 * Integration tests that drive authorization feedback and check confirmation through the real
 * listeners, against the database, Redis and the record queue. Each test starts from one stored
 * xt_invoice row with number 1001 and code 2001. It sends one message, then checks that row's auth
 * columns and how many processing records were published. The cases are an accepted result, a 4001
 * error that sets FAILED and leaves a Redis key with an expiry, an unknown invoice that changes
 * nothing but still publishes a failure record, and an empty content that publishes nothing.
 */
package com.calnelor.vanke.sc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.vanke.sc.base.enums.invoice.AuthStatusEnum;
import com.calnelor.vanke.sc.mq.listener.jc.AuthResoultListener;
import com.calnelor.vanke.sc.mq.listener.jc.PurchaserInvoiceSyncListener;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Auth feedback: mq AuthResoultListener → the joined VankeXYJCallImsService → xt_invoice.
 */
class AuthFeedbackTest extends JobTestSupport {

    /**
     * Accepted feedback. authResult "1" is expected to become CHECKED, authRemark becomes
     * auth_info and taxDeclarationPeriod becomes auth_tax_period. The yyyyMMdd authTime becomes
     * auth_check_time at midnight of that day.
     */
    private static final String AUTH_OK = """
            {"content":{"result":{"authResult":"1","invoiceNo":"1001","invoiceCode":"2001","authRemark":"ok",
            "taxDeclarationPeriod":"202612","authTime":"20261201"}}}""";

    @Autowired
    private AuthResoultListener authResoultListener;

    @Autowired
    private PurchaserInvoiceSyncListener purchaserInvoiceSyncListener;

    @Autowired
    private StringRedisTemplate redis;

    @BeforeEach
    void storedInvoice() {
        // Runs before each test. Unlisted columns, auth_status included, take their defaults,
        // which unknownInvoiceChangesNothing expects to be 0.
        jdbc.update("insert into xt_invoice (invoice_no, invoice_code) values ('1001', '2001')");
    }

    private Map<String, Object> invoice() {
        return jdbc.queryForMap("select * from xt_invoice where invoice_no = '1001'");
    }

    @Test
    void authFeedbackMarksTheInvoiceChecked() throws Exception {
        assertEquals(1, dispatch("a-1", "auth", AUTH_OK));
        Map<String, Object> row = invoice();
        assertEquals(AuthStatusEnum.CHECKED.getCode(), row.get("auth_status"));
        assertEquals("ok", row.get("auth_info"));
        assertEquals("202612", row.get("auth_tax_period"));
        assertEquals(Timestamp.valueOf("2026-12-01 00:00:00"), row.get("auth_check_time"));
        // Exactly one processing record is expected per message, and it carries the dispatch key.
        List<JSONObject> records = drain(RECORDS);
        assertEquals(1, records.size());
        assertEquals("a-1", records.get(0).getString("key"));
    }

    @Test
    void error4001MarksFailedAndKeepsTheRedisKey() {
        // Deleted first so that the expiry check sees a key written by this message, not one left
        // over from an earlier run.
        redis.delete("ERROR_CODE_40011001_2001");
        // content and result nested as JSON strings, as the platform sends them
        JSONObject result = JSONObject.parseObject(AUTH_OK).getJSONObject("content").getJSONObject("result");
        result.put("authResult", "0");
        result.put("errorCode", "4001");
        JSONObject content = new JSONObject();
        content.put("result", result.toJSONString());
        JSONObject obj = new JSONObject();
        obj.put("content", content.toJSONString());
        assertTrue(authResoultListener.onMessage(sealed(obj.toJSONString())));
        assertEquals(AuthStatusEnum.FAILED.getCode(), invoice().get("auth_status"));
        // The key joins the 4001 error code with the invoice number and code. A positive TTL
        // proves it was stored with an expiry, since Redis reports -1 for no expiry and -2 for a
        // missing key.
        long ttl = redis.getExpire("ERROR_CODE_40011001_2001");
        assertTrue(ttl > 0 && ttl <= 28800, "ttl " + ttl);
        assertEquals(1, drain(RECORDS).size());
    }

    @Test
    void unknownInvoiceChangesNothing() {
        // Replacing 1001 with 9999 leaves no matching row, so onMessage returns false while the
        // stored row keeps auth_status 0.
        assertFalse(authResoultListener.onMessage(sealed(AUTH_OK.replace("\"1001\"", "\"9999\""))));
        assertEquals(0, invoice().get("auth_status"));
        List<JSONObject> records = drain(RECORDS);
        assertEquals(1, records.size());
        assertEquals("未更新发票数据", records.get(0).getString("msg"));
        assertEquals(0, records.get(0).getIntValue("issucess"));
    }

    @Test
    void emptyContentSendsNoRecord() {
        // An empty content string counts as handled, yet no processing record is published.
        assertTrue(authResoultListener.onMessage(sealed("{\"content\":\"\"}")));
        assertEquals(0, drain(RECORDS).size());
    }

    @Test
    void checkConfirmMarksTheInvoiceCheckedAtTheGivenTime() {
        // Takes number, code and a time in DateUtil's yyyy-MM-dd HH:mm:ss pattern; that time is
        // expected to be stored as auth_check_time.
        assertTrue(purchaserInvoiceSyncListener.checkConfirmDownload("1001", "2001", "2026-12-03 08:00:00"));
        assertEquals(AuthStatusEnum.CHECKED.getCode(), invoice().get("auth_status"));
        assertEquals(Timestamp.valueOf("2026-12-03 08:00:00"), invoice().get("auth_check_time"));
        assertEquals(1, drain(RECORDS).size());
    }
}
