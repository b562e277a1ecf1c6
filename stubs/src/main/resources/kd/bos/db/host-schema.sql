-- Stand-in for the host platform: the tables the host keeps for itself, created in the
-- stand-in's in-memory H2 database when it starts. Entity tables are created from the
-- registered entity types instead.
CREATE TABLE IF NOT EXISTS T_META_EntityInfo (FId VARCHAR PRIMARY KEY, FEntityNumber VARCHAR, FEntityKey VARCHAR, FTableId BIGINT);
CREATE TABLE IF NOT EXISTS t_meta_formdesign (FId VARCHAR PRIMARY KEY, FNumber VARCHAR, FIsv VARCHAR, FType VARCHAR);
CREATE TABLE IF NOT EXISTS T_BOTP_BillTracker (FId BIGINT PRIMARY KEY, FSTableId BIGINT, FSBillId BIGINT, FTTableId BIGINT, FTBillId BIGINT, FCreateTime TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_bd_accountbanks_u (FDataId BIGINT, FUseOrgId BIGINT);
CREATE TABLE IF NOT EXISTS t_bas_filterscheme (FId VARCHAR PRIMARY KEY, FScheme VARCHAR);
