-- Schema of the bundled local database (assets/datatwo.sqlite).
--
-- Build:  sqlite3 datatwo.sqlite < datatwo.sql
--
-- The app copies the asset on first run and no helper creates or alters anything
-- (every onCreate/onUpgrade is empty), so this file must hold the whole schema at
-- the version in R.integer.db_version.
--
-- Column ORDER matters: many helpers read rows of "SELECT *" by position
-- (cursor.getX(n)). Each table below keeps the order those readers expect; columns
-- read only by name fill the remaining slots. Do not reorder columns, and add new
-- columns only at the end of a table.
--
-- Types: 0/1 flags are BOOLEAN (numeric affinity; the code writes 1/0 or "1"/"0"
-- and reads getInt(..) == 1). Epoch times are INTEGER. Dates kept as
-- "yyyy-MM-dd..." strings are TEXT. Many values are bound as strings, so numeric
-- columns must keep a numeric type for comparisons and sums to work.
--
-- Keys: tables whose rows are keyed by a server or local string id use a TEXT
-- PRIMARY KEY (the syncs use INSERT OR REPLACE on it). Rows created on the device
-- use INTEGER PRIMARY KEY AUTOINCREMENT; several upserts insert a NULL id and rely
-- on the table to assign one.

BEGIN TRANSACTION;

-- Positions 0-14 and 19-23 are read by position; acct_channel is read at 3.
-- acct_error (21) is read but never written.
CREATE TABLE Account (
    acct_id                 TEXT PRIMARY KEY,   -- 0  local "acct..." id until upload, then the server id
    acct_number             TEXT,               -- 1
    acct_name               TEXT,               -- 2
    acct_channel            TEXT,               -- 3
    acct_email              TEXT,               -- 4
    acct_fax                TEXT,               -- 5
    acct_mobile             TEXT,               -- 6
    acct_phone1             TEXT,               -- 7
    acct_phone2             TEXT,               -- 8
    acct_website            TEXT,               -- 9
    acct_grade              TEXT,               -- 10
    acct_balance            REAL,               -- 11
    acct_credit_limit       REAL,               -- 12
    acct_available_credit   REAL,               -- 13
    acct_image              TEXT,               -- 14
    acct_is_sync            BOOLEAN,            -- 15 by name
    acct_is_new             BOOLEAN,            -- 16 by name
    acct_is_onhold          BOOLEAN,            -- 17 by name
    acct_is_active          BOOLEAN,            -- 18 by name
    acct_payment_term       REAL,               -- 19
    acct_ext_id             TEXT,               -- 20
    acct_error              TEXT,               -- 21
    acct_img_modified_time  INTEGER,            -- 22 epoch
    acct_note               TEXT                -- 23
);

CREATE TABLE AccountInfo (
    acin_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    acin_acct_id            INTEGER,                            -- 1 (read with getInt)
    acin_type               INTEGER,                            -- 2
    acin_value              TEXT                                -- 3
);

-- addr_type: 1 bill-to, 2 ship-to, 5 shipping company.
CREATE TABLE Address (
    addr_id                 TEXT PRIMARY KEY,   -- 0  local "addr..." id until upload
    addr_name               TEXT,               -- 1
    addr_street             TEXT,               -- 2
    addr_addr_line1         TEXT,               -- 3
    addr_addr_line2         TEXT,               -- 4
    addr_sub_district       TEXT,               -- 5
    addr_state              TEXT,               -- 6
    addr_city               TEXT,               -- 7
    addr_country            TEXT,               -- 8
    addr_postal_code        TEXT,               -- 9
    addr_email              TEXT,               -- 10
    addr_fax                TEXT,               -- 11
    addr_mobile             TEXT,               -- 12
    addr_phone1             TEXT,               -- 13
    addr_phone2             TEXT,               -- 14
    addr_latitude           REAL,               -- 15
    addr_longitude          REAL,               -- 16
    addr_image              TEXT,               -- 17
    addr_type               INTEGER,            -- 18
    addr_acct_id            TEXT,               -- 19
    addr_is_sync            BOOLEAN,            -- 20 by name
    addr_is_new             BOOLEAN,            -- 21 by name
    addr_province           TEXT,               -- 22
    addr_district           TEXT,               -- 23
    addr_ext_id             TEXT,               -- 24
    addr_website            TEXT,               -- 25
    addr_img_modified_time  INTEGER,            -- 26 epoch
    addr_note               TEXT,               -- 27
    addr_is_active          BOOLEAN             -- 28 by name
);

