/*
 * Route path constants for ARouter navigation, held in an Activity class and a Fragment class.
 * Each path has the form "/group/Page", and its first segment is the module name
 * CheckModulePermissions extracts to decide access. "/module_news/PlayNewsActivity" is gated by
 * the news flag, while "/module_mine/..." and "/module_base/..." pass unchecked. ARouter takes
 * that first segment as the route group by default. A value here must equal the path registered on
 * its target, or navigation finds no route.
 */
package com.galravio.module_base.Api;

/**
 * The nested classes only group names. Each field is a compile-time constant, so the compiler
 * copies its value into every caller, and a change needs those callers rebuilt.
 */
public class ARouterPagePath {
    
    //Activity
    public static class Activity {
        //APP
        public final static String MainActivity = "/app/MainActivity";
        //Search
        public final static String SearchActivity = "/module_base/SearchActivity";
        //Web
        public final static String WebActivity = "/module_base/WebActivity";
        /**
         * module_base is not in the interceptor's gated list, so these base pages are always
         * reachable.
         */
        public final static String MoreDataListActivity = "/module_base/MoreDataListActivity";
        public final static String PositioningActivity = "/module_base/PositioningActivity";
        public final static String PlayImagesActivity = "/module_base/PlayImagesActivity";
        public final static String SmallProgramWebActivity = "/module_base/SmallProgramWebActivity";
        //Home
        public final static String ChannelActivity = "/module_home/ChannelActivity";
        //News
        public final static String PlayNewsActivity = "/module_news/PlayNewsActivity";
        //video
        public final static String PlayVideoActivity = "/module_video/PlayVideoActivity";
        //Live
        public final static String PlayLiveActivity = "/module_live/PlayLiveActivity";
        //Event
        public final static String EventActivity = "/module_event/EventActivity";
        /**
         * The interceptor sees only the group segment, so every module_event page depends on the
         * single Module_Event_Permission flag.
         */
        public final static String EventVoteActivity = "/module_event/EventVoteActivity";
        public final static String EventMsgActivity = "/module_event/EventMsgActivity";
        public final static String EventDataActivity = "/module_event/EventDataActivity";
        //直播碰撞
        public final static String PlayLiveEventActivity = "/module_live_event/PlayLiveEventActivity";
        //Fact
        public final static String FactMsgActivity = "/module_fact/FactMsgActivity";
        //Douyin
        public final static String DouYinActivity = "/module_douyin/DouYinActivity";
        //Pae Number
        public final static String SettledStatusActivity = "/module_pae_number/SettledStatusActivity";
        /**
         * All module_pae_number routes share the Module_Pae_Number_Permission flag.
         */
        public final static String Settled_V_Activity = "/module_pae_number/Settled_V_Activity";
        public final static String Settled_Institutions_Activity = "/module_pae_number/Settled_Institutions_Activity";
        public final static String ApplyForEntryActivity = "/module_pae_number/ApplyForEntryActivity";
        public final static String SubscriptionNumInfoActivity = "/module_pae_number/SubscriptionNumInfoActivity";
        public final static String SubscriptionNumMoreActivity = "/module_pae_number/SubscriptionNumMoreActivity";
        public final static String SubscriptionNumActivity = "/module_pae_number/SubscriptionNumActivity";
        //Net Ask Politics
        public final static String NetAskPoliticsActivity = "/module_net_ask_politics/NetAskPoliticsActivity";
        /**
         * All module_net_ask_politics routes are gated by Module_Net_Ask_Politics_Permission.
         */
        public final static String UnitDetailsActivity = "/module_net_ask_politics/UnitDetailsActivity";
        public final static String AllUnitsActivity = "/module_net_ask_politics/AllUnitsActivity";
        public final static String AdvisoryDetailsActivity = "/module_net_ask_politics/AdvisoryDetailsActivity";
        public final static String ConsultingQuestionsActivity = "/module_net_ask_politics/ConsultingQuestionsActivity";
        public final static String NoResponseActivity = "/module_net_ask_politics/NoResponseActivity";
        public final static String AlreadyResponseActivity = "/module_net_ask_politics/AlreadyResponseActivity";
        public final static String ResolvedActivity = "/module_net_ask_politics/ResolvedActivity";
        public final static String WriteBackActivity = "/module_net_ask_politics/WriteBackActivity";
        //广播
        public final static String PlayBroadcastActivity = "/module_broadcast/PlayBroadcastActivity";
        // Mine
        public final static String ChangeUserDataActivity = "/module_mine/ChangeUserDataActivity";
        /**
         * module_mine is not a gated name, so these user-settings pages never hit a permission
         * check.
         */
        public final static String BindingSettingActivity = "/module_mine/BindingSettingActivity";
        public final static String BindingPhoneActivity = "/module_mine/BindingPhoneActivity";
        public final static String ChangeBindingPhoneActivity = "/module_mine/ChangeBindingPhoneActivity";
        public final static String OnlyListActivity = "/module_mine/OnlyListActivity";
        
        // Login
        public final static String LoginActivity = "/module_login/LoginActivity";
        /**
         * module_login is gated, so without Module_Login_Permission even the login pages are
         * interrupted.
         */
        public final static String Login_Forget_Pwd_Activity = "/module_login/Login_Forget_Pwd_Activity";
        public final static String Login_BindPhoneActivity = "/module_login/Login_BindPhoneActivity";
        public final static String Login_InitPwd_Activity = "/module_login/Login_InitPwd_Activity";
    }
    
    
    //Fragment
    public static class Fragment {
        //Web
        public final static String WebViewFragment = "/module_base/WebViewFragment";
        /**
         * The first segment is module_base here as well, so these routes never meet a permission
         * flag.
         */
        public final static String VideoGridFragment = "/module_base/VideoGridFragment";
        public final static String PlayWebFragment = "/module_base/PlayWebFragment";
        public final static String ComponentViewFragment = "/module_base/ComponentViewFragment";
        public final static String ComponentGroupViewFragment = "/module_base/ComponentGroupViewFragment";
        //Fact
        public final static String FactFragment = "/module_fact/FactFragment";
        /**
         * Same group as FactMsgActivity, with module_fact as the first segment.
         */
        public final static String XCFactFragment = "/module_fact/XCFactFragment";
        public final static String FactListFragment = "/module_fact/FactListFragment";
        public final static String CentreFragment = "/module_fact/CentreFragment";
        //Pae Number
        public final static String SubscriptionNumFragment = "/module_pae_number/SubscriptionNumFragment";
        /**
         * Same group as the subscription activities, with module_pae_number as the first segment.
         */
        public final static String SubscriptionNewsListFragment = "/module_pae_number/SubscriptionNewsListFragment";
        public final static String SubMoreGridDataFragment = "/module_pae_number/SubMoreGridDataFragment";
        public final static String SubscriptionNumMoreStyleFragment = "/module_pae_number/SubscriptionNumMoreStyleFragment";
        //Net Ask Politics
        public final static String NetAskPoliticsFragment = "/module_net_ask_politics/NetAskPoliticsFragment";
        // comment
        public final static String CommentFragment = "/module_comment/CommentFragment";
        //event
        public final static String EventFragment = "/module_event/EventFragment";
        //video
        public final static String VideoFragment = "/module_video/VideoFragment";
        // Login
        public final static String Login_Shortcut = "/module_login/login/Shortcut";
        /**
         * Three levels deep, but split("/")[1] is still "module_login", so the login flag governs
         * these routes too.
         */
        public final static String Login_PassWord = "/module_login/login/PassWord";
    }
}
