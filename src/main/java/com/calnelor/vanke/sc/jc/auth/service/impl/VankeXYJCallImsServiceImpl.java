/*
 * Applies status feedback to stored invoice records and reports how many rows changed. The
 * authentication-feedback path fills in a missing check time and hands the update to the invoice
 * business layer inside a transaction, throwing when nothing changed. The other path looks up a
 * collaborative invoice by number and code from a JSON message, copies its status and optional
 * operate time onto it, and saves it through the DAO. Both paths return a Result carrying the
 * updated row count.
 */
package com.calnelor.vanke.sc.jc.auth.service.impl;

import com.calnelor.landedestate.basecommon.help.lang.DateConvert;
import com.calnelor.vanke.in.repository.dao.SmInvoiceDao;
import com.calnelor.vanke.in.repository.dao.TaxInvoiceDao;
import com.calnelor.vanke.in.repository.dao.WkInvoiceDao;
import com.calnelor.vanke.in.repository.dao.XtInvoiceDao;
import com.calnelor.vanke.in.repository.param.InvoiceAuthDownloadParam;
import com.calnelor.vanke.in.service.invoice.InvoiceBusiness;
import com.calnelor.vanke.in.service.invoice.XtInvoiceBusiness;
import com.calnelor.vanke.in.service.orders.OrdersBusiness;
import com.calnelor.vanke.sc.base.exception.VankeException;
import com.calnelor.vanke.sc.jc.auth.exception.ServiceException;
import com.calnelor.vanke.sc.jc.auth.model.Result;
import com.calnelor.vanke.sc.mq.service.xyj.VankeXYJCallImsService;
import com.calnelor.vanke.sc.outer.api.imsCore.aop.Loggable;
import com.calnelor.vanke.sc.outer.api.imsCore.entity.invoice.api.InvoiceMainXtpi;
import com.calnelor.vanke.sc.utils.QueueSender;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class VankeXYJCallImsServiceImpl implements VankeXYJCallImsService {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(VankeXYJCallImsServiceImpl.class);

    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy年MM月dd日");

    private static final SimpleDateFormat YMD = new SimpleDateFormat("yyyyMMdd");
    @Autowired
    private InvoiceBusiness invoiceBusiness;
    @Autowired
    private XtInvoiceBusiness xtInvoiceBusiness;

    @Autowired
    private OrdersBusiness ordersBusiness;

    @Autowired
    private SmInvoiceDao smInvoiceDao;

    @Autowired
    private WkInvoiceDao wkInvoiceDao;

    @Autowired
    private TaxInvoiceDao taxInvoiceDao;

    @Autowired
    private XtInvoiceDao xtInvoiceDao;

    @Autowired
    private QueueSender queueSender;

    /**
     * REQUIRED joins a caller's transaction if one exists, and rollback is declared for
     * ServiceException.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = ServiceException.class)
    @Loggable(authName = "电子底账勾选确认反馈数据格式 -修改底账状态", logParam = "#loggableParam", param = "#invoiceAuthDownload")
    public Result<Integer> invoiceAuthUpdateStatus(InvoiceAuthDownloadParam invoiceAuthDownload)
            throws ServiceException {
        // The success result is returned only after at least one row is confirmed updated.
        Result<Integer> result = new Result<>(200, "数据修改成功");

        //税件认证反馈时间
        if (null == invoiceAuthDownload.getAuthCheckTime()) {
            // A check time already set is kept; otherwise the feedback time is parsed as an
            // eight-digit yyyyMMdd string, and the current time is used when that is also null.
            Date date = invoiceAuthDownload.getFeedbacTime() == null ? new Date() : DateConvert
                    .convertStringToDate(invoiceAuthDownload.getFeedbacTime(), "yyyyMMdd");
            invoiceAuthDownload.setAuthCheckTime(date);
        }

        // The business layer receives the param with its check time already filled, so it never
        // sees a null check time.
        Integer row = this.invoiceBusiness.invoiceAuthUpdateStatus(invoiceAuthDownload);
        // Zero updated rows is treated as a failure and thrown instead of returned, so the caller
        // sees it as an exception rather than a result.
        if (row <= 0) {
            throw new VankeException("未更新发票数据");
        }
        result.setT(row);
        return result;
    }

    @Override
    public com.calnelor.vanke.sc.mq.model.Result<Integer> invoiceDepose(JSONObject invoiceMain) {
        // net.sf.json getString throws a JSONException when a key is absent, so invoiceNo and
        // invoiceCode are required in the message.
        InvoiceMainXtpi invoice = xtInvoiceDao.selectByNoAndCode(invoiceMain.getString("invoiceNo"),
                invoiceMain.getString("invoiceCode"));
        if (invoice == null) {
            // An unknown invoice yields null rather than a failure Result, so callers must check
            // for null.
            return null;
        }
        invoice.setStatus(invoiceMain.getString("status"));
        if (invoiceMain.has("operateTime")) {
            // operateTime is read as epoch milliseconds; without the key, the stored operate time
            // stays as loaded.
            invoice.setOperateTime(new Date(invoiceMain.getLong("operateTime")));
        }
        int row = xtInvoiceDao.updateStatus(invoice);
        // Unlike invoiceAuthUpdateStatus, zero updated rows is reported as code 999 in the result
        // instead of being thrown.
        com.calnelor.vanke.sc.mq.model.Result<Integer> result = row > 0
                ? new com.calnelor.vanke.sc.mq.model.Result<>(200, "数据修改成功")
                : new com.calnelor.vanke.sc.mq.model.Result<>(999, "协同发票状态未修改");
        // The count is set on failure too, so a 999 result carries 0.
        result.setT(row);
        return result;
    }


}