-- OAuth session of the logged-in user; read by position.
CREATE TABLE Authentication (
    access_token            TEXT,               -- 0
    "id"                    TEXT,               -- 1  identity URL
    instance_url            TEXT,               -- 2
    issued_at               TEXT,               -- 3
    signature               TEXT,               -- 4
    token_type              TEXT,               -- 5
    username                TEXT,               -- 6
    password                TEXT,               -- 7
    serviceName             TEXT,               -- 8
    serviceType             INTEGER,            -- 9
    consumerKey             TEXT,               -- 10
    consumerSecret          TEXT                -- 11
);

-- bill_is_new, bill_is_deleted, bill_sfdc_number, bill_document_date and
-- bill_status are read but never written by the app.
CREATE TABLE BillCollection (
    bill_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    bill_svst_id            INTEGER,            -- 1
    bill_payment_type       TEXT,               -- 2
    bill_cheque_number      TEXT,               -- 3
    bill_total_received     REAL,               -- 4
    bill_remark             TEXT,               -- 5
    bill_image              TEXT,               -- 6
    bill_server_id          TEXT,               -- 7
    bill_remittance_date    INTEGER,            -- 8  epoch seconds
    bill_bank_branch        TEXT,               -- 9
    bill_bank               TEXT,               -- 10
    bill_reference_number   TEXT,               -- 11
    bill_nosvst_id          INTEGER,            -- 12
    bill_is_sync            BOOLEAN,            -- 13 by name
    bill_is_new             BOOLEAN,            -- 14 by name
    bill_is_submitted       BOOLEAN,            -- 15 by name
    bill_is_deleted         BOOLEAN,            -- 16 by name
    bill_sfdc_number        TEXT,               -- 17
    bill_created_date       INTEGER,            -- 18 epoch
    bill_document_date      INTEGER,            -- 19 epoch
    bill_status             TEXT,               -- 20
    bill_acct_id            TEXT,               -- 21
    bill_addr_id            TEXT                -- 22
);

CREATE TABLE BillCollectionInvoice (
    bciv_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    bciv_bill_id            INTEGER,            -- 1
    bciv_invo_id            TEXT,               -- 2
    bciv_svst_id            INTEGER,            -- 3
    bciv_amount_received    REAL,               -- 4
    bciv_server_id          TEXT,               -- 5
    bciv_nosvst_id          INTEGER             -- 6 by name
);

CREATE TABLE CompetitorBrand (
    cpbr_id                 TEXT PRIMARY KEY,   -- 0
    cpbr_name               TEXT,               -- 1
    cpbr_pdgr_id            TEXT                -- 2
);

-- cont_type: 1 under an account, 2 under an address (cont_parent_id points to it).
CREATE TABLE Contact (
    cont_id                 TEXT PRIMARY KEY,   -- 0
    cont_firstname          TEXT,               -- 1
    cont_lastname           TEXT,               -- 2
    cont_position           TEXT,               -- 3
    cont_title              TEXT,               -- 4
    cont_birthday           TEXT,               -- 5  yyyy-MM-dd
    cont_email              TEXT,               -- 6
    cont_line_id            TEXT,               -- 7
    cont_mobile             TEXT,               -- 8
    cont_fav_drink          TEXT,               -- 9
    cont_fav_food           TEXT,               -- 10
    cont_fav_activities     TEXT,               -- 11
    cont_non_fav_drink      TEXT,               -- 12
    cont_non_fav_food       TEXT,               -- 13
    cont_non_fav_activities TEXT,               -- 14
    cont_image              TEXT,               -- 15
    cont_type               INTEGER,            -- 16
    cont_is_owner           BOOLEAN,            -- 17 by name
    cont_is_decision_maker  INTEGER,            -- 18 (read with getInt, 0/1)
    cont_relation_to_owner  TEXT,               -- 19
    cont_parent_id          TEXT,               -- 20
    cont_is_new             BOOLEAN,            -- 21 by name
    cont_is_sync            BOOLEAN,            -- 22 by name
    cont_ext_id             TEXT,               -- 23
    cont_img_modified_time  INTEGER,            -- 24 epoch
    cont_note               TEXT                -- 25
);

