/*
 * Stores a tax ledger invoice with its lines as an insert-or-replace keyed on invoice number and
 * code.
 */
package com.calnelor.vanke.sc.mq.service.xyj;

import com.calnelor.vanke.in.repository.model.TaxInvoiceDetailsEntity;
import com.calnelor.vanke.in.repository.model.TaxInvoiceEntity;

import java.util.List;

/**
 * 国税底账数据接收
 */
public interface ElectronicLedgerReceiptService {

    void seaveOrUpdateData(TaxInvoiceEntity invoice, List<TaxInvoiceDetailsEntity> details);
}
