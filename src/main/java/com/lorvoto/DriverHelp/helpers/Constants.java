/*
 * Holds only constants: string keys and names used elsewhere, plus a few numeric settings. Every
 * String, int and long here is a static final field set from a literal, so the Java compiler
 * copies its value into each class that reads it, and changing a value means recompiling those
 * classes. QUERY_LIMIT is a boxed Integer, so it is the one field read at run time instead.
 * Several names in different groups share the same string value; those fields are noted below.
 */
package com.lorvoto.DriverHelp.helpers;

public final class Constants {
    /**
     * The private constructor and the final class modifier leave no way to create or extend this
     * holder, so fields are only reached as Constants.NAME.
     */
    private Constants() {}

    public static final int REQUEST_CODE_QR = 9999;
    public static final String QR_RESULT  = "result";

    public static final String PARSE_CLASS_CAR_INFO = "CarInfo";
    public static final String PARSE_CLASS_MODELS_SUB = "Models_Sub";
    /**
     * Same value as MARK_ID in the repair group. PARSE_FIELD_NOTE, PARSE_FIELD_TITLE,
     * PARSE_FIELD_TITLE_ID and PARSE_FIELD_ARTICLE likewise equal NOTE, TITLE, TITLE_ID and
     * ARTICLE, so changing only one side of a pair splits code that currently agrees on the key.
     */
    public static final String PARSE_FIELD_MARK_ID = "mark_id";
    public static final String PARSE_FIELD_MODEL_ID = "model_id";
    public static final String PARSE_FIELD_NOTE = "note";
    public static final String PARSE_FIELD_USER_ID = "user_id";
    public static final String PARSE_FIELD_ID_MODEL_SUB = "id_model_sub";
    public static final String PARSE_FIELD_APPROVED = "approved";
    public static final String PARSE_FIELD_URL_MANUAL_REPAIR = "url_manual_repair";
    public static final String PARSE_FIELD_URL_MANUAL = "url_manual";

    public static final String PARSE_CLASS_MODELS = "Models";
    public static final String PARSE_CLASS_TITLES = "Titles";
    public static final String PARSE_CLASS_ORIG_AND_ANALOG = "OrigAndAnalog";
    public static final String PARSE_CLASS_ANALOG_PROOF = "AnalogProof";
    public static final String PARSE_CLASS_TEMP_ORIG_ANALOG = "TempOrigAnalog";
    /**
     * Unlike the other class names in this group, this value begins with an underscore, and string
     * comparison is exact, so the underscore must be kept.
     */
    public static final String PARSE_CLASS_INSTALLATION = "_Installation";
    public static final String PARSE_FIELD_ID_INSTALLATION = "id_installation";
    public static final String PARSE_FIELD_ORIG_ARTICLE = "original_article";
    public static final String PARSE_FIELD_ANALOG_ARTICLE = "analog_article";
    public static final String PARSE_FIELD_TITLE = "title";
    public static final String PARSE_FIELD_TITLE_LOWERCASE = "title_lowercase";
    public static final String PARSE_FIELD_ID_ORIG_ANALOG = "id_orig_analog";
    public static final String PARSE_FIELD_PROOF = "proof";
    public static final String PARSE_FIELD_TITLE_ID = "title_id";
    /**
     * DB_MODEL_OBJECT_ID and PARSE_FIELD_MODEL_OBJECT_ID hold the same text, so the DB_ and
     * PARSE_FIELD_ prefixes do not keep their values apart.
     */
    public static final String DB_MODEL_OBJECT_ID = "model_object_id";
    public static final String DB_MARK_OBJECT_ID = "mark_object_id";
    public static final String PARSE_FIELD_ARTICLE = "article";
    public static final String PARSE_FIELD_MODEL_OBJECT_ID = "model_object_id";

    public static final String RECEIVER_NAME = "receiver_name";
    public static final String RECEIVER_ANALOGS = "receiver_analogs";
    public static final String RECEIVER_ACTION_UPDATE_ANALOGS = "receiver_action_update_analogs";
    public static final String RECEIVER_ACTION_GET_ANALOGS = "receiver_action_get_analogs";

    /**
     * Written in camel case, unlike the snake_case field names above, and matching is
     * case-sensitive, so object_id would be a different key.
     */
    public static final String OBJECT_ID = "objectId";

    // REPAIR
    public static final String CLASS_BIZ = "Biz";
    /**
     * BIZ and CLASS_BIZ differ only in the case of the first letter, which is enough to make them
     * distinct keys under case-sensitive comparison.
     */
    public static final String BIZ = "biz";
    public static final String BIZ_TYPE = "BizType";
    public static final String REPAIR_STATION = "repair_station";
    public static final String TITLE = "title";
    public static final String TITLE_ID = "title_id";
    /**
     * Has a lower-case t in type, whereas ARTICLE_TYPE_ORIGIN and ARTICLE_TYPE_ANALOG below use
     * Type, so this value is not a prefix of either of them.
     */
    public static final String ARTICLE_TYPE = "Article_type";
    public static final String IS_ANALOG = "is_analog";
    public static final String DESCRIPTION = "description";
    public static final String IMAGE = "image";
    public static final String ARTICLE = "article";
    public static final String MARK_ID = "mark_id";
    public static final String PRICE = "price";
    public static final String ADDRESSES = "addresses";
    public static final String CLASS_ADDRESSES = "Addresses";
    public static final String SITE = "site";
    public static final String NOTE = "note";

    public static final String ADD_INFO = "additional_info";

    // ANALOG PROOF
    public static final String ARTICLE_TYPE_ORIGIN = "Article_Type_Origin";
    public static final String ARTICLE_TYPE_ANALOG = "Article_Type_Analog";

    public static final String FIELD_BIZ_ID = "biz_id";
    public static final String FIELD_LOCATION = "location";

