/*
 * Looks up settlements by sales bill number through WkOrdersDao.
 */
package com.calnelor.vanke.in.service.orders;

import com.calnelor.vanke.in.repository.dao.WkOrdersDao;
import com.calnelor.vanke.in.repository.model.WkOrdersEntity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 结算单业务
 */
@Service
public class OrdersBusiness {

    @Autowired
    private WkOrdersDao wkOrdersDao;

    /**
     * Returns null when no settlement has that number; the callers in InvoiceServiceImpl check for
     * that case.
     */
    public WkOrdersEntity getOrdersBySalesBillNo(String salesBillNo) {
        return wkOrdersDao.selectBySalesBillNo(salesBillNo);
    }
}
