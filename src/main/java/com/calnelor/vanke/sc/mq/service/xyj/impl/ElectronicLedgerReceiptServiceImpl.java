/*
 * Upserts a tax ledger invoice. It looks the invoice up by number and code, inserts or updates the
 * header, then rewrites the detail lines. All of this runs in one transaction, so a failed line
 * insert also undoes the header change and the deletion of the old lines.
 */
package com.calnelor.vanke.sc.mq.service.xyj.impl;

import com.calnelor.vanke.in.repository.dao.TaxInvoiceDao;
import com.calnelor.vanke.in.repository.model.TaxInvoiceDetailsEntity;
import com.calnelor.vanke.in.repository.model.TaxInvoiceEntity;
import com.calnelor.vanke.sc.mq.service.xyj.ElectronicLedgerReceiptService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ElectronicLedgerReceiptServiceImpl implements ElectronicLedgerReceiptService {

    @Autowired
    private TaxInvoiceDao taxInvoiceDao;

    /**
     * 同号码同代码的发票已存在则更新并替换其明细，否则新增.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void seaveOrUpdateData(TaxInvoiceEntity invoice, List<TaxInvoiceDetailsEntity> details) {
        // The lookup must come before any write; a null id selects the insert path.
        Long id = taxInvoiceDao.selectIdByNoAndCode(invoice.getInvoiceNo(), invoice.getInvoiceCode());
        if (id == null) {
            taxInvoiceDao.insert(invoice);
        } else {
            invoice.setId(id);
            taxInvoiceDao.update(invoice);
            // Old lines are removed so that a resent invoice replaces its lines instead of
            // duplicating them; a new invoice has none to remove.
            taxInvoiceDao.deleteDetails(id);
        }
        for (TaxInvoiceDetailsEntity detail : details) {
            // invoice.id is set on both paths: by the generated key after an insert, or by setId
            // above before an update.
            detail.setInvoiceId(invoice.getId());
            taxInvoiceDao.insertDetail(detail);
        }
    }
}
