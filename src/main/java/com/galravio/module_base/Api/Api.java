/*
 * Central table of server endpoints, each kept as a public static string for network code to pass
 * to the HTTP helpers. Every field except Ali_Login is non-final and can be reassigned from any
 * code. The four share prefixes are the ones initAppShare reassigns at runtime. String
 * concatenation turns a null baseUrl into "null", so an unset base would yield paths such as
 * "null/api/app/user/login".
 */
package com.galravio.module_base.Api;

import com.galravio.module_base.MyApp.BaseApp;

/**
 * 存放各种接口链接
 */

public class Api {
    /**
     * Every URL below is built from BaseApp.baseUrl once, when Api is first loaded. baseUrl must
     * be set before that, and later changes to it do not reach these strings. The four share
     * prefixes start as "" and are filled by GalraVioLib.initAppShare.
     */
    public static String invitation = "";     //我的邀请
    /**
     * Filled from the urlType "4" entry; invitation above comes from "3" and is cached as
     * invitationUrl.
     */
    public static String shareLive = "";      //直播分享
    /**
     * Filled from the urlType "1" entry and cached as shareNewsUrl.
     */
    public static String shareNews = "";      //新闻的 分享地址
    /**
     * Filled from the urlType "2" entry and cached as shareVideoUrl.
     */
    public static String shareVideo = "";     //视频的分享地址
    /**
     * App版本检查更新
     */
    public static String CheckUp = BaseApp.baseUrl + "/api/app/version/newsVersion";
    /**
     * Sits beside CheckUp under the same version path, differing only in the last segment.
     */
    public static String GetVersionInfo = BaseApp.baseUrl + "/api/app/version/currentVersion";
    //获取APP相关地址前缀
    public static String Get_SharePrefix = BaseApp.baseUrl + "/api/app/source/path";

    //上传浏览记录
    public static String Up_Browse = BaseApp.baseUrl + "/api/app/pageviews";

    // Channel
    public static String Home_GetClassificationChildren = BaseApp.baseUrl + "/api/app/column/list";
    //获取首页栏目分页
    public static String Home_GetClassificationChildrenForPage = BaseApp.baseUrl + "/api/app/column/listByPage";

    /**
     * Personal-news endpoints. Fact_UpFact sits directly under baseUrl without the /api/app
     * segment that its neighbours use.
     */
    public static String Fact_GetFactList = BaseApp.baseUrl + "/api/app/personalnews/list";
    public static String Fact_UpFact = BaseApp.baseUrl + "/personalnews/add";
    public static String Fact_Delete = BaseApp.baseUrl + "/api/app/personalnews/delete";
    public static String Fact_Like = BaseApp.baseUrl + "/api/app/personalnews/like";

    //活动模块
    public static String Event_GetEventList = BaseApp.baseUrl + "/api/app/activity/list";
    /**
     * Activity detail and voting endpoints share the /api/app/activity prefix with the list.
     */
    public static String Event_Info = BaseApp.baseUrl + "/api/app/activity/detail";
    public static String Event_Vote = BaseApp.baseUrl + "/api/app/activity/vote";

    // News         //新闻
    public static String GetDetails = BaseApp.baseUrl + "/api/app/column/releaseInfo";
    /**
     * Like and collection endpoints; their list variants appear under the user section as
     * LOVE_LIST and COLLECTION_LIST.
     */
    public static String News_Zan = BaseApp.baseUrl + "/api/app/love";
    public static String News_Collection = BaseApp.baseUrl + "/api/app/collection";


    //评论模块
    public static String GetCommentList = BaseApp.baseUrl + "/api/app/comment/list";
    /**
     * Shares the /api/app/comment prefix with GetCommentList.
     */
    public static String SendComment = BaseApp.baseUrl + "/api/app/comment/add";