CREATE TABLE Image (
    imge_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    imge_path               TEXT,               -- 1
    imge_type               INTEGER,            -- 2
    imge_parent_id          TEXT,               -- 3
    imge_desc               TEXT                -- 4
);

CREATE TABLE ImageToSync (
    imts_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    imts_parent_id          TEXT,               -- 1
    imts_type               INTEGER,            -- 2
    imts_image              TEXT,               -- 3
    imts_modified_time      INTEGER,            -- 4
    imts_is_sync            BOOLEAN,            -- 5 by name
    imts_description        TEXT                -- 6
);

CREATE TABLE Inventory (
    invt_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    invt_svst_id            INTEGER,            -- 1
    invt_prod_code          TEXT,               -- 2
    invt_stock              INTEGER,            -- 3
    invt_shelf              INTEGER,            -- 4
    invt_server_id          TEXT                -- 5
);

CREATE TABLE Invoice (
    invo_id                 TEXT PRIMARY KEY,   -- 0
    invo_number             TEXT,               -- 1
    invo_acct_id            TEXT,               -- 2
    invo_ordr_id            TEXT,               -- 3
    invo_total              REAL,               -- 4
    invo_due_date           INTEGER,            -- 5  epoch
    invo_posting_date       INTEGER,            -- 6  epoch
    invo_ordr_number        TEXT,               -- 7
    invo_doc_date           INTEGER,            -- 8  epoch
    invo_acct_number        TEXT,               -- 9
    invo_status             TEXT,               -- 10
    invo_color_code         TEXT,               -- 11
    invo_payment_status     TEXT                -- 12
);

-- The live reader (getListInvoiceDetailSearchIdInv -> cursorToInvoiceDetailNOTFOC)
-- reads invd_remain_qty at position 26. invd_is_foc is read only by name, by an
-- unused reader, and is never written; it sits last.
CREATE TABLE InvoiceDetail (
    invd_id                 TEXT PRIMARY KEY,   -- 0
    invd_invo_id            TEXT,               -- 1
    invd_line_num           INTEGER,            -- 2
    invd_product_id         TEXT,               -- 3
    invd_product_code       TEXT,               -- 4
    invd_product_name       TEXT,               -- 5
    invd_product_desc       TEXT,               -- 6
    invd_unit_price         REAL,               -- 7
    invd_quantity           REAL,               -- 8
    invd_uom                TEXT,               -- 9
    invd_discount_percent   REAL,               -- 10
    invd_discount_amount    REAL,               -- 11
    invd_total              REAL,               -- 12
    invd_tax_amount         REAL,               -- 13
    invd_tax                REAL,               -- 14
    invd_subtotal           REAL,               -- 15
    invd_sale_unit_price    REAL,               -- 16
    invd_ext_id             TEXT,               -- 17
    invd_discount_extra_type TEXT,              -- 18
    invd_discount_extra     REAL,               -- 19
    invd_discount1          REAL,               -- 20
    invd_discount1_type     TEXT,               -- 21
    invd_discount2          REAL,               -- 22
    invd_discount2_type     TEXT,               -- 23
    invd_discount3          REAL,               -- 24
    invd_discount3_type     TEXT,               -- 25
    invd_remain_qty         REAL,               -- 26
    invd_is_foc             BOOLEAN             -- 27 by name
);

CREATE TABLE KeyMessage (
    kmsg_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    kmsg_prod_code          TEXT,               -- 1
    kmsg_key_index          INTEGER,            -- 2
    kmsg_key_message        TEXT                -- 3
);

CREATE TABLE LastModified (
    lmdf_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    lmdf_value              INTEGER             -- 1
);

-- Read by the login screen; one row is seeded below.
CREATE TABLE LoginConfiguration (
    logn_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    logn_cons_key           TEXT,               -- 1
    logn_cons_secret        TEXT,               -- 2
    logn_service_name       TEXT,               -- 3
    logn_service_type       INTEGER             -- 4
);

