package com.ibm.lpex.cc;

/**
 * Token literal values and constants.
 */
public interface LpexSqlParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int SINGLE_LINE_COMMENT = 9;
  /** RegularExpression Id. */
  int MULTI_LINE_COMMENT = 10;
  /** RegularExpression Id. */
  int EOC = 13;
  /** RegularExpression Id. */
  int ENDEXEC = 14;
  /** RegularExpression Id. */
  int ALTER = 15;
  /** RegularExpression Id. */
  int BEGIN = 16;
  /** RegularExpression Id. */
  int CALL = 17;
  /** RegularExpression Id. */
  int CASE = 18;
  /** RegularExpression Id. */
  int CLOSE = 19;
  /** RegularExpression Id. */
  int COMMENT = 20;
  /** RegularExpression Id. */
  int COMMIT = 21;
  /** RegularExpression Id. */
  int CONNECT = 22;
  /** RegularExpression Id. */
  int CREATE = 23;
  /** RegularExpression Id. */
  int DECLARE = 24;
  /** RegularExpression Id. */
  int DELETE = 25;
  /** RegularExpression Id. */
  int DESCRIBE = 26;
  /** RegularExpression Id. */
  int DISCONNECT = 27;
  /** RegularExpression Id. */
  int DROP = 28;
  /** RegularExpression Id. */
  int END = 29;
  /** RegularExpression Id. */
  int EXECUTE = 30;
  /** RegularExpression Id. */
  int EXPLAIN = 31;
  /** RegularExpression Id. */
  int IF = 32;
  /** RegularExpression Id. */
  int ITERATE = 33;
  /** RegularExpression Id. */
  int FETCH = 34;
  /** RegularExpression Id. */
  int FLUSH = 35;
  /** RegularExpression Id. */
  int FOR = 36;
  /** RegularExpression Id. */
  int FREE = 37;
  /** RegularExpression Id. */
  int GET = 38;
  /** RegularExpression Id. */
  int GOTO = 39;
  /** RegularExpression Id. */
  int GRANT = 40;
  /** RegularExpression Id. */
  int INCLUDE = 41;
  /** RegularExpression Id. */
  int INSERT = 42;
  /** RegularExpression Id. */
  int LEAVE = 43;
  /** RegularExpression Id. */
  int LOCK = 44;
  /** RegularExpression Id. */
  int LOOP = 45;
  /** RegularExpression Id. */
  int OPEN = 46;
  /** RegularExpression Id. */
  int PREPARE = 47;
  /** RegularExpression Id. */
  int REFRESH = 48;
  /** RegularExpression Id. */
  int RELEASE = 49;
  /** RegularExpression Id. */
  int RENAME = 50;
  /** RegularExpression Id. */
  int REPEAT = 51;
  /** RegularExpression Id. */
  int RESIGNAL = 52;
  /** RegularExpression Id. */
  int RETURN = 53;
  /** RegularExpression Id. */
  int REVOKE = 54;
  /** RegularExpression Id. */
  int ROLLBACK = 55;
  /** RegularExpression Id. */
  int SELECT = 56;
  /** RegularExpression Id. */
  int SET = 57;
  /** RegularExpression Id. */
  int SIGNAL = 58;
  /** RegularExpression Id. */
  int UPDATE = 59;
  /** RegularExpression Id. */
  int VALUES = 60;
  /** RegularExpression Id. */
  int WHENEVER = 61;
  /** RegularExpression Id. */
  int WHILE = 62;
  /** RegularExpression Id. */
  int ALIAS = 63;
  /** RegularExpression Id. */
  int BUFFERPOOL = 64;
  /** RegularExpression Id. */
  int CONNECTION = 65;
  /** RegularExpression Id. */
  int CURSOR = 66;
  /** RegularExpression Id. */
  int DIAGNOSTICS = 67;
  /** RegularExpression Id. */
  int DISTINCT = 68;
  /** RegularExpression Id. */
  int ENCRYPTION = 69;
  /** RegularExpression Id. */
  int EVENT = 70;
  /** RegularExpression Id. */
  int FUNCTION = 71;
  /** RegularExpression Id. */
  int HANDLER = 72;
  /** RegularExpression Id. */
  int IMMEDIATE = 73;
  /** RegularExpression Id. */
  int INDEX = 74;
  /** RegularExpression Id. */
  int INTEGRITY = 75;
  /** RegularExpression Id. */
  int INTO = 76;
  /** RegularExpression Id. */
  int LOCATOR = 77;
  /** RegularExpression Id. */
  int MAPPING = 78;
  /** RegularExpression Id. */
  int MONITOR = 79;
  /** RegularExpression Id. */
  int NICKNAME = 80;
  /** RegularExpression Id. */
  int NODEGROUP = 81;
  /** RegularExpression Id. */
  int ON = 82;
  /** RegularExpression Id. */
  int OPTION = 83;
  /** RegularExpression Id. */
  int PACKAGESET = 84;
  /** RegularExpression Id. */
  int PASSTHRU = 85;
  /** RegularExpression Id. */
  int PATH = 86;
  /** RegularExpression Id. */
  int PROCEDURE = 87;
  /** RegularExpression Id. */
  int SCHEMA = 88;
  /** RegularExpression Id. */
  int SECTION = 89;
  /** RegularExpression Id. */
  int SEQUENCE = 90;
  /** RegularExpression Id. */
  int SERVER = 91;
  /** RegularExpression Id. */
  int SQLSTATE = 92;
  /** RegularExpression Id. */
  int STATE = 93;
  /** RegularExpression Id. */
  int STATEMENT = 94;
  /** RegularExpression Id. */
  int TABLE = 95;
  /** RegularExpression Id. */
  int TABLESPACE = 96;
  /** RegularExpression Id. */
  int TRIGGER = 97;
  /** RegularExpression Id. */
  int TYPE = 98;
  /** RegularExpression Id. */
  int UNTIL = 99;
  /** RegularExpression Id. */
  int USER = 100;
  /** RegularExpression Id. */
  int VIEW = 101;
  /** RegularExpression Id. */
  int WRAPPER = 102;
  /** RegularExpression Id. */
  int ACTION = 103;
  /** RegularExpression Id. */
  int ACTIVATE = 104;
  /** RegularExpression Id. */
  int ADD = 105;
  /** RegularExpression Id. */
  int AFTER = 106;
  /** RegularExpression Id. */
  int ALLOW = 107;
  /** RegularExpression Id. */
  int ALTERIN = 108;
  /** RegularExpression Id. */
  int ALWAYS = 109;
  /** RegularExpression Id. */
  int ALWBLK = 110;
  /** RegularExpression Id. */
  int ALWCPYDTA = 111;
  /** RegularExpression Id. */
  int APPEND = 112;
  /** RegularExpression Id. */
  int APPL_ID = 113;
  /** RegularExpression Id. */
  int APPL_NAME = 114;
  /** RegularExpression Id. */
  int ARRAY = 115;
  /** RegularExpression Id. */
  int AS = 116;
  /** RegularExpression Id. */
  int ASC = 117;
  /** RegularExpression Id. */
  int ASP = 118;
  /** RegularExpression Id. */
  int ASUTIME = 119;
  /** RegularExpression Id. */
  int ATOMIC = 120;
  /** RegularExpression Id. */
  int ATTRIBUTE = 121;
  /** RegularExpression Id. */
  int ATTRIBUTES = 122;
  /** RegularExpression Id. */
  int AUTHORIZATION = 123;
  /** RegularExpression Id. */
  int AUTH_ID = 124;
  /** RegularExpression Id. */
  int AUTOSTART = 125;
  /** RegularExpression Id. */
  int BEFORE = 126;
  /** RegularExpression Id. */
  int BIND = 127;
  /** RegularExpression Id. */
  int BINDADD = 128;
  /** RegularExpression Id. */
  int BIT = 129;
  /** RegularExpression Id. */
  int BLOCKED = 130;
  /** RegularExpression Id. */
  int BREADTH = 131;
  /** RegularExpression Id. */
  int BUFFER = 132;
  /** RegularExpression Id. */
  int BUFFERPOOLS = 133;
  /** RegularExpression Id. */
  int BUFFERSIZE = 134;
  /** RegularExpression Id. */
  int BY = 135;
  /** RegularExpression Id. */
  int CACHE = 136;
  /** RegularExpression Id. */
  int CALLED = 137;
  /** RegularExpression Id. */
  int CALLER = 138;
  /** RegularExpression Id. */
  int CAPTURE = 139;
  /** RegularExpression Id. */
  int CARDINALITY = 140;
  /** RegularExpression Id. */
  int CASCADE = 141;
  /** RegularExpression Id. */
  int CAST = 142;
  /** RegularExpression Id. */
  int CATALOG_NAME = 143;
  /** RegularExpression Id. */
  int CHANGES = 144;
  /** RegularExpression Id. */
  int CHECK = 145;
  /** RegularExpression Id. */
  int CHECKED = 146;
  /** RegularExpression Id. */
  int CLASS_ORIGIN = 147;
  /** RegularExpression Id. */
  int CLIENT = 148;
  /** RegularExpression Id. */
  int CLOSQLCSR = 149;
  /** RegularExpression Id. */
  int CLUSTER = 150;
  /** RegularExpression Id. */
  int CNULRQD = 151;
  /** RegularExpression Id. */
  int COLLID = 152;
  /** RegularExpression Id. */
  int COLUMN = 153;
  /** RegularExpression Id. */
  int COLUMN_NAME = 154;
  /** RegularExpression Id. */
  int COLUMNS = 155;
  /** RegularExpression Id. */
  int COMMAND_FUNCTION = 156;
  /** RegularExpression Id. */
  int COMMAND_FUNCTION_CODE = 157;
  /** RegularExpression Id. */
  int COMPACT = 158;
  /** RegularExpression Id. */
  int COMPARISONS = 159;
  /** RegularExpression Id. */
  int COMPILEOPT = 160;
  /** RegularExpression Id. */
  int COMPOUND = 161;
  /** RegularExpression Id. */
  int CONDITION = 162;
  /** RegularExpression Id. */
  int CONDITION_IDENTIFIER = 163;
  /** RegularExpression Id. */
  int CONDITION_NUMBER = 164;
  /** RegularExpression Id. */
  int CONFIRM = 165;
  /** RegularExpression Id. */
  int CONNECTION_NAME = 166;
  /** RegularExpression Id. */
  int CONNECTIONS = 167;
  /** RegularExpression Id. */
  int CONSTRAINT = 168;
  /** RegularExpression Id. */
  int CONSTRAINT_CATALOG = 169;
  /** RegularExpression Id. */
  int CONSTRAINT_NAME = 170;
  /** RegularExpression Id. */
  int CONSTRAINT_SCHEMA = 171;
  /** RegularExpression Id. */
  int CONTAINS = 172;
  /** RegularExpression Id. */
  int CONTINUE = 173;
  /** RegularExpression Id. */
  int CONTROL = 174;
  /** RegularExpression Id. */
  int CREATEIN = 175;
  /** RegularExpression Id. */
  int CREATETAB = 176;
  /** RegularExpression Id. */
  int CREATE_NOT_FENCED = 177;
  /** RegularExpression Id. */
  int CS = 178;
  /** RegularExpression Id. */
  int CURSORS = 179;
  /** RegularExpression Id. */
  int CURSOR_NAME = 180;
  /** RegularExpression Id. */
  int DATA = 181;
  /** RegularExpression Id. */
  int DATETIME_INTERVAL_CODE = 182;
  /** RegularExpression Id. */
  int DATFMT = 183;
  /** RegularExpression Id. */
  int DATSEP = 184;
  /** RegularExpression Id. */
  int DB2 = 185;
  /** RegularExpression Id. */
  int DB2DARI = 186;
  /** RegularExpression Id. */
  int DB2GENERAL = 187;
  /** RegularExpression Id. */
  int DB2GENRL = 188;
  /** RegularExpression Id. */
  int DB2OPTIONS = 189;
  /** RegularExpression Id. */
  int DB2ROW = 190;
  /** RegularExpression Id. */
  int DB2SQL = 191;
  /** RegularExpression Id. */
  int DB2_AUTHENTICATION_TYPE = 192;
  /** RegularExpression Id. */
  int DB2_AUTHORIZATION_ID = 193;
  /** RegularExpression Id. */
  int DB2_BASE_CATALOG_NAME = 194;
  /** RegularExpression Id. */
  int DB2_BASE_COLUMN_NAME = 195;
  /** RegularExpression Id. */
  int DB2_BASE_SCHEMA_NAME = 196;
  /** RegularExpression Id. */
  int DB2_BASE_TABLE_NAME = 197;
  /** RegularExpression Id. */
  int DB2_CCSID = 198;
  /** RegularExpression Id. */
  int DB2_COLUMN_CATALOG_NAME = 199;
  /** RegularExpression Id. */
  int DB2_COLUMN_GENERATED = 200;
  /** RegularExpression Id. */
  int DB2_COLUMN_GENERATION_TYPE = 201;
  /** RegularExpression Id. */
  int DB2_COLUMN_NAME = 202;
  /** RegularExpression Id. */
  int DB2_COLUMN_SCHEMA_NAME = 203;
  /** RegularExpression Id. */
  int DB2_COLUMN_TABLE_NAME = 204;
  /** RegularExpression Id. */
  int DB2_COLUMN_UPDATABILITY = 205;
  /** RegularExpression Id. */
  int DB2_CONNECTION_METHOD = 206;
  /** RegularExpression Id. */
  int DB2_CONNECTION_NUMBER = 207;
  /** RegularExpression Id. */
  int DB2_CONNECTION_STATE = 208;
  /** RegularExpression Id. */
  int DB2_CONNECTION_STATUS = 209;
  /** RegularExpression Id. */
  int DB2_CONNECTION_TYPE = 210;
  /** RegularExpression Id. */
  int DB2_CORRELATION_NAME = 211;
  /** RegularExpression Id. */
  int DB2_DIAGNOSTIC_CONVERSION_ERROR = 212;
  /** RegularExpression Id. */
  int DB2_DYN_QUERY_MGMT = 213;
  /** RegularExpression Id. */
  int DB2_ENCRYPTION_TYPE = 214;
  /** RegularExpression Id. */
  int DB2_ERROR_CODE1 = 215;
  /** RegularExpression Id. */
  int DB2_ERROR_CODE2 = 216;
  /** RegularExpression Id. */
  int DB2_ERROR_CODE3 = 217;
  /** RegularExpression Id. */
  int DB2_ERROR_CODE4 = 218;
  /** RegularExpression Id. */
  int DB2_GET_DIAGNOSTICS_DIAGNOSTICS = 219;
  /** RegularExpression Id. */
  int DB2_INTERNAL_ERROR_POINTER = 220;
  /** RegularExpression Id. */
  int DB2_LABEL = 221;
  /** RegularExpression Id. */
  int DB2_LAST_ROW = 222;
  /** RegularExpression Id. */
  int DB2_LINE_NUMBER = 223;
  /** RegularExpression Id. */
  int DB2_MAX_ITEMS = 224;
  /** RegularExpression Id. */
  int DB2_MESSAGE_ID = 225;
  /** RegularExpression Id. */
  int DB2_MESSAGE_ID1 = 226;
  /** RegularExpression Id. */
  int DB2_MESSAGE_ID2 = 227;
  /** RegularExpression Id. */
  int DB2_MESSAGE_KEY = 228;
  /** RegularExpression Id. */
  int DB2_MODULE_DETECTING_ERROR = 229;
  /** RegularExpression Id. */
  int DB2_NUMBER_CONNECTIONS = 230;
  /** RegularExpression Id. */
  int DB2_NUMBER_FAILING_STATEMENTS = 231;
  /** RegularExpression Id. */
  int DB2_NUMBER_PARAMETER_MARKERS = 232;
  /** RegularExpression Id. */
  int DB2_NUMBER_RESULT_SETS = 233;
  /** RegularExpression Id. */
  int DB2_NUMBER_ROWS = 234;
  /** RegularExpression Id. */
  int DB2_NUMBER_SUCCESSFUL_SUBSTMTS = 235;
  /** RegularExpression Id. */
  int DB2_OFFSET = 236;
  /** RegularExpression Id. */
  int DB2_PARAMETER_NAME = 237;
  /** RegularExpression Id. */
  int DB2_PARTITION_NUMBER = 238;
  /** RegularExpression Id. */
  int DB2_PRODUCT_ID = 239;
  /** RegularExpression Id. */
  int DB2_REASON_CODE = 240;
  /** RegularExpression Id. */
  int DB2_RELATIVE_COST_ESTIMATE = 241;
  /** RegularExpression Id. */
  int DB2_RETURN_STATUS = 242;
  /** RegularExpression Id. */
  int DB2_RETURNED_SQLCODE = 243;
  /** RegularExpression Id. */
  int DB2_ROW_COUNT_SECONDARY = 244;
  /** RegularExpression Id. */
  int DB2_ROW_LENGTH = 245;
  /** RegularExpression Id. */
  int DB2_ROW_NUMBER = 246;
  /** RegularExpression Id. */
  int DB2_SERVER_CLASS_NAME = 247;
  /** RegularExpression Id. */
  int DB2_SERVER_NAME = 248;
  /** RegularExpression Id. */
  int DB2_SQL_ATTR_CONCURRENCY = 249;
  /** RegularExpression Id. */
  int DB2_SQL_ATTR_CURSOR_CAPABILITY = 250;
  /** RegularExpression Id. */
  int DB2_SQL_ATTR_CURSOR_HOLD = 251;
  /** RegularExpression Id. */
  int DB2_SQL_ATTR_CURSOR_ROWSET = 252;
  /** RegularExpression Id. */
  int DB2_SQL_ATTR_CURSOR_SCROLLABLE = 253;
  /** RegularExpression Id. */
  int DB2_SQL_ATTR_CURSOR_SENSITIVITY = 254;
  /** RegularExpression Id. */
  int DB2_SQL_ATTR_CURSOR_TYPE = 255;
  /** RegularExpression Id. */
  int DB2_SQLERRD_SET = 256;
  /** RegularExpression Id. */
  int DB2_SQLERRD1 = 257;
  /** RegularExpression Id. */
  int DB2_SQLERRD2 = 258;
  /** RegularExpression Id. */
  int DB2_SQLERRD3 = 259;
  /** RegularExpression Id. */
  int DB2_SQLERRD4 = 260;
  /** RegularExpression Id. */
  int DB2_SQLERRD5 = 261;
  /** RegularExpression Id. */
  int DB2_SQLERRD6 = 262;
  /** RegularExpression Id. */
  int DB2_SYSTEM_COLUMN_NAME = 263;
  /** RegularExpression Id. */
  int DB2_TOKEN_COUNT = 264;
  /** RegularExpression Id. */
  int DB2_TOKEN_STRING = 265;
  /** RegularExpression Id. */
  int DB = 266;
  /** RegularExpression Id. */
  int DBADM = 267;
  /** RegularExpression Id. */
  int DBGVIEW = 268;
  /** RegularExpression Id. */
  int DBINFO = 269;
  /** RegularExpression Id. */
  int DEADLOCKS = 270;
  /** RegularExpression Id. */
  int DEBUG = 271;
  /** RegularExpression Id. */
  int DECMPT = 272;
  /** RegularExpression Id. */
  int DECRESULT = 273;
  /** RegularExpression Id. */
  int DEFERRED = 274;
  /** RegularExpression Id. */
  int DEFINER = 275;
  /** RegularExpression Id. */
  int DEFINITION = 276;
  /** RegularExpression Id. */
  int DEPTH = 277;
  /** RegularExpression Id. */
  int DESC = 278;
  /** RegularExpression Id. */
  int DESCRIPTOR = 279;
  /** RegularExpression Id. */
  int DETERMINISTIC = 280;
  /** RegularExpression Id. */
  int DEVICE = 281;
  /** RegularExpression Id. */
  int DFTRDBCOL = 282;
  /** RegularExpression Id. */
  int DISALLOW = 283;
  /** RegularExpression Id. */
  int DISPATCH = 284;
  /** RegularExpression Id. */
  int DLYPRP = 285;
  /** RegularExpression Id. */
  int DROPIN = 286;
  /** RegularExpression Id. */
  int DROPPED = 287;
  /** RegularExpression Id. */
  int DYNAMIC_FUNCTION = 288;
  /** RegularExpression Id. */
  int DYNAMIC_FUNCTION_CODE = 289;
  /** RegularExpression Id. */
  int DYNDFTCOL = 290;
  /** RegularExpression Id. */
  int DYNUSRPRF = 291;
  /** RegularExpression Id. */
  int EACH = 292;
  /** RegularExpression Id. */
  int EMPTY = 293;
  /** RegularExpression Id. */
  int ENCODED = 294;
  /** RegularExpression Id. */
  int ENVIRONMENT = 295;
  /** RegularExpression Id. */
  int EVALUATE = 296;
  /** RegularExpression Id. */
  int EVENTF = 297;
  /** RegularExpression Id. */
  int EXCEPT = 298;
  /** RegularExpression Id. */
  int EXIT = 299;
  /** RegularExpression Id. */
  int EXTEND = 300;
  /** RegularExpression Id. */
  int EXTENDED = 301;
  /** RegularExpression Id. */
  int EXTENTSIZE = 302;
  /** RegularExpression Id. */
  int EXTERNAL = 303;
  /** RegularExpression Id. */
  int FEDERATED = 304;
  /** RegularExpression Id. */
  int FENCED = 305;
  /** RegularExpression Id. */
  int FILE = 306;
  /** RegularExpression Id. */
  int FINAL = 307;
  /** RegularExpression Id. */
  int FIRST = 308;
  /** RegularExpression Id. */
  int FOREIGN = 309;
  /** RegularExpression Id. */
  int FROM = 310;
  /** RegularExpression Id. */
  int FS = 311;
  /** RegularExpression Id. */
  int GENERAL = 312;
  /** RegularExpression Id. */
  int GENERATED = 313;
  /** RegularExpression Id. */
  int GLOBAL = 314;
  /** RegularExpression Id. */
  int GO = 315;
  /** RegularExpression Id. */
  int GROUP = 316;
  /** RegularExpression Id. */
  int HASHING = 317;
  /** RegularExpression Id. */
  int HIERARCHY = 318;
  /** RegularExpression Id. */
  int HOLD = 319;
  /** RegularExpression Id. */
  int IMPLICIT_SCHEMA = 320;
  /** RegularExpression Id. */
  int INCREMENTAL = 321;
  /** RegularExpression Id. */
  int INDEXES = 322;
  /** RegularExpression Id. */
  int INFIX = 323;
  /** RegularExpression Id. */
  int INHERIT = 324;
  /** RegularExpression Id. */
  int INITIALLY = 325;
  /** RegularExpression Id. */
  int INOUT = 326;
  /** RegularExpression Id. */
  int INPUT = 327;
  /** RegularExpression Id. */
  int INSTEAD = 328;
  /** RegularExpression Id. */
  int INTERSECT = 329;
  /** RegularExpression Id. */
  int KEEP = 330;
  /** RegularExpression Id. */
  int KEY = 331;
  /** RegularExpression Id. */
  int KEY_MEMBER = 332;
  /** RegularExpression Id. */
  int KEY_TYPE = 333;
  /** RegularExpression Id. */
  int LABELS = 334;
  /** RegularExpression Id. */
  int LANGID = 335;
  /** RegularExpression Id. */
  int LANGUAGE = 336;
  /** RegularExpression Id. */
  int LARGE = 337;
  /** RegularExpression Id. */
  int LIBRARY = 338;
  /** RegularExpression Id. */
  int LIMIT = 339;
  /** RegularExpression Id. */
  int LINK = 340;
  /** RegularExpression Id. */
  int LINKTYPE = 341;
  /** RegularExpression Id. */
  int LOCAL = 342;
  /** RegularExpression Id. */
  int LOCKS = 343;
  /** RegularExpression Id. */
  int LOCKSIZE = 344;
  /** RegularExpression Id. */
  int LOGGED = 345;
  /** RegularExpression Id. */
  int LONGVAR = 346;
  /** RegularExpression Id. */
  int MAIN = 347;
  /** RegularExpression Id. */
  int MANAGED = 348;
  /** RegularExpression Id. */
  int MANUALSTART = 349;
  /** RegularExpression Id. */
  int MAXFILES = 350;
  /** RegularExpression Id. */
  int MAXFILESIZE = 351;
  /** RegularExpression Id. */
  int MINPCTUSED = 352;
  /** RegularExpression Id. */
  int MESSAGE_LENGTH = 353;
  /** RegularExpression Id. */
  int MESSAGE_OCTET_LENGTH = 354;
  /** RegularExpression Id. */
  int MESSAGE_TEXT = 355;
  /** RegularExpression Id. */
  int MIXED = 356;
  /** RegularExpression Id. */
  int MODIFIES = 357;
  /** RegularExpression Id. */
  int _MORE = 358;
  /** RegularExpression Id. */
  int NAME = 359;
  /** RegularExpression Id. */
  int NAMING = 360;
  /** RegularExpression Id. */
  int NC = 361;
  /** RegularExpression Id. */
  int NEW = 362;
  /** RegularExpression Id. */
  int NEW_TABLE = 363;
  /** RegularExpression Id. */
  int NO = 364;
  /** RegularExpression Id. */
  int NODE = 365;
  /** RegularExpression Id. */
  int NODES = 366;
  /** RegularExpression Id. */
  int NONBLOCKED = 367;
  /** RegularExpression Id. */
  int NONE = 368;
  /** RegularExpression Id. */
  int NULLABLE = 369;
  /** RegularExpression Id. */
  int NULLS = 370;
  /** RegularExpression Id. */
  int NUMBER = 371;
  /** RegularExpression Id. */
  int OBJECT = 372;
  /** RegularExpression Id. */
  int OFF = 373;
  /** RegularExpression Id. */
  int OID = 374;
  /** RegularExpression Id. */
  int OLD = 375;
  /** RegularExpression Id. */
  int OLD_TABLE = 376;
  /** RegularExpression Id. */
  int OLE = 377;
  /** RegularExpression Id. */
  int OLEDB = 378;
  /** RegularExpression Id. */
  int ONLINE = 379;
  /** RegularExpression Id. */
  int OPTIONS = 380;
  /** RegularExpression Id. */
  int OPTLOB = 381;
  /** RegularExpression Id. */
  int OUT = 382;
  /** RegularExpression Id. */
  int OVERHEAD = 383;
  /** RegularExpression Id. */
  int PACKAGE = 384;
  /** RegularExpression Id. */
  int PAGESIZE = 385;
  /** RegularExpression Id. */
  int PARALLEL = 386;
  /** RegularExpression Id. */
  int PARAMETER = 387;
  /** RegularExpression Id. */
  int PARAMETER_MODE = 388;
  /** RegularExpression Id. */
  int PARAMETER_NAME = 389;
  /** RegularExpression Id. */
  int PARAMETER_ORDINAL_POSITION = 390;
  /** RegularExpression Id. */
  int PARAMETER_SPECIFIC_CATALOG = 391;
  /** RegularExpression Id. */
  int PARAMETER_SPECIFIC_NAME = 392;
  /** RegularExpression Id. */
  int PARAMETER_SPECIFIC_SCHEMA = 393;
  /** RegularExpression Id. */
  int PARTITIONED = 394;
  /** RegularExpression Id. */
  int PARTITIONING = 395;
  /** RegularExpression Id. */
  int PASSWORD = 396;
  /** RegularExpression Id. */
  int PCTFREE = 397;
  /** RegularExpression Id. */
  int PENDING = 398;
  /** RegularExpression Id. */
  int PERMISSION = 399;
  /** RegularExpression Id. */
  int PIPE = 400;
  /** RegularExpression Id. */
  int PLAN = 401;
  /** RegularExpression Id. */
  int POSITIONING = 402;
  /** RegularExpression Id. */
  int PREFETCHSIZE = 403;
  /** RegularExpression Id. */
  int PRIMARY = 404;
  /** RegularExpression Id. */
  int PRIVILEGES = 405;
  /** RegularExpression Id. */
  int PROGRAM = 406;
  /** RegularExpression Id. */
  int PROGRAM_TYPE_MAIN = 407;
  /** RegularExpression Id. */
  int PUBLIC = 408;
  /** RegularExpression Id. */
  int QUERYNO = 409;
  /** RegularExpression Id. */
  int QUERYTAG = 410;
  /** RegularExpression Id. */
  int RCDFMT = 411;
  /** RegularExpression Id. */
  int RDBCNNMTH = 412;
  /** RegularExpression Id. */
  int READ = 413;
  /** RegularExpression Id. */
  int READS = 414;
  /** RegularExpression Id. */
  int RECOMMEND = 415;
  /** RegularExpression Id. */
  int RECONCILE = 416;
  /** RegularExpression Id. */
  int RECOVERY = 417;
  /** RegularExpression Id. */
  int RECURSIVE = 418;
  /** RegularExpression Id. */
  int REF = 419;
  /** RegularExpression Id. */
  int REFERENCES = 420;
  /** RegularExpression Id. */
  int REFERENCING = 421;
  /** RegularExpression Id. */
  int REGULAR = 422;
  /** RegularExpression Id. */
  int REPEATABLE = 423;
  /** RegularExpression Id. */
  int REPLICATED = 424;
  /** RegularExpression Id. */
  int RESET = 425;
  /** RegularExpression Id. */
  int RESIDENT = 426;
  /** RegularExpression Id. */
  int RESTORE = 427;
  /** RegularExpression Id. */
  int RESTRICT = 428;
  /** RegularExpression Id. */
  int RESULT = 429;
  /** RegularExpression Id. */
  int RETAIN = 430;
  /** RegularExpression Id. */
  int RETURNED_LENGTH = 431;
  /** RegularExpression Id. */
  int RETURNED_OCTET_LENGTH = 432;
  /** RegularExpression Id. */
  int RETURNED_SQLSTATE = 433;
  /** RegularExpression Id. */
  int RETURNS = 434;
  /** RegularExpression Id. */
  int REVERSE = 435;
  /** RegularExpression Id. */
  int ROUTINE_CATALOG = 436;
  /** RegularExpression Id. */
  int ROUTINE_NAME = 437;
  /** RegularExpression Id. */
  int ROUTINE_SCHEMA = 438;
  /** RegularExpression Id. */
  int ROW = 439;
  /** RegularExpression Id. */
  int ROW_COUNT = 440;
  /** RegularExpression Id. */
  int ROWSET = 441;
  /** RegularExpression Id. */
  int RR = 442;
  /** RegularExpression Id. */
  int RS = 443;
  /** RegularExpression Id. */
  int SBCS = 444;
  /** RegularExpression Id. */
  int SCALE = 445;
  /** RegularExpression Id. */
  int SCANS = 446;
  /** RegularExpression Id. */
  int SCHEMA_NAME = 447;
  /** RegularExpression Id. */
  int SCOPE = 448;
  /** RegularExpression Id. */
  int SCRATCHPAD = 449;
  /** RegularExpression Id. */
  int SECURITY = 450;
  /** RegularExpression Id. */
  int SELECTION = 451;
  /** RegularExpression Id. */
  int SERIALIZABLE = 452;
  /** RegularExpression Id. */
  int SERVER_NAME = 453;
  /** RegularExpression Id. */
  int SETS = 454;
  /** RegularExpression Id. */
  int SINGLE = 455;
  /** RegularExpression Id. */
  int SIZE = 456;
  /** RegularExpression Id. */
  int SOURCE = 457;
  /** RegularExpression Id. */
  int SPECIFIC = 458;
  /** RegularExpression Id. */
  int SPECIFIC_NAME = 459;
  /** RegularExpression Id. */
  int SPECIFICATION = 460;
  /** RegularExpression Id. */
  int SQL = 461;
  /** RegularExpression Id. */
  int SQLCA = 462;
  /** RegularExpression Id. */
  int SQLCURRULE = 463;
  /** RegularExpression Id. */
  int SQLDA = 464;
  /** RegularExpression Id. */
  int SQLERROR = 465;
  /** RegularExpression Id. */
  int SQLEXCEPTION = 466;
  /** RegularExpression Id. */
  int SQLPATH = 467;
  /** RegularExpression Id. */
  int SQLWARNING = 468;
  /** RegularExpression Id. */
  int SRTSEQ = 469;
  /** RegularExpression Id. */
  int STATEMENTS = 470;
  /** RegularExpression Id. */
  int STATIC = 471;
  /** RegularExpression Id. */
  int STAY = 472;
  /** RegularExpression Id. */
  int STOP = 473;
  /** RegularExpression Id. */
  int STORAGE = 474;
  /** RegularExpression Id. */
  int STYLE = 475;
  /** RegularExpression Id. */
  int SUB = 476;
  /** RegularExpression Id. */
  int SUBCLASS_ORIGIN = 477;
  /** RegularExpression Id. */
  int SUMMARY = 478;
  /** RegularExpression Id. */
  int SWITCH = 479;
  /** RegularExpression Id. */
  int SYNONYM = 480;
  /** RegularExpression Id. */
  int SYSTEM = 481;
  /** RegularExpression Id. */
  int TABLES = 482;
  /** RegularExpression Id. */
  int TABLESPACES = 483;
  /** RegularExpression Id. */
  int TEMPLATE = 484;
  /** RegularExpression Id. */
  int TEMPORARY = 485;
  /** RegularExpression Id. */
  int TGTRLS = 486;
  /** RegularExpression Id. */
  int TIMFMT = 487;
  /** RegularExpression Id. */
  int TIMSEP = 488;
  /** RegularExpression Id. */
  int TO = 489;
  /** RegularExpression Id. */
  int TRANSACTION_ACTIVE = 490;
  /** RegularExpression Id. */
  int TRANSACTIONS = 491;
  /** RegularExpression Id. */
  int TRANSACTIONS_COMMITTED = 492;
  /** RegularExpression Id. */
  int TRANSACTIONS_ROLLED_BACK = 493;
  /** RegularExpression Id. */
  int TRANSFERRATE = 494;
  /** RegularExpression Id. */
  int TRIGGER_CATALOG = 495;
  /** RegularExpression Id. */
  int TRIGGER_NAME = 496;
  /** RegularExpression Id. */
  int TRIGGER_SCHEMA = 497;
  /** RegularExpression Id. */
  int UNCHECKED = 498;
  /** RegularExpression Id. */
  int UNCOMMITTED = 499;
  /** RegularExpression Id. */
  int UNDER = 500;
  /** RegularExpression Id. */
  int UNDO = 501;
  /** RegularExpression Id. */
  int UNION = 502;
  /** RegularExpression Id. */
  int UNIQUE = 503;
  /** RegularExpression Id. */
  int UNLINK = 504;
  /** RegularExpression Id. */
  int UNNAMED = 505;
  /** RegularExpression Id. */
  int UR = 506;
  /** RegularExpression Id. */
  int URL = 507;
  /** RegularExpression Id. */
  int USE = 508;
  /** RegularExpression Id. */
  int USER_DEFINED_TYPE_CATALOG = 509;
  /** RegularExpression Id. */
  int USER_DEFINED_TYPE_CODE = 510;
  /** RegularExpression Id. */
  int USER_DEFINED_TYPE_NAME = 511;
  /** RegularExpression Id. */
  int USER_DEFINED_TYPE_SCHEMA = 512;
  /** RegularExpression Id. */
  int USING = 513;
  /** RegularExpression Id. */
  int USRPRF = 514;
  /** RegularExpression Id. */
  int VARIANT = 515;
  /** RegularExpression Id. */
  int VARYING = 516;
  /** RegularExpression Id. */
  int VECTOR = 517;
  /** RegularExpression Id. */
  int VERSION = 518;
  /** RegularExpression Id. */
  int VOLATILE = 519;
  /** RegularExpression Id. */
  int WHEN = 520;
  /** RegularExpression Id. */
  int WHERE = 521;
  /** RegularExpression Id. */
  int WITH = 522;
  /** RegularExpression Id. */
  int WITHOUT = 523;
  /** RegularExpression Id. */
  int WLM = 524;
  /** RegularExpression Id. */
  int WORK = 525;
  /** RegularExpression Id. */
  int WRITE = 526;
  /** RegularExpression Id. */
  int YES = 527;
  /** RegularExpression Id. */
  int _DEFAULT = 528;
  /** RegularExpression Id. */
  int SQLCODE = 529;
  /** RegularExpression Id. */
  int LANG_C = 530;
  /** RegularExpression Id. */
  int LANG_CL = 531;
  /** RegularExpression Id. */
  int LANG_COBOL = 532;
  /** RegularExpression Id. */
  int LANG_COBOLLE = 533;
  /** RegularExpression Id. */
  int LANG_C_P_P = 534;
  /** RegularExpression Id. */
  int LANG_FORTRAN = 535;
  /** RegularExpression Id. */
  int LANG_JAVA = 536;
  /** RegularExpression Id. */
  int LANG_PLI = 537;
  /** RegularExpression Id. */
  int LANG_REXX = 538;
  /** RegularExpression Id. */
  int LANG_RPG = 539;
  /** RegularExpression Id. */
  int LANG_RPGLE = 540;
  /** RegularExpression Id. */
  int STAR_ALL = 541;
  /** RegularExpression Id. */
  int STAR_ALLREAD = 542;
  /** RegularExpression Id. */
  int STAR_BLANK = 543;
  /** RegularExpression Id. */
  int STAR_BLANK1 = 544;
  /** RegularExpression Id. */
  int STAR_CHG = 545;
  /** RegularExpression Id. */
  int STAR_CS = 546;
  /** RegularExpression Id. */
  int STAR_COLON = 547;
  /** RegularExpression Id. */
  int STAR_COLON1 = 548;
  /** RegularExpression Id. */
  int STAR_COMMA = 549;
  /** RegularExpression Id. */
  int STAR_COMMA1 = 550;
  /** RegularExpression Id. */
  int STAR_CURLIB = 551;
  /** RegularExpression Id. */
  int STAR_DASH = 552;
  /** RegularExpression Id. */
  int STAR_DASH1 = 553;
  /** RegularExpression Id. */
  int STAR_DB2 = 554;
  /** RegularExpression Id. */
  int STAR_DMY = 555;
  /** RegularExpression Id. */
  int STAR_DUW = 556;
  /** RegularExpression Id. */
  int STAR_ENDACTGRP = 557;
  /** RegularExpression Id. */
  int STAR_ENDJOB = 558;
  /** RegularExpression Id. */
  int STAR_ENDMOD = 559;
  /** RegularExpression Id. */
  int STAR_ENDPGM = 560;
  /** RegularExpression Id. */
  int STAR_ENDSQL = 561;
  /** RegularExpression Id. */
  int STAR_EUR = 562;
  /** RegularExpression Id. */
  int STAR_HEX = 563;
  /** RegularExpression Id. */
  int STAR_HMS = 564;
  /** RegularExpression Id. */
  int STAR_ISO = 565;
  /** RegularExpression Id. */
  int STAR_JIS = 566;
  /** RegularExpression Id. */
  int STAR_JOB = 567;
  /** RegularExpression Id. */
  int STAR_JOBRUN = 568;
  /** RegularExpression Id. */
  int STAR_JUL = 569;
  /** RegularExpression Id. */
  int STAR_LANGIDUNQ = 570;
  /** RegularExpression Id. */
  int STAR_LANGIDSHR = 571;
  /** RegularExpression Id. */
  int STAR_LIBL = 572;
  /** RegularExpression Id. */
  int STAR_LIST = 573;
  /** RegularExpression Id. */
  int STAR_MDY = 574;
  /** RegularExpression Id. */
  int STAR_NAMING = 575;
  /** RegularExpression Id. */
  int STAR_NO = 576;
  /** RegularExpression Id. */
  int STAR_NONE = 577;
  /** RegularExpression Id. */
  int STAR_OPTIMIZE = 578;
  /** RegularExpression Id. */
  int STAR_OWNER = 579;
  /** RegularExpression Id. */
  int STAR_PERIOD = 580;
  /** RegularExpression Id. */
  int STAR_PERIOD1 = 581;
  /** RegularExpression Id. */
  int STAR_PRINT = 582;
  /** RegularExpression Id. */
  int STAR_READ = 583;
  /** RegularExpression Id. */
  int STAR_RR = 584;
  /** RegularExpression Id. */
  int STAR_RUW = 585;
  /** RegularExpression Id. */
  int STAR_SLASH = 586;
  /** RegularExpression Id. */
  int STAR_SLASH1 = 587;
  /** RegularExpression Id. */
  int STAR_SOURCE = 588;
  /** RegularExpression Id. */
  int STAR_SQL = 589;
  /** RegularExpression Id. */
  int STAR_STD = 590;
  /** RegularExpression Id. */
  int STAR_STMT = 591;
  /** RegularExpression Id. */
  int STAR_SYS = 592;
  /** RegularExpression Id. */
  int STAR_SYSTEM = 593;
  /** RegularExpression Id. */
  int STAR_SYSVAL = 594;
  /** RegularExpression Id. */
  int STAR_USA = 595;
  /** RegularExpression Id. */
  int STAR_USER = 596;
  /** RegularExpression Id. */
  int STAR_YES = 597;
  /** RegularExpression Id. */
  int STAR_YMD = 598;
  /** RegularExpression Id. */
  int BETWEEN = 599;
  /** RegularExpression Id. */
  int EXISTS = 600;
  /** RegularExpression Id. */
  int IN = 601;
  /** RegularExpression Id. */
  int LIKE = 602;
  /** RegularExpression Id. */
  int AND = 603;
  /** RegularExpression Id. */
  int NOT = 604;
  /** RegularExpression Id. */
  int ESCAPE = 605;
  /** RegularExpression Id. */
  int IS = 606;
  /** RegularExpression Id. */
  int OF = 607;
  /** RegularExpression Id. */
  int ONLY = 608;
  /** RegularExpression Id. */
  int DYNAMIC = 609;
  /** RegularExpression Id. */
  int ALL = 610;
  /** RegularExpression Id. */
  int ANY = 611;
  /** RegularExpression Id. */
  int SOME = 612;
  /** RegularExpression Id. */
  int TYPE_BIGINT = 613;
  /** RegularExpression Id. */
  int TYPE_BINARY = 614;
  /** RegularExpression Id. */
  int TYPE_BLOB = 615;
  /** RegularExpression Id. */
  int TYPE_CHAR = 616;
  /** RegularExpression Id. */
  int TYPE_CHARACTER = 617;
  /** RegularExpression Id. */
  int TYPE_CLOB = 618;
  /** RegularExpression Id. */
  int TYPE_DATALINK = 619;
  /** RegularExpression Id. */
  int TYPE_DATE = 620;
  /** RegularExpression Id. */
  int TYPE_DBCLOB = 621;
  /** RegularExpression Id. */
  int TYPE_DEC = 622;
  /** RegularExpression Id. */
  int TYPE_DECIMAL = 623;
  /** RegularExpression Id. */
  int TYPE_DOUBLE = 624;
  /** RegularExpression Id. */
  int TYPE_FLOAT = 625;
  /** RegularExpression Id. */
  int TYPE_GRAPHIC = 626;
  /** RegularExpression Id. */
  int TYPE_INT = 627;
  /** RegularExpression Id. */
  int TYPE_INTEGER = 628;
  /** RegularExpression Id. */
  int TYPE_LONG = 629;
  /** RegularExpression Id. */
  int TYPE_NCLOB = 630;
  /** RegularExpression Id. */
  int TYPE_NULL = 631;
  /** RegularExpression Id. */
  int TYPE_NUM = 632;
  /** RegularExpression Id. */
  int TYPE_NUMERIC = 633;
  /** RegularExpression Id. */
  int TYPE_NVARCHAR = 634;
  /** RegularExpression Id. */
  int TYPE_PRECISION = 635;
  /** RegularExpression Id. */
  int TYPE_REAL = 636;
  /** RegularExpression Id. */
  int TYPE_ROWID = 637;
  /** RegularExpression Id. */
  int TYPE_SMALLINT = 638;
  /** RegularExpression Id. */
  int TYPE_TIME = 639;
  /** RegularExpression Id. */
  int TYPE_TIMESTAMP = 640;
  /** RegularExpression Id. */
  int TYPE_TINYINT = 641;
  /** RegularExpression Id. */
  int TYPE_VARBINARY = 642;
  /** RegularExpression Id. */
  int TYPE_VARCHAR = 643;
  /** RegularExpression Id. */
  int TYPE_VARGRAPHIC = 644;
  /** RegularExpression Id. */
  int REG_CURRENT = 645;
  /** RegularExpression Id. */
  int CURRENT_DATE = 646;
  /** RegularExpression Id. */
  int CURRENT_PATH = 647;
  /** RegularExpression Id. */
  int CURRENT_SCHEMA = 648;
  /** RegularExpression Id. */
  int CURRENT_SERVER = 649;
  /** RegularExpression Id. */
  int REG_DEGREE = 650;
  /** RegularExpression Id. */
  int REG_MODE = 651;
  /** RegularExpression Id. */
  int REG_SNAPSHOT = 652;
  /** RegularExpression Id. */
  int REG_QUERY = 653;
  /** RegularExpression Id. */
  int REG_OPTIMIZATION = 654;
  /** RegularExpression Id. */
  int REG_AGE = 655;
  /** RegularExpression Id. */
  int SQLID = 656;
  /** RegularExpression Id. */
  int CURRENT_TIME = 657;
  /** RegularExpression Id. */
  int CURRENT_TIMESTAMP = 658;
  /** RegularExpression Id. */
  int CURRENT_TIMEZONE = 659;
  /** RegularExpression Id. */
  int REG_TIMEZONE = 660;
  /** RegularExpression Id. */
  int SYSCAT = 661;
  /** RegularExpression Id. */
  int SYSFUN = 662;
  /** RegularExpression Id. */
  int SYSIBM = 663;
  /** RegularExpression Id. */
  int SYSSTAT = 664;
  /** RegularExpression Id. */
  int ACQUIRE = 665;
  /** RegularExpression Id. */
  int ALLOCATE = 666;
  /** RegularExpression Id. */
  int ASENSITIVE = 667;
  /** RegularExpression Id. */
  int AUDIT = 668;
  /** RegularExpression Id. */
  int CCSID = 669;
  /** RegularExpression Id. */
  int COLLECTION = 670;
  /** RegularExpression Id. */
  int CROSS = 671;
  /** RegularExpression Id. */
  int CURRENT_USER = 672;
  /** RegularExpression Id. */
  int CYCLE = 673;
  /** RegularExpression Id. */
  int DBA = 674;
  /** RegularExpression Id. */
  int DBSPACE = 675;
  /** RegularExpression Id. */
  int DEFAULTS = 676;
  /** RegularExpression Id. */
  int DENSERANK = 677;
  /** RegularExpression Id. */
  int DENSE_RANK = 678;
  /** RegularExpression Id. */
  int DISABLE = 679;
  /** RegularExpression Id. */
  int EDITPROC = 680;
  /** RegularExpression Id. */
  int ELSE = 681;
  /** RegularExpression Id. */
  int ELSEIF = 682;
  /** RegularExpression Id. */
  int ENABLE = 683;
  /** RegularExpression Id. */
  int ENDING = 684;
  /** RegularExpression Id. */
  int ERASE = 685;
  /** RegularExpression Id. */
  int EVERY = 686;
  /** RegularExpression Id. */
  int EXCEPTION = 687;
  /** RegularExpression Id. */
  int EXCLUDING = 688;
  /** RegularExpression Id. */
  int EXCLUSIVE = 689;
  /** RegularExpression Id. */
  int FIELDPROC = 690;
  /** RegularExpression Id. */
  int FULL = 691;
  /** RegularExpression Id. */
  int HAVING = 692;
  /** RegularExpression Id. */
  int HINT = 693;
  /** RegularExpression Id. */
  int HOURS = 694;
  /** RegularExpression Id. */
  int IDENTIFIED = 695;
  /** RegularExpression Id. */
  int INCLUDING = 696;
  /** RegularExpression Id. */
  int INCLUSIVE = 697;
  /** RegularExpression Id. */
  int INCREMENT = 698;
  /** RegularExpression Id. */
  int INDICATOR = 699;
  /** RegularExpression Id. */
  int INNER = 700;
  /** RegularExpression Id. */
  int ISOLATION = 701;
  /** RegularExpression Id. */
  int JOIN = 702;
  /** RegularExpression Id. */
  int LABEL = 703;
  /** RegularExpression Id. */
  int LATERAL = 704;
  /** RegularExpression Id. */
  int LOCALDATE = 705;
  /** RegularExpression Id. */
  int LOCALTIME = 706;
  /** RegularExpression Id. */
  int LOCALTIMESTAMP = 707;
  /** RegularExpression Id. */
  int LOCKMAX = 708;
  /** RegularExpression Id. */
  int MAINTAINED = 709;
  /** RegularExpression Id. */
  int MATERIALIZED = 710;
  /** RegularExpression Id. */
  int MAXVALUE = 711;
  /** RegularExpression Id. */
  int MICROSECONDS = 712;
  /** RegularExpression Id. */
  int MINUTES = 713;
  /** RegularExpression Id. */
  int MINVALUE = 714;
  /** RegularExpression Id. */
  int MONTHS = 715;
  /** RegularExpression Id. */
  int NAMED = 716;
  /** RegularExpression Id. */
  int NEXTVAL = 717;
  /** RegularExpression Id. */
  int NHEADER = 718;
  /** RegularExpression Id. */
  int NOCACHE = 719;
  /** RegularExpression Id. */
  int NOCYCLE = 720;
  /** RegularExpression Id. */
  int NODENAME = 721;
  /** RegularExpression Id. */
  int NOMAXVALUE = 722;
  /** RegularExpression Id. */
  int NOMINVALUE = 723;
  /** RegularExpression Id. */
  int NOORDER = 724;
  /** RegularExpression Id. */
  int NORMALIZED = 725;
  /** RegularExpression Id. */
  int NUMPARTS = 726;
  /** RegularExpression Id. */
  int OBID = 727;
  /** RegularExpression Id. */
  int OPTIMIZE = 728;
  /** RegularExpression Id. */
  int OR = 729;
  /** RegularExpression Id. */
  int ORDER = 730;
  /** RegularExpression Id. */
  int OUTER = 731;
  /** RegularExpression Id. */
  int OVER = 732;
  /** RegularExpression Id. */
  int OVERRIDING = 733;
  /** RegularExpression Id. */
  int PAGE = 734;
  /** RegularExpression Id. */
  int PAGES = 735;
  /** RegularExpression Id. */
  int PART = 736;
  /** RegularExpression Id. */
  int PARTITIONS = 737;
  /** RegularExpression Id. */
  int PCTINDEX = 738;
  /** RegularExpression Id. */
  int PREVVAL = 739;
  /** RegularExpression Id. */
  int PRIQTY = 740;
  /** RegularExpression Id. */
  int PRIVATE = 741;
  /** RegularExpression Id. */
  int RANGE = 742;
  /** RegularExpression Id. */
  int RANK = 743;
  /** RegularExpression Id. */
  int RESOURCE = 744;
  /** RegularExpression Id. */
  int RESTART = 745;
  /** RegularExpression Id. */
  int ROUTINE = 746;
  /** RegularExpression Id. */
  int ROWNUMBER = 747;
  /** RegularExpression Id. */
  int ROW_NUMBER = 748;
  /** RegularExpression Id. */
  int ROWS = 749;
  /** RegularExpression Id. */
  int RUN = 750;
  /** RegularExpression Id. */
  int SCHEDULE = 751;
  /** RegularExpression Id. */
  int SEARCH = 752;
  /** RegularExpression Id. */
  int SECONDS = 753;
  /** RegularExpression Id. */
  int SECQTY = 754;
  /** RegularExpression Id. */
  int SENSITIVE = 755;
  /** RegularExpression Id. */
  int SHARE = 756;
  /** RegularExpression Id. */
  int SIMPLE = 757;
  /** RegularExpression Id. */
  int STACKED = 758;
  /** RegularExpression Id. */
  int STARTING = 759;
  /** RegularExpression Id. */
  int STATISTICS = 760;
  /** RegularExpression Id. */
  int STOGROUP = 761;
  /** RegularExpression Id. */
  int STORPOOL = 762;
  /** RegularExpression Id. */
  int SUBPAGES = 763;
  /** RegularExpression Id. */
  int TRANSACTION = 764;
  /** RegularExpression Id. */
  int VALIDPROC = 765;
  /** RegularExpression Id. */
  int VARIABLE = 766;
  /** RegularExpression Id. */
  int VCAT = 767;
  /** RegularExpression Id. */
  int VOLUMES = 768;
  /** RegularExpression Id. */
  int YEARS = 769;
  /** RegularExpression Id. */
  int ABSOLUTE = 770;
  /** RegularExpression Id. */
  int ARE = 771;
  /** RegularExpression Id. */
  int ASSERTION = 772;
  /** RegularExpression Id. */
  int AT = 773;
  /** RegularExpression Id. */
  int BOTH = 774;
  /** RegularExpression Id. */
  int CASCADED = 775;
  /** RegularExpression Id. */
  int CATALOG = 776;
  /** RegularExpression Id. */
  int CHAR_LENGTH = 777;
  /** RegularExpression Id. */
  int COLLATE = 778;
  /** RegularExpression Id. */
  int COLLATION = 779;
  /** RegularExpression Id. */
  int CONSTRAINTS = 780;
  /** RegularExpression Id. */
  int CONVERT = 781;
  /** RegularExpression Id. */
  int CORRESPONDING = 782;
  /** RegularExpression Id. */
  int DEALLOCATE = 783;
  /** RegularExpression Id. */
  int DEFERRABLE = 784;
  /** RegularExpression Id. */
  int DOMAIN = 785;
  /** RegularExpression Id. */
  int FALSE = 786;
  /** RegularExpression Id. */
  int FOUND = 787;
  /** RegularExpression Id. */
  int IDENTITY = 788;
  /** RegularExpression Id. */
  int INSENSITIVE = 789;
  /** RegularExpression Id. */
  int INTERVAL = 790;
  /** RegularExpression Id. */
  int LAST = 791;
  /** RegularExpression Id. */
  int LEADING = 792;
  /** RegularExpression Id. */
  int LEVEL = 793;
  /** RegularExpression Id. */
  int MATCH = 794;
  /** RegularExpression Id. */
  int MODULE = 795;
  /** RegularExpression Id. */
  int NAMES = 796;
  /** RegularExpression Id. */
  int NATIONAL = 797;
  /** RegularExpression Id. */
  int NATURAL = 798;
  /** RegularExpression Id. */
  int NCHAR = 799;
  /** RegularExpression Id. */
  int NEXT = 800;
  /** RegularExpression Id. */
  int OUTPUT = 801;
  /** RegularExpression Id. */
  int OVERLAPS = 802;
  /** RegularExpression Id. */
  int PAD = 803;
  /** RegularExpression Id. */
  int PARTIAL = 804;
  /** RegularExpression Id. */
  int PRESERVE = 805;
  /** RegularExpression Id. */
  int PRIOR = 806;
  /** RegularExpression Id. */
  int RELATIVE = 807;
  /** RegularExpression Id. */
  int SCROLL = 808;
  /** RegularExpression Id. */
  int SESSION = 809;
  /** RegularExpression Id. */
  int SESSION_USER = 810;
  /** RegularExpression Id. */
  int SYSTEM_USER = 811;
  /** RegularExpression Id. */
  int THEN = 812;
  /** RegularExpression Id. */
  int TIMEZONE_HOUR = 813;
  /** RegularExpression Id. */
  int TIMEZONE_MINUTE = 814;
  /** RegularExpression Id. */
  int TRAILING = 815;
  /** RegularExpression Id. */
  int TRANSLATION = 816;
  /** RegularExpression Id. */
  int TRUE = 817;
  /** RegularExpression Id. */
  int UNKNOWN = 818;
  /** RegularExpression Id. */
  int USAGE = 819;
  /** RegularExpression Id. */
  int ZONE = 820;
  /** RegularExpression Id. */
  int BOOLEAN = 821;
  /** RegularExpression Id. */
  int CONSTANT = 822;
  /** RegularExpression Id. */
  int ELSIF = 823;
  /** RegularExpression Id. */
  int RECORD = 824;
  /** RegularExpression Id. */
  int SPACES = 825;
  /** RegularExpression Id. */
  int VARCHAR2 = 826;
  /** RegularExpression Id. */
  int ZERO = 827;
  /** RegularExpression Id. */
  int ZEROS = 828;
  /** RegularExpression Id. */
  int CONVERT_TIMESTAMP_TO_DATE = 829;
  /** RegularExpression Id. */
  int FORMAT_AUDIT_HEADER = 830;
  /** RegularExpression Id. */
  int FORMAT_ATTRIBUTE_SUBSTRING = 831;
  /** RegularExpression Id. */
  int GET_CURRENT_TIMESTAMP = 832;
  /** RegularExpression Id. */
  int INDEX_BY = 833;
  /** RegularExpression Id. */
  int IS_TABLE_OF = 834;
  /** RegularExpression Id. */
  int LPAD = 835;
  /** RegularExpression Id. */
  int NODULE = 836;
  /** RegularExpression Id. */
  int NOTFOUND = 837;
  /** RegularExpression Id. */
  int OTHERS = 838;
  /** RegularExpression Id. */
  int ORIGINPLUS = 839;
  /** RegularExpression Id. */
  int REPLY = 840;
  /** RegularExpression Id. */
  int REPLY_REPEATING_GROUP = 841;
  /** RegularExpression Id. */
  int REQUEST = 842;
  /** RegularExpression Id. */
  int ROW_NOT_FOUND = 843;
  /** RegularExpression Id. */
  int SQL_I_O_CORRECT = 844;
  /** RegularExpression Id. */
  int TO_CHAR = 845;
  /** RegularExpression Id. */
  int TO_NUMBER = 846;
  /** RegularExpression Id. */
  int BINARY_INTEGER = 847;
  /** RegularExpression Id. */
  int DO = 848;
  /** RegularExpression Id. */
  int EXCEPTION_INIT = 849;
  /** RegularExpression Id. */
  int _MINUS = 850;
  /** RegularExpression Id. */
  int NOWAIT = 851;
  /** RegularExpression Id. */
  int POSITIVE = 852;
  /** RegularExpression Id. */
  int PRAGMA = 853;
  /** RegularExpression Id. */
  int RAISE = 854;
  /** RegularExpression Id. */
  int SAVEPOINT = 855;
  /** RegularExpression Id. */
  int SEGMENT = 856;
  /** RegularExpression Id. */
  int START = 857;
  /** RegularExpression Id. */
  int RBRACE = 858;
  /** RegularExpression Id. */
  int SEMICOLON = 859;
  /** RegularExpression Id. */
  int LPAREN = 860;
  /** RegularExpression Id. */
  int RPAREN = 861;
  /** RegularExpression Id. */
  int LBRACKET = 862;
  /** RegularExpression Id. */
  int RBRACKET = 863;
  /** RegularExpression Id. */
  int DOT = 864;
  /** RegularExpression Id. */
  int COMMA = 865;
  /** RegularExpression Id. */
  int PERCENT = 866;
  /** RegularExpression Id. */
  int QUESTION = 867;
  /** RegularExpression Id. */
  int COLON = 868;
  /** RegularExpression Id. */
  int XOR = 869;
  /** RegularExpression Id. */
  int BAR = 870;
  /** RegularExpression Id. */
  int BIT_AND = 871;
  /** RegularExpression Id. */
  int BANG = 872;
  /** RegularExpression Id. */
  int TILDE = 873;
  /** RegularExpression Id. */
  int PLUS = 874;
  /** RegularExpression Id. */
  int MINUS = 875;
  /** RegularExpression Id. */
  int STAR = 876;
  /** RegularExpression Id. */
  int SLASH = 877;
  /** RegularExpression Id. */
  int EQUAL = 878;
  /** RegularExpression Id. */
  int GT = 879;
  /** RegularExpression Id. */
  int LT = 880;
  /** RegularExpression Id. */
  int NE = 881;
  /** RegularExpression Id. */
  int NL = 882;
  /** RegularExpression Id. */
  int NG = 883;
  /** RegularExpression Id. */
  int LE = 884;
  /** RegularExpression Id. */
  int GE = 885;
  /** RegularExpression Id. */
  int ASSIGN = 886;
  /** RegularExpression Id. */
  int _CONCAT = 887;
  /** RegularExpression Id. */
  int JOINPLUS = 888;
  /** RegularExpression Id. */
  int NUM_CONSTANT = 889;
  /** RegularExpression Id. */
  int EXPONENT = 890;
  /** RegularExpression Id. */
  int HEX_CONSTANT = 891;
  /** RegularExpression Id. */
  int HEXCHAR = 892;
  /** RegularExpression Id. */
  int BIT_CONSTANT = 893;
  /** RegularExpression Id. */
  int STRING_Q = 894;
  /** RegularExpression Id. */
  int STRING_Q_CONT = 895;
  /** RegularExpression Id. */
  int STRING_QQ = 896;
  /** RegularExpression Id. */
  int STRING_QQ_CONT = 897;
  /** RegularExpression Id. */
  int CONT_STRING_Q = 898;
  /** RegularExpression Id. */
  int CONT_STRING_Q_CONT = 899;
  /** RegularExpression Id. */
  int CONT_STRING_QQ = 900;
  /** RegularExpression Id. */
  int CONT_STRING_QQ_CONT = 901;
  /** RegularExpression Id. */
  int SQL_ID = 902;
  /** RegularExpression Id. */
  int BIF = 903;
  /** RegularExpression Id. */
  int BIF1 = 904;
  /** RegularExpression Id. */
  int IDENTIFIER = 905;
  /** RegularExpression Id. */
  int HOST_ID = 906;
  /** RegularExpression Id. */
  int REGULAR_ID = 907;
  /** RegularExpression Id. */
  int DELIMITED_ID = 908;
  /** RegularExpression Id. */
  int EMBEDDED_VARIABLE_NAME = 909;
  /** RegularExpression Id. */
  int HOST_LABEL_ID = 910;
  /** RegularExpression Id. */
  int SQLLETTER = 911;
  /** RegularExpression Id. */
  int LETTER = 912;
  /** RegularExpression Id. */
  int DIGIT = 913;
  /** RegularExpression Id. */
  int SQL_CHAR = 914;

  /** Lexical state. */
  int DEFAULT = 0;
  /** Lexical state. */
  int IN_SQL_COMMENT = 1;
  /** Lexical state. */
  int IN_SINGLE_LINE_COMMENT = 2;
  /** Lexical state. */
  int IN_MULTI_LINE_COMMENT = 3;
  /** Lexical state. */
  int IN_STRING_Q = 4;
  /** Lexical state. */
  int IN_STRING_QQ = 5;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\f\"",
    "\"--\"",
    "\"//\"",
    "\"/*\"",
    "<SINGLE_LINE_COMMENT>",
    "\"*/\"",
    "<token of kind 11>",
    "<token of kind 12>",
    "<EOC>",
    "\"END-EXEC\"",
    "\"alter\"",
    "\"begin\"",
    "\"call\"",
    "\"case\"",
    "\"close\"",
    "\"comment\"",
    "\"commit\"",
    "\"connect\"",
    "\"create\"",
    "\"declare\"",
    "\"delete\"",
    "\"describe\"",
    "\"disconnect\"",
    "\"drop\"",
    "\"end\"",
    "\"execute\"",
    "\"explain\"",
    "\"if\"",
    "\"iterate\"",
    "\"fetch\"",
    "\"flush\"",
    "\"for\"",
    "\"free\"",
    "\"get\"",
    "\"goto\"",
    "\"grant\"",
    "\"include\"",
    "\"insert\"",
    "\"leave\"",
    "\"lock\"",
    "\"loop\"",
    "\"open\"",
    "\"prepare\"",
    "\"refresh\"",
    "\"release\"",
    "\"rename\"",
    "\"repeat\"",
    "\"resignal\"",
    "\"return\"",
    "\"revoke\"",
    "\"rollback\"",
    "\"select\"",
    "\"set\"",
    "\"signal\"",
    "\"update\"",
    "\"values\"",
    "\"whenever\"",
    "\"while\"",
    "\"alias\"",
    "\"bufferpool\"",
    "\"connection\"",
    "\"cursor\"",
    "\"diagnostics\"",
    "\"distinct\"",
    "\"encryption\"",
    "\"event\"",
    "\"function\"",
    "\"handler\"",
    "\"immediate\"",
    "\"index\"",
    "\"integrity\"",
    "\"into\"",
    "\"locator\"",
    "\"mapping\"",
    "\"monitor\"",
    "\"nickname\"",
    "\"nodegroup\"",
    "\"on\"",
    "\"option\"",
    "\"packageset\"",
    "\"passthru\"",
    "\"path\"",
    "\"procedure\"",
    "\"schema\"",
    "\"section\"",
    "\"sequence\"",
    "\"server\"",
    "\"sqlstate\"",
    "\"state\"",
    "\"statement\"",
    "\"table\"",
    "\"tablespace\"",
    "\"trigger\"",
    "\"type\"",
    "\"until\"",
    "\"user\"",
    "\"view\"",
    "\"wrapper\"",
    "\"action\"",
    "\"activate\"",
    "\"add\"",
    "\"after\"",
    "\"allow\"",
    "\"alterin\"",
    "\"always\"",
    "\"alwblk\"",
    "\"alwcpydta\"",
    "\"append\"",
    "\"appl_id\"",
    "\"appl_name\"",
    "\"array\"",
    "\"as\"",
    "\"asc\"",
    "\"asp\"",
    "\"asutime\"",
    "\"atomic\"",
    "\"attribute\"",
    "\"attributes\"",
    "\"authorization\"",
    "\"auth_id\"",
    "\"autostart\"",
    "\"before\"",
    "\"bind\"",
    "\"bindadd\"",
    "\"bit\"",
    "\"blocked\"",
    "\"breadth\"",
    "\"buffer\"",
    "\"bufferpools\"",
    "\"buffersize\"",
    "\"by\"",
    "\"cache\"",
    "\"called\"",
    "\"caller\"",
    "\"capture\"",
    "\"cardinality\"",
    "\"cascade\"",
    "\"cast\"",
    "\"catalog_name\"",
    "\"changes\"",
    "\"check\"",
    "\"checked\"",
    "\"class_origin\"",
    "\"client\"",
    "\"closqlcsr\"",
    "\"cluster\"",
    "\"cnulrqd\"",
    "\"collid\"",
    "\"column\"",
    "\"column_name\"",
    "\"columns\"",
    "\"command_function\"",
    "\"command_function_code\"",
    "\"compact\"",
    "\"comparisons\"",
    "\"compileopt\"",
    "\"compound\"",
    "\"condition\"",
    "\"condition_identifier\"",
    "\"condition_number\"",
    "\"confirm\"",
    "\"connection_name\"",
    "\"connections\"",
    "\"constraint\"",
    "\"constraint_catalog\"",
    "\"constraint_name\"",
    "\"constraint_schema\"",
    "\"contains\"",
    "\"continue\"",
    "\"control\"",
    "\"createin\"",
    "\"createtab\"",
    "\"create_not_fenced\"",
    "\"cs\"",
    "\"cursors\"",
    "\"cursor_name\"",
    "\"data\"",
    "\"datetime_interval_code\"",
    "\"datfmt\"",
    "\"datsep\"",
    "\"db2\"",
    "\"db2dari\"",
    "\"db2general\"",
    "\"db2genrl\"",
    "\"db2options\"",
    "\"db2row\"",
    "\"db2sql\"",
    "\"db2_authentication_type\"",
    "\"db2_authorization_id\"",
    "\"db2_base_catalog_name\"",
    "\"db2_base_column_name\"",
    "\"db2_base_schema_name\"",
    "\"db2_base_table_name\"",
    "\"db2_ccsid\"",
    "\"db2_column_catalog_name\"",
    "\"db2_column_generated\"",
    "\"db2_column_generation_type\"",
    "\"db2_column_name\"",
    "\"db2_column_schema_name\"",
    "\"db2_column_table_name\"",
    "\"db2_column_updatability\"",
    "\"db2_connection_method\"",
    "\"db2_connection_number\"",
    "\"db2_connection_state\"",
    "\"db2_connection_status\"",
    "\"db2_connection_type\"",
    "\"db2_correlation_name\"",
    "\"db2_diagnostic_conversion_error\"",
    "\"db2_dyn_query_mgmt\"",
    "\"db2_encryption_type\"",
    "\"db2_error_code1\"",
    "\"db2_error_code2\"",
    "\"db2_error_code3\"",
    "\"db2_error_code4\"",
    "\"db2_get_diagnostics_diagnostics\"",
    "\"db2_internal_error_pointer\"",
    "\"db2_label\"",
    "\"db2_last_row\"",
    "\"db2_line_number\"",
    "\"db2_max_items\"",
    "\"db2_message_id\"",
    "\"db2_message_id1\"",
    "\"db2_message_id2\"",
    "\"db2_message_key\"",
    "\"db2_module_detecting_error\"",
    "\"db2_number_connections\"",
    "\"db2_number_failing_statements\"",
    "\"db2_number_parameter_markers\"",
    "\"db2_number_result_sets\"",
    "\"db2_number_rows\"",
    "\"db2_number_successful_substmts\"",
    "\"db2_offset\"",
    "\"db2_parameter_name\"",
    "\"db2_partition_number\"",
    "\"db2_product_id\"",
    "\"db2_reason_code\"",
    "\"db2_relative_cost_estimate\"",
    "\"db2_return_status\"",
    "\"db2_returned_sqlcode\"",
    "\"db2_row_count_secondary\"",
    "\"db2_row_length\"",
    "\"db2_row_number\"",
    "\"db2_server_class_name\"",
    "\"db2_server_name\"",
    "\"db2_sql_attr_concurrency\"",
    "\"db2_sql_attr_cursor_capability\"",
    "\"db2_sql_attr_cursor_hold\"",
    "\"db2_sql_attr_cursor_rowset\"",
    "\"db2_sql_attr_cursor_scrollable\"",
    "\"db2_sql_attr_cursor_sensitivity\"",
    "\"db2_sql_attr_cursor_type\"",
    "\"db2_sqlerrd_set\"",
    "\"db2_sqlerrd1\"",
    "\"db2_sqlerrd2\"",
    "\"db2_sqlerrd3\"",
    "\"db2_sqlerrd4\"",
    "\"db2_sqlerrd5\"",
    "\"db2_sqlerrd6\"",
    "\"db2_system_column_name\"",
    "\"db2_token_count\"",
    "\"db2_token_string\"",
    "\"db\"",
    "\"dbadm\"",
    "\"dbgview\"",
    "\"dbinfo\"",
    "\"deadlocks\"",
    "\"debug\"",
    "\"decmpt\"",
    "\"decresult\"",
    "\"deferred\"",
    "\"definer\"",
    "\"definition\"",
    "\"depth\"",
    "\"desc\"",
    "\"descriptor\"",
    "\"deterministic\"",
    "\"device\"",
    "\"dftrdbcol\"",
    "\"disallow\"",
    "\"dispatch\"",
    "\"dlyprp\"",
    "\"dropin\"",
    "\"dropped\"",
    "\"dynamic_function\"",
    "\"dynamic_function_code\"",
    "\"dyndftcol\"",
    "\"dynusrprf\"",
    "\"each\"",
    "\"empty\"",
    "\"encoded\"",
    "\"environment\"",
    "\"evaluate\"",
    "\"eventf\"",
    "\"except\"",
    "\"exit\"",
    "\"extend\"",
    "\"extended\"",
    "\"extentsize\"",
    "\"external\"",
    "\"federated\"",
    "\"fenced\"",
    "\"file\"",
    "\"final\"",
    "\"first\"",
    "\"foreign\"",
    "\"from\"",
    "\"fs\"",
    "\"general\"",
    "\"generated\"",
    "\"global\"",
    "\"go\"",
    "\"group\"",
    "\"hashing\"",
    "\"hierarchy\"",
    "\"hold\"",
    "\"implicit_schema\"",
    "\"incremental\"",
    "\"indexes\"",
    "\"infix\"",
    "\"inherit\"",
    "\"initially\"",
    "\"inout\"",
    "\"input\"",
    "\"instead\"",
    "\"intersect\"",
    "\"keep\"",
    "\"key\"",
    "\"key_member\"",
    "\"key_type\"",
    "\"labels\"",
    "\"langid\"",
    "\"language\"",
    "\"large\"",
    "\"library\"",
    "\"limit\"",
    "\"link\"",
    "\"linktype\"",
    "\"local\"",
    "\"locks\"",
    "\"locksize\"",
    "\"logged\"",
    "\"longvar\"",
    "\"main\"",
    "\"managed\"",
    "\"manualstart\"",
    "\"maxfiles\"",
    "\"maxfilesize\"",
    "\"minpctused\"",
    "\"message_length\"",
    "\"message_octet_length\"",
    "\"message_text\"",
    "\"mixed\"",
    "\"modifies\"",
    "\"more\"",
    "\"name\"",
    "\"naming\"",
    "\"nc\"",
    "\"new\"",
    "\"new_table\"",
    "\"no\"",
    "\"node\"",
    "\"nodes\"",
    "\"nonblocked\"",
    "\"none\"",
    "\"nullable\"",
    "\"nulls\"",
    "\"number\"",
    "\"object\"",
    "\"off\"",
    "\"oid\"",
    "\"old\"",
    "\"old_table\"",
    "\"ole\"",
    "\"oledb\"",
    "\"online\"",
    "\"options\"",
    "\"optlob\"",
    "\"out\"",
    "\"overhead\"",
    "\"package\"",
    "\"pagesize\"",
    "\"parallel\"",
    "\"parameter\"",
    "\"parameter_mode\"",
    "\"parameter_name\"",
    "\"parameter_ordinal_position\"",
    "\"parameter_specific_catalog\"",
    "\"parameter_specific_name\"",
    "\"parameter_specific_schema\"",
    "\"partitioned\"",
    "\"partitioning\"",
    "\"password\"",
    "\"pctfree\"",
    "\"pending\"",
    "\"permission\"",
    "\"pipe\"",
    "\"plan\"",
    "\"positioning\"",
    "\"prefetchsize\"",
    "\"primary\"",
    "\"privileges\"",
    "\"program\"",
    "\"program_type_main\"",
    "\"public\"",
    "\"queryno\"",
    "\"querytag\"",
    "\"rcdfmt\"",
    "\"rdbcnnmth\"",
    "\"read\"",
    "\"reads\"",
    "\"recommend\"",
    "\"reconcile\"",
    "\"recovery\"",
    "\"recursive\"",
    "\"ref\"",
    "\"references\"",
    "\"referencing\"",
    "\"regular\"",
    "\"repeatable\"",
    "\"replicated\"",
    "\"reset\"",
    "\"resident\"",
    "\"restore\"",
    "\"restrict\"",
    "\"result\"",
    "\"retain\"",
    "\"returned_length\"",
    "\"returned_octet_length\"",
    "\"returned_sqlstate\"",
    "\"returns\"",
    "\"reverse\"",
    "\"routine_catalog\"",
    "\"routine_name\"",
    "\"routine_schema\"",
    "\"row\"",
    "\"row_count\"",
    "\"rowset\"",
    "\"rr\"",
    "\"rs\"",
    "\"sbcs\"",
    "\"scale\"",
    "\"scans\"",
    "\"schema_name\"",
    "\"scope\"",
    "\"scratchpad\"",
    "\"security\"",
    "\"selection\"",
    "\"serializable\"",
    "\"server_name\"",
    "\"sets\"",
    "\"single\"",
    "\"size\"",
    "\"source\"",
    "\"specific\"",
    "\"specific_name\"",
    "\"specification\"",
    "\"sql\"",
    "\"sqlca\"",
    "\"sqlcurrule\"",
    "\"sqlda\"",
    "\"sqlerror\"",
    "\"sqlexception\"",
    "\"sqlpath\"",
    "\"sqlwarning\"",
    "\"srtseq\"",
    "\"statements\"",
    "\"static\"",
    "\"stay\"",
    "\"stop\"",
    "\"storage\"",
    "\"style\"",
    "\"sub\"",
    "\"subclass_origin\"",
    "\"summary\"",
    "\"switch\"",
    "\"synonym\"",
    "\"system\"",
    "\"tables\"",
    "\"tablespaces\"",
    "\"template\"",
    "\"temporary\"",
    "\"tgtrls\"",
    "\"timfmt\"",
    "\"timsep\"",
    "\"to\"",
    "\"transaction_active\"",
    "\"transactions\"",
    "\"transactions_committed\"",
    "\"transactions_rolled_back\"",
    "\"transferrate\"",
    "\"trigger_catalog\"",
    "\"trigger_name\"",
    "\"trigger_schema\"",
    "\"unchecked\"",
    "\"uncommitted\"",
    "\"under\"",
    "\"undo\"",
    "\"union\"",
    "\"unique\"",
    "\"unlink\"",
    "\"unnamed\"",
    "\"ur\"",
    "\"url\"",
    "\"use\"",
    "\"user_defined_type_catalog\"",
    "\"user_defined_type_code\"",
    "\"user_defined_type_name\"",
    "\"user_defined_type_schema\"",
    "\"using\"",
    "\"usrprf\"",
    "\"variant\"",
    "\"varying\"",
    "\"vector\"",
    "\"version\"",
    "\"volatile\"",
    "\"when\"",
    "\"where\"",
    "\"with\"",
    "\"without\"",
    "\"wlm\"",
    "\"work\"",
    "\"write\"",
    "\"yes\"",
    "\"default\"",
    "\"sqlcode\"",
    "\"c\"",
    "\"cl\"",
    "\"cobol\"",
    "\"cobolle\"",
    "\"c++\"",
    "\"fortran\"",
    "\"java\"",
    "\"pli\"",
    "\"rexx\"",
    "\"rpg\"",
    "\"rpgle\"",
    "\"*all\"",
    "\"*allread\"",
    "\"*blank\"",
    "\"\\' \\'\"",
    "\"*chg\"",
    "\"*cs\"",
    "\"*colon\"",
    "\"\\':\\'\"",
    "\"*comma\"",
    "\"\\',\\'\"",
    "\"*curlib\"",
    "\"*dash\"",
    "\"\\'-\\'\"",
    "\"*db2\"",
    "\"*dmy\"",
    "\"*duw\"",
    "\"*endactgrp\"",
    "\"*endjob\"",
    "\"*endmod\"",
    "\"*endpgm\"",
    "\"*endsql\"",
    "\"*eur\"",
    "\"*hex\"",
    "\"*hms\"",
    "\"*iso\"",
    "\"*jis\"",
    "\"*job\"",
    "\"*jobrun\"",
    "\"*jul\"",
    "\"*langidunq\"",
    "\"*langidshr\"",
    "\"*libl\"",
    "\"*list\"",
    "\"*mdy\"",
    "\"*naming\"",
    "\"*no\"",
    "\"*none\"",
    "\"*optimize\"",
    "\"*owner\"",
    "\"*period\"",
    "\"\\'.\\'\"",
    "\"*print\"",
    "\"*read\"",
    "\"*rr\"",
    "\"*ruw\"",
    "\"*slash\"",
    "\"\\'/\\'\"",
    "\"*source\"",
    "\"*sql\"",
    "\"*std\"",
    "\"*stmt\"",
    "\"*sys\"",
    "\"*system\"",
    "\"*sysval\"",
    "\"*usa\"",
    "\"*user\"",
    "\"*yes\"",
    "\"*ymd\"",
    "\"between\"",
    "\"exists\"",
    "\"in\"",
    "\"like\"",
    "\"and\"",
    "\"not\"",
    "\"escape\"",
    "\"is\"",
    "\"of\"",
    "\"only\"",
    "\"dynamic\"",
    "\"all\"",
    "\"any\"",
    "\"some\"",
    "\"bigint\"",
    "\"binary\"",
    "\"blob\"",
    "\"char\"",
    "\"character\"",
    "\"clob\"",
    "\"datalink\"",
    "\"date\"",
    "\"dbclob\"",
    "\"dec\"",
    "\"decimal\"",
    "\"double\"",
    "\"float\"",
    "\"graphic\"",
    "\"int\"",
    "\"integer\"",
    "\"long\"",
    "\"nclob\"",
    "\"null\"",
    "\"num\"",
    "\"numeric\"",
    "\"nvarchar\"",
    "\"precision\"",
    "\"real\"",
    "\"rowid\"",
    "\"smallint\"",
    "\"time\"",
    "\"timestamp\"",
    "\"tinyint\"",
    "\"varbinary\"",
    "\"varchar\"",
    "\"vargraphic\"",
    "\"current\"",
    "\"current_date\"",
    "\"current_path\"",
    "\"current_schema\"",
    "\"current_server\"",
    "\"degree\"",
    "\"mode\"",
    "\"snapshot\"",
    "\"query\"",
    "\"optimization\"",
    "\"age\"",
    "\"sqlid\"",
    "\"current_time\"",
    "\"current_timestamp\"",
    "\"current_timezone\"",
    "\"timezone\"",
    "\"syscat\"",
    "\"sysfun\"",
    "\"sysibm\"",
    "\"sysstat\"",
    "\"acquire\"",
    "\"allocate\"",
    "\"asensitive\"",
    "\"audit\"",
    "\"ccsid\"",
    "\"collection\"",
    "\"cross\"",
    "\"current_user\"",
    "\"cycle\"",
    "\"dba\"",
    "\"dbspace\"",
    "\"defaults\"",
    "\"denserank\"",
    "\"dense_rank\"",
    "\"disable\"",
    "\"editproc\"",
    "\"else\"",
    "\"elseif\"",
    "\"enable\"",
    "\"ending\"",
    "\"erase\"",
    "\"every\"",
    "\"exception\"",
    "\"excluding\"",
    "\"exclusive\"",
    "\"fieldproc\"",
    "\"full\"",
    "\"having\"",
    "\"hint\"",
    "\"hours\"",
    "\"identified\"",
    "\"including\"",
    "\"inclusive\"",
    "\"increment\"",
    "\"indicator\"",
    "\"inner\"",
    "\"isolation\"",
    "\"join\"",
    "\"label\"",
    "\"lateral\"",
    "\"localdate\"",
    "\"localtime\"",
    "\"localtimestamp\"",
    "\"lockmax\"",
    "\"maintained\"",
    "\"materialized\"",
    "\"maxvalue\"",
    "\"microseconds\"",
    "\"minutes\"",
    "\"minvalue\"",
    "\"months\"",
    "\"named\"",
    "\"nextval\"",
    "\"nheader\"",
    "\"nocache\"",
    "\"nocycle\"",
    "\"nodename\"",
    "\"nomaxvalue\"",
    "\"nominvalue\"",
    "\"noorder\"",
    "\"normalized\"",
    "\"numparts\"",
    "\"obid\"",
    "\"optimize\"",
    "\"or\"",
    "\"order\"",
    "\"outer\"",
    "\"over\"",
    "\"overriding\"",
    "\"page\"",
    "\"pages\"",
    "\"part\"",
    "\"partitions\"",
    "\"pctindex\"",
    "\"prevval\"",
    "\"priqty\"",
    "\"private\"",
    "\"range\"",
    "\"rank\"",
    "\"resource\"",
    "\"restart\"",
    "\"routine\"",
    "\"rownumber\"",
    "\"row_number\"",
    "\"rows\"",
    "\"run\"",
    "\"schedule\"",
    "\"search\"",
    "\"seconds\"",
    "\"secqty\"",
    "\"sensitive\"",
    "\"share\"",
    "\"simple\"",
    "\"stacked\"",
    "\"starting\"",
    "\"statistics\"",
    "\"stogroup\"",
    "\"storpool\"",
    "\"subpages\"",
    "\"transaction\"",
    "\"validproc\"",
    "\"variable\"",
    "\"vcat\"",
    "\"volumes\"",
    "\"years\"",
    "\"absolute\"",
    "\"are\"",
    "\"assertion\"",
    "\"at\"",
    "\"both\"",
    "\"cascaded\"",
    "\"catalog\"",
    "\"char_length\"",
    "\"collate\"",
    "\"collation\"",
    "\"constraints\"",
    "\"convert\"",
    "\"corresponding\"",
    "\"deallocate\"",
    "\"deferrable\"",
    "\"domain\"",
    "\"false\"",
    "\"found\"",
    "\"identity\"",
    "\"insensitive\"",
    "\"interval\"",
    "\"last\"",
    "\"leading\"",
    "\"level\"",
    "\"match\"",
    "\"module\"",
    "\"names\"",
    "\"national\"",
    "\"natural\"",
    "\"nchar\"",
    "\"next\"",
    "\"output\"",
    "\"overlaps\"",
    "\"pad\"",
    "\"partial\"",
    "\"preserve\"",
    "\"prior\"",
    "\"relative\"",
    "\"scroll\"",
    "\"session\"",
    "\"session_user\"",
    "\"system_user\"",
    "\"then\"",
    "\"timezone_hour\"",
    "\"timezone_minute\"",
    "\"trailing\"",
    "\"translation\"",
    "\"true\"",
    "\"unknown\"",
    "\"usage\"",
    "\"zone\"",
    "\"boolean\"",
    "\"constant\"",
    "\"elsif\"",
    "\"record\"",
    "\"spaces\"",
    "\"varchar2\"",
    "\"zero\"",
    "\"zeros\"",
    "\"convert_timestamp_to_date\"",
    "\"format_audit_header\"",
    "\"format_attribute_substring\"",
    "\"get_current_timestamp\"",
    "\"index_by by binary_integer\"",
    "\"is_table_of table of\"",
    "\"lpad\"",
    "\"nodule\"",
    "\"%notFound\"",
    "\"others\"",
    "\"originplus\"",
    "\"reply\"",
    "\"reply_repeating_group\"",
    "\"request\"",
    "\"row_not_found\"",
    "\"sql_i_o_correct\"",
    "\"to_char\"",
    "\"to_number\"",
    "\"binary_integer\"",
    "\"do\"",
    "\"exception_init\"",
    "\"minus\"",
    "\"nowait\"",
    "\"positive\"",
    "\"pragma\"",
    "\"raise\"",
    "\"savepoint\"",
    "\"segment\"",
    "\"start\"",
    "\"}\"",
    "\";\"",
    "\"(\"",
    "\")\"",
    "\"[\"",
    "\"]\"",
    "\".\"",
    "\",\"",
    "\"%\"",
    "\"?\"",
    "\":\"",
    "\"^\"",
    "\"|\"",
    "\"&\"",
    "\"!\"",
    "\"~\"",
    "\"+\"",
    "\"-\"",
    "\"*\"",
    "\"/\"",
    "\"=\"",
    "\">\"",
    "\"<\"",
    "<NE>",
    "<NL>",
    "<NG>",
    "\"<=\"",
    "\">=\"",
    "\":=\"",
    "\"||\"",
    "\"(+)\"",
    "<NUM_CONSTANT>",
    "<EXPONENT>",
    "<HEX_CONSTANT>",
    "<HEXCHAR>",
    "<BIT_CONSTANT>",
    "<STRING_Q>",
    "<STRING_Q_CONT>",
    "<STRING_QQ>",
    "<STRING_QQ_CONT>",
    "<CONT_STRING_Q>",
    "<CONT_STRING_Q_CONT>",
    "<CONT_STRING_QQ>",
    "<CONT_STRING_QQ_CONT>",
    "<SQL_ID>",
    "<BIF>",
    "<BIF1>",
    "<IDENTIFIER>",
    "<HOST_ID>",
    "<REGULAR_ID>",
    "<DELIMITED_ID>",
    "<EMBEDDED_VARIABLE_NAME>",
    "<HOST_LABEL_ID>",
    "<SQLLETTER>",
    "<LETTER>",
    "<DIGIT>",
    "<SQL_CHAR>",
  };

}
