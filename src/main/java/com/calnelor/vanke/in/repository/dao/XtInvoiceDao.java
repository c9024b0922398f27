/*
 * Maps the xt_invoice header table and its xt_invoice_details lines. Inserts and status changes
 * work through an InvoiceMainXtpi and its generated id. Authorization feedback instead reaches
 * rows only by invoice number plus code through InvoiceAuthDownloadParam. Both styles therefore
 * address the same row only while number plus code identifies a single invoice.
 */
package com.calnelor.vanke.in.repository.dao;

import com.calnelor.vanke.in.repository.model.XtInvoiceDetailsEntity;
import com.calnelor.vanke.in.repository.param.InvoiceAuthDownloadParam;
import com.calnelor.vanke.sc.outer.api.imsCore.entity.invoice.api.InvoiceMainXtpi;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * 协同发票 xt_invoice 及明细 xt_invoice_details
 */
public interface XtInvoiceDao {

    /**
     * useGeneratedKeys writes the new id into invoice, which XtInvoiceBusiness.addInvoice relies
     * on to link details. The auth columns are not listed, so they take column defaults; the test
     * reads 0 for auth_status on a fresh row.
     */
    @Insert("insert into xt_invoice (invoice_no, invoice_code, invoice_type, invoice_orig, status, settlement_no,"
            + " origin_invoice_no, origin_invoice_code, split_type, is_split_invoice, check_code, operate_time)"
            + " values (#{invoiceNo}, #{invoiceCode}, #{invoiceType}, #{invoiceOrig}, #{status}, #{settlementNo},"
            + " #{originInvoiceNo}, #{originInvoiceCode}, #{splitType}, #{isSplitInvoice}, #{checkCode}, #{operateTime})")
    @Options(useGeneratedKeys = true, keyProperty = "id")
    int insert(InvoiceMainXtpi invoice);

    /**
     * invoiceId must be set beforehand; this statement does not link a line to its header by
     * itself.
     */
    @Insert("insert into xt_invoice_details (invoice_id, goods_name, amount, tax_amount)"
            + " values (#{invoiceId}, #{goodsName}, #{amount}, #{taxAmount})")
    int insertDetail(XtInvoiceDetailsEntity detail);

    /**
     * Fills only id, invoice_no, invoice_code, status and operate_time, so every other field of
     * the returned object is null. It returns null when nothing matches.
     */
    @Select("select id, invoice_no, invoice_code, status, operate_time from xt_invoice"
            + " where invoice_no = #{invoiceNo} and invoice_code = #{invoiceCode} limit 1")
    InvoiceMainXtpi selectByNoAndCode(String invoiceNo, String invoiceCode);

    /**
     * Returns null when no invoice has that number and code.
     */
    @Select("select auth_status from xt_invoice where invoice_no = #{invoiceNo} and invoice_code = #{invoiceCode} limit 1")
    Integer selectAuthStatus(String invoiceNo, String invoiceCode);

    /**
     * Finds the row by id, so the object must carry an id from a lookup or a prior insert.
     */
    @Update("update xt_invoice set status = #{status}, operate_time = #{operateTime} where id = #{id}")
    int updateStatus(InvoiceMainXtpi invoice);

    /**
     * param.status goes to auth_status and param.info to auth_info, while feedbacTime is not
     * written. Every row with that number and code is changed, and the count is 0 for an unknown
     * invoice.
     */
    @Update("update xt_invoice set auth_status = #{status}, auth_info = #{info}, auth_tax_period = #{authTaxPeriod},"
            + " auth_time = #{authTime}, auth_check_time = #{authCheckTime}, error_code = #{errorCode}"
            + " where invoice_no = #{invoiceNo} and invoice_code = #{invoiceCode}")
    int updateAuthStatus(InvoiceAuthDownloadParam param);
}