    // Login
    public static String Login_PassWord = BaseApp.baseUrl + "/api/app/user/login";
    /**
     * Every login-flow endpoint below shares the /api/app/user prefix.
     */
    public static String Login_Shortcut = BaseApp.baseUrl + "/api/app/user/quickLogin";
    public static String Login_OtherQuickLogin = BaseApp.baseUrl + "/api/app/user/otherQuickLogin";
    public static String Login_OtherBindingPhone = BaseApp.baseUrl + "/api/app/user/otherBindingPhone";
    public static String Login_GetCode = BaseApp.baseUrl + "/api/app/user/sendAuthCode";
    public static String Login_GetImgCode = BaseApp.baseUrl + "/api/app/user/getImageCode";
    public static String Login_InitPassWord = BaseApp.baseUrl + "/api/app/user/initPwd";
    public static String Login_ForgetPassword = BaseApp.baseUrl + "/api/app/user/forgetPassword";
    public static String Login_LoinOut = BaseApp.baseUrl + "/api/app/user/logout";
    /**
     * Ali_Login is final, so unlike its neighbours it cannot be reassigned. Its initializer is not
     * a constant expression, so it is still built at class load.
     */
    public static final String Ali_Login = BaseApp.baseUrl + "/api/app/user/aLiLogin";
    //Mine     //用户
    public static String User_RefreshUser = BaseApp.baseUrl + "/api/app/user/refreshUser";
    //上传头像
    public static String User_UploadHeader = BaseApp.baseUrl + "/api/app/user/uploadHeader";
    /**
     * Profile update and inviter relation endpoints, both under /api/app/user.
     */
    public static String User_UpdateUserInfo = BaseApp.baseUrl + "/api/app/user/updateUserInfo";
    public static String User_RelationInviter = BaseApp.baseUrl + "/api/app/user/relationInviter";
    //我的邀请 邀请人列表
    public static String User_InviterList = BaseApp.baseUrl + "/api/app/user/InviterList";
    // 邀请详情
    public static String User_InviterInfo = BaseApp.baseUrl + "/api/app/user/InviterInfo";
    /**
     * Lists the current user's own facts, in contrast to the general Fact_GetFactList.
     */
    public static String User_Fact = BaseApp.baseUrl + "/api/app/personalnews/minelist";
    // 用户的个人中心左侧关注号列表
    public static String SUBSCRIPTIONNUMBER_LISTBYUSER = BaseApp.baseUrl + "/api/app/subscriptionnumber/listbyuser";
    // 收藏列表
    public static String COLLECTION_LIST = BaseApp.baseUrl + "/api/app/collection/list";
    // 点赞列表
    public static String LOVE_LIST = BaseApp.baseUrl + "/api/app/love/list";
    // 获取算和
    public static String USER_COUNT = BaseApp.baseUrl + "/api/app/user/count";
    // 兑换
    public static String USER_CHANGE = BaseApp.baseUrl + "/api/app/user/change";
    
    //事实号
    public static String PaE_GetSubscription_Recommend_List = BaseApp.baseUrl + "/api/app/subscriptionnumber/list";//推荐关注号
    /**
     * Paged variant of the recommended list above.
     */
    public static String PaE_GetSubscription_Recommend_News_List = BaseApp.baseUrl + "/api/app/subscriptionnumber/listByPage";//推荐关注号新闻
    //事实号新闻
    public static String PaE_GetSubscription_Recommend_News_List_ByUserId = BaseApp.baseUrl + "/api/app/subscriptionnumber/listByPageAndUserId";
    //根据父级标识标签查
    public static String PaE_GetSubscription_Classification_ByParentId = BaseApp.baseUrl + "/api/app/subscriptionnumber/classify";
    //查询全部栏目
    public static String PaE_GetSubscription_Classification = BaseApp.baseUrl + "/api/app/subscriptionnumber/classify/getAllChilren";
    //单个订阅号信息
    public static String PaE_GetSubscription_Info = BaseApp.baseUrl + "/api/app/subscriptionnumber/info";
    //点进单个事实新新闻列表
    public static String PaE_GetSubscription_Info_Rec = BaseApp.baseUrl + "/api/app/subscriptionnumber/listByPageAndSNId";
    
    /**
     * PaE_CommitAuthentication below also sits directly under baseUrl without the /api/app
     * segment.
     */
    public static String PaE_Subscription = BaseApp.baseUrl + "/api/app/subscriptionnumber/follow";     //订阅
    public static String PaE_GetAuthenticationStatus = BaseApp.baseUrl + "/api/app/subscriptionnumber/get";
    public static String PaE_CommitAuthentication = BaseApp.baseUrl + "/subscriptionnumber/add";
    //Net Ask Politics
    public static String POLITICS_UNIT = BaseApp.baseUrl + "/api/app/politics/unit";
    /**
     * The politics endpoints cover units, their classification, question lists and details,
     * asking, marking solved and replying.
     */
    public static String POLITICS_UNITCLASSIFY = BaseApp.baseUrl + "/api/app/politics/unitclassify";
    public static String POLITICS_LIST = BaseApp.baseUrl + "/api/app/politics/list";
    public static String POLITICS_POLITICSDETAIL = BaseApp.baseUrl + "/api/app/politics/politicsdetail";
    public static String POLITICS_CREATEQUESTION = BaseApp.baseUrl + "/api/app/politics/createquestion";
    public static String POLITICS_UPDATETOSOLVE = BaseApp.baseUrl + "/api/app/politics/updateToSolve";
    public static String POLITICS_CREATEREPLY = BaseApp.baseUrl + "/api/app/politics/createreply";
    //Search
    public static String Search = BaseApp.baseUrl + "/api/common/solr";
    //获取广告
    public static String Advert = BaseApp.baseUrl + "/api/app/advert";

    /**
     * Not grouped under a feature section; it shares the /api/app prefix.
     */
    public static String InvoiceMsg = BaseApp.baseUrl + "/api/app/bill/add";
    
    /**
     * Uses the /api/common prefix, like Search, rather than /api/app.
     */
    public static String WeatherInfo = BaseApp.baseUrl + "/api/common/weather/city";
    
    /**
     * Takes a city code and returns a column id, per its path.
     */
    public static String findColumnIdByCityCode = BaseApp.baseUrl + "/api/app/column/findColumnIdByCityCode";
    
    /**
     * City lookup endpoint under /api/app/city.
     */
    public static String cityGet = BaseApp.baseUrl + "/api/app/city/get";
    
}