CREATE TABLE Market (
    mrkt_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    mrkt_svst_id            INTEGER,            -- 1
    mrkt_competitor_brand   TEXT,               -- 2
    mrkt_product_name       TEXT,               -- 3
    mrkt_retail_price       REAL,               -- 4
    mrkt_wholesale_price    REAL,               -- 5
    mrkt_activity           TEXT,               -- 6
    mrkt_display_location   TEXT,               -- 7
    mrkt_pop                TEXT,               -- 8
    mrkt_priority           TEXT,               -- 9
    mrkt_competitor_of      TEXT,               -- 10
    mrkt_image              TEXT,               -- 11
    mrkt_remarks            TEXT,               -- 12
    mrkt_server_id          TEXT                -- 13
);

CREATE TABLE Merchandising (
    merc_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    merc_svst_id            INTEGER,            -- 1
    merc_pdbr_id            TEXT,               -- 2
    merc_display_location   TEXT,               -- 3
    merc_display_type       TEXT,               -- 4
    merc_pop                TEXT,               -- 5
    merc_remarks            TEXT,               -- 6
    merc_before_image       TEXT,               -- 7
    merc_after_image        TEXT,               -- 8
    merc_server_id          TEXT                -- 9
);

CREATE TABLE NoSalesVisit (
    nosvst_id               INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    nosvst_is_submitted     BOOLEAN,            -- 1 (read with getInt)
    nosvst_is_deleted       BOOLEAN             -- 2 (read with getInt)
);

-- ordt_foc (6) and ordt_odrt_id/_group/_type (20-22) are read but never written;
-- the writers use ordt_is_foc. ordt_prom_quantity .. ordt_discount_extra_type are
-- written as '' by one path and read as numbers.
CREATE TABLE OrderDetail (
    ordt_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    ordt_ordr_id            INTEGER,            -- 1
    ordt_svst_id            INTEGER,            -- 2
    ordt_line_num           INTEGER,            -- 3
    ordt_prod_code          TEXT,               -- 4
    ordt_quantity           REAL,               -- 5
    ordt_foc                INTEGER,            -- 6
    ordt_discount1          REAL,               -- 7
    ordt_discount1_type     TEXT,               -- 8
    ordt_discount2          REAL,               -- 9
    ordt_discount2_type     TEXT,               -- 10
    ordt_discount3          REAL,               -- 11
    ordt_discount3_type     TEXT,               -- 12
    ordt_prom_quantity      INTEGER,            -- 13
    ordt_prom_foc           INTEGER,            -- 14
    ordt_discount_extra     REAL,               -- 15
    ordt_discount_extra_type TEXT,              -- 16
    ordt_unit_price         REAL,               -- 17
    ordt_is_foc             BOOLEAN,            -- 18 by name
    ordt_server_id          TEXT,               -- 19
    ordt_odrt_id            TEXT,               -- 20
    ordt_odrt_group         TEXT,               -- 21
    ordt_odrt_type          TEXT,               -- 22
    ordt_acct_id            TEXT,               -- 23
    ordt_addr_id            TEXT,               -- 24
    ordt_nosvst_id          INTEGER             -- 25
);

CREATE TABLE OrderHeader (
    ordr_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    ordr_svst_id            INTEGER,            -- 1
    ordr_bill_to_id         TEXT,               -- 2
    ordr_ship_to_id         TEXT,               -- 3
    ordr_discount_percent   REAL,               -- 4
    ordr_delivery_date      INTEGER,            -- 5  epoch
    ordr_po_number          TEXT,               -- 6
    ordr_remarks            TEXT,               -- 7
    ordr_internal_remarks   TEXT,               -- 8
    ordr_is_sync            BOOLEAN,            -- 9  by name
    ordr_is_new             BOOLEAN,            -- 10 by name
    ordr_server_id          TEXT,               -- 11
    ordr_discount_rate      REAL,               -- 12
    ordr_discount_type      TEXT,               -- 13
    ordr_acct_id            TEXT,               -- 14
    ordr_addr_id            TEXT,               -- 15
    ordr_sfdc_number        TEXT,               -- 16
    ordr_delivery_mode      TEXT,               -- 17
    ordr_created_date       INTEGER,            -- 18 epoch
    ordr_document_date      INTEGER,            -- 19 epoch, by name
    ordr_is_submitted       BOOLEAN,            -- 20 by name
    ordr_is_voided          BOOLEAN,            -- 21
    ordr_visit_server_id    TEXT,               -- 22
    ordr_status             TEXT,               -- 23
    ordr_remaining          REAL,               -- 24
    ordr_color              TEXT,               -- 25
    ordr_isDeleted          BOOLEAN,            -- 26
    ordr_group              TEXT,               -- 27
    ordr_nosvst_id          INTEGER,            -- 28
    ordr_total_amount       REAL                -- 29
);

