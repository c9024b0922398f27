/*
 * Reads one settlement from wk_orders by sales_bill_no, returning null when none exists and the
 * first match when several do.
 */
package com.calnelor.vanke.in.repository.dao;

import com.calnelor.vanke.in.repository.model.WkOrdersEntity;

import org.apache.ibatis.annotations.Select;

/**
 * 结算单 wk_orders
 */
public interface WkOrdersDao {

    @Select("select sales_bill_no, system_orig, if_auth_flag, audit_status from wk_orders"
            + " where sales_bill_no = #{salesBillNo} limit 1")
    WkOrdersEntity selectBySalesBillNo(String salesBillNo);
}
