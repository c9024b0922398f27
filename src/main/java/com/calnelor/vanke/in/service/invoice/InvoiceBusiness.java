/*
 * Passes authorization feedback straight on to XtInvoiceDao.updateAuthStatus.
 */
package com.calnelor.vanke.in.service.invoice;

import com.calnelor.vanke.in.repository.dao.XtInvoiceDao;
import com.calnelor.vanke.in.repository.param.InvoiceAuthDownloadParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 发票业务
 */
@Service
public class InvoiceBusiness {

    @Autowired
    private XtInvoiceDao xtInvoiceDao;

    /**
     * 按发票号码和代码修改协同发票的认证状态，返回修改行数
     */
    public Integer invoiceAuthUpdateStatus(InvoiceAuthDownloadParam param) {
        // A result of 0 means no invoice matched the number and code; the int is boxed, so the
        // result is never null.
        return xtInvoiceDao.updateAuthStatus(param);
    }
}