CREATE TABLE OrderPromotionTemporary (
    odpt_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    odpt_svst_id            INTEGER,            -- 1
    odpt_prod_code          TEXT,               -- 2
    odpt_prom_id            TEXT,               -- 3
    odpt_quantity           REAL,               -- 4
    odpt_remaining          REAL,               -- 5
    odpt_foc                REAL,               -- 6
    odpt_foc_remaining      REAL,               -- 7
    odpt_prom_type          INTEGER,            -- 8
    odpt_prom_quantity      REAL,               -- 9
    odpt_isSubmit           BOOLEAN,            -- 10 by name
    odpt_is_foc             BOOLEAN,            -- 11 by name
    odpt_acct_id            TEXT,               -- 12
    odpt_addr_id            TEXT                -- 13
);

CREATE TABLE OrderTemporary (
    odrt_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    odrt_svst_id            INTEGER,            -- 1
    odrt_prod_code          TEXT,               -- 2
    odrt_quantity           INTEGER,            -- 3
    odrt_remaining          INTEGER,            -- 4
    odrt_foc                INTEGER,            -- 5
    odrt_foc_remaining      INTEGER,            -- 6
    odrt_discount1          REAL,               -- 7
    odrt_discount1_type     TEXT,               -- 8
    odrt_discount2          REAL,               -- 9
    odrt_discount2_type     TEXT,               -- 10
    odrt_discount3          REAL,               -- 11
    odrt_discount3_type     TEXT,               -- 12
    odrt_is_foc             BOOLEAN,            -- 13 by name
    odrt_group              TEXT,               -- 14 by name
    odrt_type               TEXT,               -- 15 by name
    odrt_trade_prom_type    INTEGER,            -- 16 by name
    odrt_trade_prom_id      TEXT,               -- 17 by name
    odrt_acct_id            TEXT,               -- 18 by name
    odrt_addr_id            TEXT,               -- 19 by name
    odrt_nosvst_id          INTEGER             -- 20 by name
);

-- Read order is (id, type, value). addPickList never supplies the id.
-- plst_type: 1 visit activities, 2 relations to owner, 3 product brand names,
-- 4 market POPs, 5 market display locations, 6 market activities,
-- 7 goods return reasons, 8 competitors, 9 channels, 10 banks, 11 delivery modes.
CREATE TABLE PickList (
    plst_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    plst_type               INTEGER,            -- 1
    plst_value              TEXT                -- 2
);

CREATE TABLE Product (
    prod_code               TEXT PRIMARY KEY,   -- 0
    prod_name               TEXT,               -- 1
    prod_description        TEXT,               -- 2
    prod_available_quantity INTEGER,            -- 3
    prod_unit_price         REAL,               -- 4
    prod_uom                TEXT,               -- 5
    prod_barcode            TEXT,               -- 6
    prod_pdbr_id            TEXT,               -- 7
    prod_pdct_id            TEXT,               -- 8
    prod_pdgr_id            TEXT,               -- 9
    prod_tax                REAL,               -- 10
    prod_is_vat_incld       BOOLEAN,            -- 11 by name
    prod_is_active          BOOLEAN             -- 12 by name
);

CREATE TABLE ProductBrand (
    pdbr_id                 TEXT PRIMARY KEY,   -- 0
    pdbr_name               TEXT,               -- 1
    pdbr_color_code         TEXT,               -- 2
    pdbr_targ_id            TEXT                -- 3
);

-- Read order is (id, pdbr_id, name, targ_id).
CREATE TABLE ProductCategory (
    pdct_id                 TEXT PRIMARY KEY,   -- 0
    pdct_pdbr_id            TEXT,               -- 1
    pdct_name               TEXT,               -- 2
    pdct_targ_id            TEXT                -- 3
);