    public static final String ID = "_id";
    public static final String ID_MARK = "id_mark";
    public static final String ID_MODEL = "id_model";
    public static final String ITEM_ID = "item_id";

    /**
     * MARKS_LIST equals TRACK_CAT_MARKS, and MODELS_LIST equals both PARSE_CLASS_MODELS and
     * TRACK_CAT_MODELS, so a string alone cannot show which constant produced it.
     */
    public static final String MARKS_LIST = "Marks";
    public static final String MODELS_LIST = "Models";

    public static final String BIZ_AND_ARTICLE = "BizAndArticle";

    public static final String TRACK_CAT_MENU = "Menu";
    public static final String TRACK_CAT_FB = "Feedback";
    public static final String TRACK_CAT_EMAIL = "Email";
    public static final String TRACK_CAT_SHARE = "Share";
    public static final String TRACK_CAT_DONATE = "Donate";
    public static final String TRACK_CAT_SEARCH_QR = "Search_QR";
    public static final String TRACK_CAT_MANUAL = "Manual";
    public static final String TRACK_CAT_MANUAL_REPAIR = "ManualRepair";
    public static final String TRACK_CAT_MANUAL_OPEN_EXISTED = "ManualOpenExisted";
    public static final String TRACK_CAT_MANUAL_DOWNLOAD = "ManualDownload";
    public static final String TRACK_CAT_ANALOG = "Analog";
    public static final String TRACK_CAT_ADD_ANALOG = "AddAnalog";
    public static final String TRACK_CAT_SEARCH = "Search";
    public static final String TRACK_CAT_MARKS = "Marks";
    public static final String TRACK_CAT_MODELS = "Models";
    public static final String TRACK_CAT_ARTICLE = "Article";

    public static final String TRACK_LB_GASSTATION = "Gasstation";
    public static final String TRACK_LB_TIRESERVICE = "Tireservice";
    public static final String TRACK_LB_REPAIR = "Repair";
    public static final String TRACK_LB_AUTOPARTS = "Autoparts";
    public static final String TRACK_LB_MAP = "Map";
    /**
     * Same text as TRACK_CAT_DONATE, and TRACK_ACTION_ADD_ANALOG below repeats
     * TRACK_CAT_ADD_ANALOG, so these roles are told apart by where the value is passed, not by the
     * value itself.
     */
    public static final String TRACK_LB_DONATE = "Donate";
    public static final String TRACK_LB_ANALOG_LIST = "AnalogList";
    public static final String TRACK_LB_ORIG_LIST = "OrigList";
    public static final String TRACK_LB_SNACKBAR = "Snack_Bar";
    public static final String TRACK_LB_PURCHASE_LIST_ERROR = "PurchaseListError";

    /**
     * In its download dialog, PdfTools passes a TRACK_CAT_ value first and a TRACK_ACTION_ value
     * second to Utils.setTracker.
     */
    public static final String TRACK_ACTION_CLICK = "Click";
    public static final String TRACK_ACTION_YES = "FB_Yes";
    public static final String TRACK_ACTION_LATER = "FB_Later";
    public static final String TRACK_ACTION_CANCEL = "FB_Cancel";
    public static final String TRACK_ACTION_EMAIL = "FB_Email";
    public static final String TRACK_ACTION_PURCHASED = "Purchased";
    public static final String TRACK_ACTION_PURCHASED_ERROR = "PurchasedError";
    public static final String TRACK_ACTION_SHARE_APP = "Share_App";
    public static final String TRACK_ACTION_EMAIL_MENU = "Email_Menu";
    public static final String TRACK_ACTION_EMAIL_DONATE = "Email_Donate";
    public static final String TRACK_ACTION_SHARE_ARTICLE_ORIGIN = "Share_Article_Origin";
    public static final String TRACK_ACTION_SHARE_ARTICLE_ANALOG = "Share_Article_Analog";
    public static final String TRACK_ACTION_PROOF_ANALOG = "ProofAnalog";
    public static final String TRACK_ACTION_REFUTE_ANALOG = "RefuteAnalog";
    public static final String TRACK_ACTION_SEARCH_QR_CANCEL = "SearchQrCancel";
    public static final String TRACK_ACTION_SEARCH_QR_SUCCESS = "SearchQrSuccess";
    public static final String TRACK_ACTION_MANUAL_DOWNLOAD_CANCEL = "ManualDownloadCancel";
    public static final String TRACK_ACTION_MANUAL_DOWNLOAD_SUCCESS = "ManualDownloadSuccess";
    public static final String TRACK_ACTION_ADD_ANALOG = "AddAnalog";
    public static final String TRACK_ACTION_NET_SEARCH = "ArticleNetSearch";
    public static final String TRACK_ACTION_CLIPBOARD = "ArticleClipboard";
    public static final String TRACK_ACTION_SEARCH_NAME = "SearchName";

    public static final String TRACK_LB_ANALOG_ADD_Success = "AddAnalogSuccess";
    public static final String TRACK_LB_ANALOG_ADD_CANCEL = "AddAnalogCancel";

    /**
     * Begins with a space, so a number placed directly before it stays separated from the text.
     */
    public static final String PRICE_FORMAT = " грн.";
    public static final long DURATION_PROGRESS_BAR = 350;

    /**
     * Declared as a boxed Integer rather than an int, so it is not inlined into readers and is
     * unboxed wherever an int is expected.
     */
    public static final Integer QUERY_LIMIT = 1000;

    public static final String TB_CAR_MARKS = "car_marks";
    public static final String TB_CAR_MODELS = "car_models";
    public static final String TB_AUTOPARTS_CATALOG = "tb_autoparts_catalog";

    public static final String PURCHASE_ITEMS = "PurchaseItems";

}
