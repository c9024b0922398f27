package com.calnelor.vanke.sc.jc.auth.service;

import com.calnelor.vanke.in.repository.param.InvoiceAuthDownloadParam;
import com.calnelor.vanke.sc.jc.auth.exception.ServiceException;
import com.calnelor.vanke.sc.jc.auth.model.Result;

/**
 * @Description 调用IMS接口.
 **/
public interface VankeXYJCallImsService {

    /**
     * @title IMS修改勾选确认状态.
     * @param invoiceAuthDownload 数据下发实体
     * @Return Result<Integer>
     * @Throws ServiceException.
     **/
    Result<Integer> invoiceAuthUpdateStatus(InvoiceAuthDownloadParam invoiceAuthDownload) throws ServiceException;


}