-- pdfb_key_msg holds a comma list of key-message indexes.
-- pdfb_server_id is read with getInt and never written.
CREATE TABLE ProductFeedback (
    pdfb_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    pdfb_svst_id            INTEGER,            -- 1
    pdfb_prod_code          TEXT,               -- 2
    pdfb_feedback           INTEGER,            -- 3
    pdfb_server_id          INTEGER,            -- 4
    pdfb_key_msg            TEXT                -- 5
);

CREATE TABLE ProductGroup (
    pdgr_id                 TEXT PRIMARY KEY,   -- 0
    pdgr_pdct_id            TEXT,               -- 1
    pdgr_name               TEXT,               -- 2
    pdgr_targ_id            TEXT                -- 3
);

CREATE TABLE ProductReturn (
    retn_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    retn_svst_id            INTEGER,            -- 1
    retn_prod_code          TEXT,               -- 2
    retn_reason             TEXT,               -- 3
    retn_quantity           REAL,               -- 4
    retn_server_id          TEXT                -- 5
);

CREATE TABLE Promotion (
    prom_id                 TEXT PRIMARY KEY,   -- 0
    prom_name               TEXT,               -- 1
    prom_number             TEXT,               -- 2
    prom_description        TEXT,               -- 3
    prom_record_name        TEXT,               -- 4
    prom_start_date         TEXT,               -- 5
    prom_end_date           TEXT,               -- 6
    prom_pdbr_id            TEXT,               -- 7
    prom_pdct_id            TEXT,               -- 8
    prom_pdgr_id            TEXT,               -- 9
    prom_type               INTEGER,            -- 10
    prom_is_highlight       BOOLEAN             -- 11
);

CREATE TABLE PromotionComboBenefit (
    pcbf_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    pcbf_quantity           REAL,               -- 1
    pcbf_prod_code          TEXT,               -- 2
    pcbf_is_multiple        BOOLEAN,            -- 3 by name
    pcbf_parent_id          TEXT                -- 4  TradePromotionCombo.tpcb_id
);

CREATE TABLE PromotionComboCriteria (
    pccr_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    pccr_quantity           REAL,               -- 1
    pccr_prod_code          TEXT,               -- 2
    pccr_is_minimum         BOOLEAN,            -- 3 by name
    pccr_parent_id          TEXT                -- 4  TradePromotionCombo.tpcb_id
);

CREATE TABLE PromotionCriteria (
    prcr_id                 TEXT PRIMARY KEY,   -- 0
    prcr_prom_id            TEXT,               -- 1
    prcr_type               INTEGER,            -- 2
    prcr_amount_qty         REAL,               -- 3
    prcr_criteria_number    TEXT                -- 4
);

CREATE TABLE PromotionCriteriaBenefit (
    prcb_id                 TEXT PRIMARY KEY,   -- 0
    prcb_prcr_id            TEXT,               -- 1
    prcb_prod_code          TEXT,               -- 2
    prcb_type               INTEGER,            -- 3
    prcb_amount_qty         REAL,               -- 4
    prcb_uom                TEXT                -- 5
);

CREATE TABLE PromotionCriteriaDetail (
    prcd_id                 TEXT PRIMARY KEY,   -- 0
    prcd_prcr_id            TEXT,               -- 1
    prcd_prod_code          TEXT,               -- 2
    prcd_type               INTEGER,            -- 3
    prcd_amount_qty         REAL,               -- 4
    prcd_uom                TEXT                -- 5
);

CREATE TABLE PurchasedProduct (
    purc_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    purc_acct_id            TEXT,               -- 1
    purc_prod_code          TEXT                -- 2
);

