/*
 * Saves an xt_invoice header and its detail lines in one database transaction, so a failing line
 * insert also rolls back the header.
 */
package com.calnelor.vanke.in.service.invoice;

import com.calnelor.vanke.in.repository.dao.XtInvoiceDao;
import com.calnelor.vanke.in.repository.model.XtInvoiceDetailsEntity;
import com.calnelor.vanke.sc.outer.api.imsCore.entity.invoice.api.InvoiceMainXtpi;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 协同发票业务
 */
@Service
public class XtInvoiceBusiness {

    @Autowired
    private XtInvoiceDao xtInvoiceDao;

    /**
     * 保存协同发票及明细，返回新增行数
     */
    @Transactional(rollbackFor = Exception.class)
    public int addInvoice(InvoiceMainXtpi invoice, List<XtInvoiceDetailsEntity> details) {
        // Must run first, because this insert fills invoice.id, which each line then copies.
        int rows = xtInvoiceDao.insert(invoice);
        for (XtInvoiceDetailsEntity detail : details) {
            detail.setInvoiceId(invoice.getId());
            // For example, a header with two lines returns 1 + 1 + 1 = 3. A null details list
            // throws NullPointerException after the header insert, and the transaction then rolls
            // that insert back.
            rows += xtInvoiceDao.insertDetail(detail);
        }
        return rows;
    }
}
