/*
 * Maps tax_invoice headers and their tax_invoice_details lines for an upsert keyed on invoice
 * number plus code. The caller looks up the id first. It then either inserts the header, gaining a
 * generated id, or updates it by id and deletes the old lines. Finally it inserts each line under
 * that id.
 */
package com.calnelor.vanke.in.repository.dao;

import com.calnelor.vanke.in.repository.model.TaxInvoiceDetailsEntity;
import com.calnelor.vanke.in.repository.model.TaxInvoiceEntity;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * 国税底账发票 tax_invoice 及明细 tax_invoice_details
 */
public interface TaxInvoiceDao {

    /**
     * Returns null when no row matches, which the saving service treats as a new invoice; limit 1
     * keeps only the first row when the pair is duplicated.
     */
    @Select("select id from tax_invoice where invoice_no = #{invoiceNo} and invoice_code = #{invoiceCode} limit 1")
    Long selectIdByNoAndCode(String invoiceNo, String invoiceCode);

    /**
     * The generated key is written into invoice.id, so the detail lines inserted afterwards can
     * reference it.
     */
    @Insert("insert into tax_invoice (invoice_no, invoice_code, invoice_type, received_status, tax_declaration_period,"
            + " electronic_ledger_flag) values (#{invoiceNo}, #{invoiceCode}, #{invoiceType}, #{receivedStatus},"
            + " #{taxDeclarationPeriod}, #{electronicLedgerFlag})")
    @Options(useGeneratedKeys = true, keyProperty = "id")
    int insert(TaxInvoiceEntity invoice);

    /**
     * Invoice number and code are not rewritten, and the row is found by id alone, so id must be
     * set before the call.
     */
    @Update("update tax_invoice set invoice_type = #{invoiceType}, received_status = #{receivedStatus},"
            + " tax_declaration_period = #{taxDeclarationPeriod}, electronic_ledger_flag = #{electronicLedgerFlag}"
            + " where id = #{id}")
    int update(TaxInvoiceEntity invoice);

    /**
     * Removes every line of one invoice, so that re-inserting the received lines replaces them
     * instead of adding to them.
     */
    @Delete("delete from tax_invoice_details where invoice_id = #{invoiceId}")
    int deleteDetails(Long invoiceId);

    /**
     * No generated key is requested, so detail.id stays null after the insert; invoiceId must
     * already be set.
     */
    @Insert("insert into tax_invoice_details (invoice_id, goods_name, amount, tax_amount)"
            + " values (#{invoiceId}, #{goodsName}, #{amount}, #{taxAmount})")
    int insertDetail(TaxInvoiceDetailsEntity detail);
}