-- svst_addr_id is the ship-to address id. Plan/check times are epoch SECONDS
-- (queries use datetime(x, 'unixepoch', 'localtime')). svst_type: 1 planned,
-- 0 unplanned.
CREATE TABLE SalesVisit (
    svst_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    svst_addr_id            TEXT,               -- 1
    svst_plan_in_time       INTEGER,            -- 2
    svst_plan_out_time      INTEGER,            -- 3
    svst_pre_visit_note     TEXT,               -- 4
    svst_type               INTEGER,            -- 5
    svst_is_sync            BOOLEAN,            -- 6  by name
    svst_is_new             BOOLEAN,            -- 7  by name
    svst_is_visit           BOOLEAN,            -- 8  by name
    svst_check_in_lat       REAL,               -- 9
    svst_check_in_lng       REAL,               -- 10
    svst_check_in           INTEGER,            -- 11
    svst_check_out          INTEGER,            -- 12
    svst_visit_note         TEXT,               -- 13
    svst_is_submitted       BOOLEAN,            -- 14 by name
    svst_server_id          TEXT,               -- 15
    svst_is_deleted         BOOLEAN,            -- 16 by name
    svst_nosvst_id          INTEGER             -- 17 by name
);

CREATE TABLE SpecialBarcode (
    spbc_id                 TEXT PRIMARY KEY,   -- 0
    spbc_acct_id            TEXT,               -- 1
    spbc_prod_code          TEXT,               -- 2
    spbc_barcode            TEXT,               -- 3
    spbc_recordCreatedDate  TEXT                -- 4
);

-- Read entirely by name.
CREATE TABLE SpecialDiscount (
    spdc_id                 TEXT PRIMARY KEY,
    spdc_acct_id            TEXT,
    spdc_product            TEXT,
    spdc_prod_code          TEXT,
    spdc_ext_id             TEXT,
    spdc_purch_qty          REAL,
    spdc_start_date         TEXT,
    spdc_end_date           TEXT,
    spdc_dis1_rate          REAL,
    spdc_dis1_type          TEXT,
    spdc_dis2_rate          REAL,
    spdc_dis2_type          TEXT,
    spdc_dis3_rate          REAL,
    spdc_dis3_type          TEXT,
    spdc_recordCreatedDate  TEXT,
    spdc_is_active          BOOLEAN
);

-- start/end/purch_qty are read at 5-7, so recordCreatedDate must come last.
CREATE TABLE SpecialPrice (
    sprc_id                 TEXT PRIMARY KEY,   -- 0
    sprc_acct_id            TEXT,               -- 1
    sprc_prod_code          TEXT,               -- 2
    sprc_price              REAL,               -- 3
    sprc_tax                REAL,               -- 4
    sprc_start_date         INTEGER,            -- 5  epoch
    sprc_end_date           INTEGER,            -- 6  epoch
    sprc_purch_qty          REAL,               -- 7
    sprc_recordCreatedDate  TEXT                -- 8
);

-- Read order is (id, with_visit, with_order).
CREATE TABLE Summary (
    sum_id                  INTEGER PRIMARY KEY,  -- 0
    sum_with_visit          INTEGER,            -- 1
    sum_with_order          INTEGER             -- 2
);

-- targ_type is read at position 1.
CREATE TABLE Target (
    targ_id                 TEXT PRIMARY KEY,   -- 0
    targ_type               INTEGER,            -- 1
    targ_quantity_actual    INTEGER,            -- 2
    targ_quantity_target    INTEGER,            -- 3
    targ_sales_actual       REAL,               -- 4
    targ_sales_target       REAL                -- 5
);

-- Discount types here are read with getInt (TEXT in every other discount table).
CREATE TABLE TradeAgreement (
    trag_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    trag_acct_id            TEXT,               -- 1
    trag_prod_code          TEXT,               -- 2
    trag_price              REAL,               -- 3
    trag_discount1          REAL,               -- 4
    trag_discount1_type     INTEGER,            -- 5
    trag_discount2          REAL,               -- 6
    trag_discount2_type     INTEGER,            -- 7
    trag_discount3          REAL,               -- 8
    trag_discount3_type     INTEGER,            -- 9
    trag_barcode            TEXT,               -- 10
    trag_tax                REAL                -- 11
);

