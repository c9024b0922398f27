/*
 * Settlement fields read by WkOrdersDao; InvoiceServiceImpl hands ifAuthFlag and auditStatus on to
 * its callers.
 */
package com.calnelor.vanke.in.repository.model;

import lombok.Data;

/**
 * 结算单 wk_orders
 */
@Data
public class WkOrdersEntity {

    private String salesBillNo;

    private String systemOrig;

    private Integer ifAuthFlag;

    private Integer auditStatus;
}
