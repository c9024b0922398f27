package com.calnelor.vanke.in.repository.dao;

/**
 * 注入处尚无调用的发票映射
 */
public interface SmInvoiceDao {
}