CREATE TABLE TradePromotion (
    trpm_id                 TEXT PRIMARY KEY,   -- 0
    trpm_acct_id            TEXT,               -- 1
    trpm_prod_code          TEXT,               -- 2
    trpm_type               INTEGER,            -- 3
    trpm_order_amount       REAL,               -- 4
    trpm_foc                REAL,               -- 5
    trpm_extra_foc          REAL,               -- 6
    trpm_foc_prod_code      TEXT,               -- 7
    trpm_foc_percent        REAL,               -- 8
    trpm_extra_foc_percent  REAL,               -- 9
    trpm_is_multiple        BOOLEAN,            -- 10 by name
    trpm_start_date         TEXT,               -- 11
    trpm_end_date           TEXT,               -- 12
    trpm_recordCreatedDate  TEXT,               -- 13
    trpm_is_active          BOOLEAN             -- 14 by name
);

CREATE TABLE TradePromotionCombo (
    tpcb_id                 TEXT PRIMARY KEY,   -- 0
    tpcb_acct_id            TEXT,               -- 1
    tpcb_acct_number        TEXT,               -- 2
    tpcb_is_active          BOOLEAN,            -- 3 by name
    tpcb_is_total           BOOLEAN,            -- 4 by name
    tpcb_start_date         TEXT,               -- 5
    tpcb_end_date           TEXT,               -- 6
    tpcb_record_date        TEXT,               -- 7
    tpcb_external_id        TEXT                -- 8
);

-- Strings are read at 7-15 and uscf_org_id at 18; the flags are read by name.
-- The code names 18 columns but reads 19 positions, so one slot (17) has no name
-- in the DB code. It is filled with uscf_foc_multiple, the name the app uses for
-- the matching user-config flag (UserConfiguration.foc_multiple / SharedPrefs);
-- nothing reads or writes it in the database.
CREATE TABLE UserConfiguration (
    uscf_id                     INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    uscf_can_visit_past         BOOLEAN,        -- 1
    uscf_can_edit_today         BOOLEAN,        -- 2
    uscf_can_edit_foc           BOOLEAN,        -- 3
    uscf_can_edit_discount      BOOLEAN,        -- 4
    uscf_can_create_new_acct    BOOLEAN,        -- 5
    uscf_need_location_service  BOOLEAN,        -- 6
    uscf_username               TEXT,           -- 7
    uscf_org_name               TEXT,           -- 8
    uscf_email                  TEXT,           -- 9
    uscf_first_name             TEXT,           -- 10
    uscf_last_name              TEXT,           -- 11
    uscf_nick_name              TEXT,           -- 12
    uscf_title_name             TEXT,           -- 13
    uscf_position               TEXT,           -- 14
    uscf_server_id              TEXT,           -- 15
    uscf_can_create_new_address BOOLEAN,        -- 16
    uscf_foc_multiple           BOOLEAN,        -- 17 placeholder, see above
    uscf_org_id                 TEXT            -- 18
);

CREATE TABLE VisitActivityActual (
    vsaa_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    vsaa_svst_id            INTEGER,            -- 1
    vsaa_activity           TEXT,               -- 2
    vsaa_server_id          TEXT                -- 3
);

CREATE TABLE VisitActivityPlan (
    vsap_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    vsap_svst_id            INTEGER,            -- 1
    vsap_activity           TEXT,               -- 2
    vsap_server_id          TEXT                -- 3
);

CREATE TABLE VisitTarget (
    vtg_id                  TEXT PRIMARY KEY,   -- 0
    vtg_bill_to_actual      INTEGER,            -- 1
    vtg_bill_to_target      INTEGER,            -- 2
    vtg_ship_to_actual      INTEGER,            -- 3
    vtg_ship_to_target      INTEGER,            -- 4
    vtg_unplanned_actual    INTEGER,            -- 5
    vtg_planned_actual      INTEGER,            -- 6
    vtg_total_target        INTEGER             -- 7
);

CREATE TABLE VisitedContact (
    vsct_id                 INTEGER PRIMARY KEY AUTOINCREMENT,  -- 0
    vsct_svst_id            INTEGER,            -- 1
    vsct_contact_id         TEXT,               -- 2
    vsct_server_id          INTEGER             -- 3
);

-- Seed: the login reads consumer key, consumer secret, service name and service
-- type from LoginConfiguration. Service type 1 = sandbox.
INSERT INTO LoginConfiguration (logn_cons_key, logn_cons_secret, logn_service_name, logn_service_type)
VALUES ('mobilesales-client', 'mobilesales-secret', 'SFDC', 1);

COMMIT;

PRAGMA user_version = 8;
