/*
 * Holds the app's server endpoints as string constants. Some are used as they are, some end in
 * "=", "?" or "/" so that a value or query string is appended directly, and some carry a "%@"
 * marker in the path where an id goes.
 */
package com.android.nengjian.util;

public class URLUtils {

    //查看是否需要更新版本
    public static final String UPDATE_VERSION = "http://api.infoapp.example/news/apkversion/?versioncode=";
    //获取版本更新信息
    public static final String UPDATA_VERSION_NEW = "http://www.infoapp.example/api/v1/app/download";

    public static final String SUBJECT_URL = "https://api.infoapp.example/v1/info/server/topic";

    public static final String GET_LAUNCH_AD_URL = "https://api.infoapp.example/v1/info/android/launch-ad";

    public static final String GET_PASSWORD_URL = "https://api.infoapp.example/v1/info/android/session/password";

    /**
     * Ends with "tagId=", so the tag id is appended directly. GET_SEARCH likewise takes the query
     * after "q=", and that query must be URL-encoded.
     */
    public static final String GET_NEWS_SPECIAL_URL = "https://api.infoapp.example/v2/info/android/news/special?tagId=";

    /**
     * Ends with "?", so query parameters are appended right after it with no further separator.
     */
    public static final String GET_NZM_URL = "https://api.infoapp.example/v1/info/android/session/auth-code?";

    public static final String GET_REGISTRER_URL = "https://api.infoapp.example/v1/info/android/session/signup";

    public static final String GET_LOGIN_URL = "https://api.infoapp.example/v1/info/android/session/signin";

    /**
     * 获得某一标签的最新新闻
     */
    public static final String GET_LABLES_NEWS = "https://api.infoapp.example/v1/info/android/labels/%@/news";

    /**
     * 获得热门标签
     */
    public static final String GET_HOT_LABLES = "https://api.infoapp.example/v1/info/android/hot-labels";

    public static final String GET_SEARCH = "https://api.infoapp.example/v1/info/android/search?q=";

    /**
     * "%@" is not a java.util.Formatter conversion, so passing this template to String.format
     * throws UnknownFormatConversionException. The marker has to be replaced as plain text, for
     * example with String.replace; replacing it with "42" turns the path into professors/42/news.
     */
    public static final String GET_COLUMN = "https://api.infoapp.example/v1/info/server/professors/%@/news";

    /**
     * Ends with "/", so the appended topic id forms the last path segment.
     */
    public static final String GET_TOPIC = "https://api.infoapp.example/v1/info/android/topic/";

    public static final String GET_RECOMMEND_URL = "https://api.infoapp.example/v1/info/android/push-log";

    public static final String GET_DATA_URL = "https://api.infoapp.example/v1/info/android/data-index";

    public static final String GET_CONTACT_URL = "https://api.infoapp.example/v1/info/android/contact-us";

    public static final String GET_FEEDBACK_URL = "https://api.infoapp.example/v1/info/android/advice";

    public static final String GET_HANDLER_URL = "https://api.infoapp.example/v1/info/android/favorite";

    /**
     * Needs two steps: the news id replaces "%@" in the path, and the query parameters follow the
     * trailing "?".
     */
    public static final String GET_IS_FAV_URL = "https://api.infoapp.example/v1/info/android/news/%@/is-favorite?";

    /**
     * Ends with "?", so query parameters are appended without another separator.
     */
    public static final String GET_ALL_FAV_URL = "https://api.infoapp.example/v1/info/android/favorite?";

    public static final String GET_INFORMATION_TAGS_URL = "https://api.infoapp.example/v1/info/server/news/tags";

    /**
     * The detail and comment endpoints share the same "%@" news id slot, so the same id fills
     * both.
     */
    public static final String GET_INFORMATION_DETAIL_URL = "https://api.infoapp.example/v1/info/android/news/%@";

    public static final String GET_INFORMATION_COMMENT_URL = "https://api.infoapp.example/v1/info/android/news/%@/comment";

    public static final String GET_ZHIKU_URL = "https://api.infoapp.example/v1/info/android/think-tank";

    /**
     * Think-tank detail and comments use their "%@" slot the same way as the news endpoints above.
     */
    public static final String GET_ZHIKU_Detail_URL = "https://api.infoapp.example/v1/info/android/think-tank/%@";

    public static final String GET_ZHIKU_Comments_URL = "https://api.infoapp.example/v1/info/android/think-tank/%@/think-tank-comment";

    public static final String GET_TOKEN_URL = "https://api.infoapp.example/v1/info/android/device-token";

    /**
     * The value appended after the trailing slash forms the last path segment.
     */
    public static final String GET_INFORMATION_DETAIL_READCOUNT_URL = "https://api.infoapp.example/news/getreadnum/";

    public static final String REAL_NZM = "https://www.infoapp.example/api/v1/users/sendcellphonecode";

    /**
     * Already carries a query string, so any further parameter must start with "&", not "?".
     */
    public static final String REAL_NZM_PICTURE = "https://www.infoapp.example/api/v1/users/captcha?refresh=1";
    /**
     * 认证
     **/
    public static final String REAL_ALL_INFORMATION = "https://www.infoapp.example/api/v1/users/certificatemanage";

    /**
     * 判断用户是否已经认证
     **/
    public static final String IS_REAL_INFORMATION = "https://www.infoapp.example/api/v1/users/getuserstatus";
    /**
     * 更换头像
     */
    public static  final  String CHANGE_HEAD_PHOTO = "https://www.infoapp.example/api/v1/users/changephoto";

    /***项目融资***/
    public static final String REAL_INFORMATION_IMAGE = "https://www.infoapp.example/api/v1/projects/uploadimg";

    /**
     * 融资项目列表
     **/
    public static final String FINANCIAL_LIST_URL = "https://www.infoapp.example/api/v1/projects/appindex";
    /**
     * 融资项目列表更多数据
     **/
    public static final String FINANCIAL_LIST_MORE_URL = "https://www.infoapp.example/api/v1/projects/appajaxlist/0/";
    /**
     * 融资项目详情列表
     **/
    public static final String FINANCIAL_LIST_DETAIL_URL = "https://www.infoapp.example/api/v1/projects/appdetail/";

    /**
     * 融资活动列表
     **/
    public static final String FINANCIAL_ACTIVE_LIST_URL = "https://www.infoapp.example/api/v1/activities/list";
    /**
     * 融资活动详情列表
     **/
    public static final String FINANCIAL_ACTIVE_DETAIL_URL = "https://www.infoapp.example/api/v1/activities/detail/";


    //数据界面
    public static final String DATA_URL = "https://appdata.infoapp.example";
}
