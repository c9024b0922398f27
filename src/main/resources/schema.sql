CREATE TABLE IF NOT EXISTS log_jc (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    msg_id VARCHAR(64),
    request_name VARCHAR(64),
    param LONGTEXT,
    receive_time DATETIME(3),
    issucess INT NOT NULL DEFAULT 0,
    KEY idx_log_jc_pending (issucess, receive_time)
);

CREATE TABLE IF NOT EXISTS tax_invoice (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    invoice_no VARCHAR(32),
    invoice_code VARCHAR(32),
    invoice_type VARCHAR(8),
    received_status INT,
    tax_declaration_period VARCHAR(8),
    electronic_ledger_flag INT,
    KEY idx_tax_invoice_no (invoice_no, invoice_code)
);

CREATE TABLE IF NOT EXISTS tax_invoice_details (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    invoice_id BIGINT NOT NULL,
    goods_name VARCHAR(200),
    amount DECIMAL(18, 2),
    tax_amount DECIMAL(18, 2),
    KEY idx_tax_invoice_details (invoice_id)
);

CREATE TABLE IF NOT EXISTS xt_invoice (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    invoice_no VARCHAR(32),
    invoice_code VARCHAR(32),
    invoice_type VARCHAR(8),
    invoice_orig VARCHAR(8),
    status VARCHAR(8),
    settlement_no VARCHAR(64),
    origin_invoice_no VARCHAR(32),
    origin_invoice_code VARCHAR(32),
    split_type INT,
    is_split_invoice INT,
    check_code VARCHAR(32),
    operate_time DATETIME,
    auth_status INT NOT NULL DEFAULT 0,
    auth_info VARCHAR(500),
    auth_tax_period VARCHAR(8),
    auth_time VARCHAR(32),
    auth_check_time DATETIME,
    error_code VARCHAR(16),
    KEY idx_xt_invoice_no (invoice_no, invoice_code)
);

CREATE TABLE IF NOT EXISTS xt_invoice_details (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    invoice_id BIGINT NOT NULL,
    goods_name VARCHAR(200),
    amount DECIMAL(18, 2),
    tax_amount DECIMAL(18, 2),
    KEY idx_xt_invoice_details (invoice_id)
);

-- settlement orders: written by the wider platform, only read here
CREATE TABLE IF NOT EXISTS wk_orders (
    sales_bill_no VARCHAR(64) PRIMARY KEY,
    system_orig VARCHAR(64),
    if_auth_flag INT,
    audit_status INT
);
