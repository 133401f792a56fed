/*
 * Holds the app's configurable resources as mutable static fields grouped into nested classes:
 * resource ids for dimensions, colours, drawables and mipmaps, literal hex colours, label strings
 * and boolean flags. The one method, getMineBottomList, builds the mine-page button list from this
 * state. An assigned AppOther.mineButtonList wins; otherwise AppOther.mineButtonListStyle chooses
 * between the tables MineBottomAllocation and MineBottomAllocationDefault. Every field is public
 * and non-final, so any code can replace a value, and the method uses whatever is set at the
 * moment it is called.
 */
package com.galravio.module_base.MyApp;

import com.galravio.module_base.Bean.MineBottomBean;
import com.galravio.module_base.R;
import com.galravio.module_base.utils.ListUtil;

import java.util.List;

public class AppResource {

    /**
     * 我的页面按钮组
     * 已设置 mineButtonList 时直接使用，否则按样式生成
     */
    public static List<MineBottomBean> getMineBottomList() {
        // An assigned list is returned as the same instance, not a copy, so later calls see any
        // change a caller makes to it, and the style setting is ignored.
        if (AppOther.mineButtonList != null) {
            return AppOther.mineButtonList;
        }
        // Only a style equal to mineButtonListStyle_old (1 as initialised) selects the old table.
        // With the initial values (style 0, list null) this check fails and control falls through
        // to the default table.
        if (AppOther.mineButtonListStyle == AppOther.mineButtonListStyle_old) {
            // Eight entries in a fixed order, each an icon id, label and type triple taken from
            // MineBottomAllocation. In that table settingType is 1 and the other seven types are
            // 0.
            return ListUtil.getInstance()
                    .addParam(new MineBottomBean(MineBottomAllocation.userDataImg, MineBottomAllocation.userDataName, MineBottomAllocation.userDataType))
                    .addParam(new MineBottomBean(MineBottomAllocation.userPopularizeImg, MineBottomAllocation.userPopularizeName, MineBottomAllocation.userPopularizeType))
                    .addParam(new MineBottomBean(MineBottomAllocation.userFactImg, MineBottomAllocation.userFactName, MineBottomAllocation.userFactType))
                    .addParam(new MineBottomBean(MineBottomAllocation.authenticationImg, MineBottomAllocation.authenticationName, MineBottomAllocation.authenticationType))
                    .addParam(new MineBottomBean(MineBottomAllocation.settingImg, MineBottomAllocation.settingName, MineBottomAllocation.settingType))
                    .addParam(new MineBottomBean(MineBottomAllocation.contactUsImg, MineBottomAllocation.contactUsName, MineBottomAllocation.contactUsType))
                    .addParam(new MineBottomBean(MineBottomAllocation.fontSizeImg, MineBottomAllocation.fontSizeName, MineBottomAllocation.fontSizeType))
                    .addParam(new MineBottomBean(MineBottomAllocation.feedbackImg, MineBottomAllocation.feedbackName, MineBottomAllocation.feedbackType))
                    .build();
        }
        // Any style value other than mineButtonListStyle_old ends up here, including
        // mineButtonListStyle_default and an unlisted number such as 5. The entries match the
        // branch above in the same order but read MineBottomAllocationDefault, where all eight
        // types are 0.
        return ListUtil.getInstance()
                .addParam(new MineBottomBean(MineBottomAllocationDefault.userDataImg, MineBottomAllocationDefault.userDataName, MineBottomAllocationDefault.userDataType))
                .addParam(new MineBottomBean(MineBottomAllocationDefault.userPopularizeImg, MineBottomAllocationDefault.userPopularizeName, MineBottomAllocationDefault.userPopularizeType))
                .addParam(new MineBottomBean(MineBottomAllocationDefault.userFactImg, MineBottomAllocationDefault.userFactName, MineBottomAllocationDefault.userFactType))
                .addParam(new MineBottomBean(MineBottomAllocationDefault.authenticationImg, MineBottomAllocationDefault.authenticationName, MineBottomAllocationDefault.authenticationType))
                .addParam(new MineBottomBean(MineBottomAllocationDefault.settingImg, MineBottomAllocationDefault.settingName, MineBottomAllocationDefault.settingType))
                .addParam(new MineBottomBean(MineBottomAllocationDefault.contactUsImg, MineBottomAllocationDefault.contactUsName, MineBottomAllocationDefault.contactUsType))
                .addParam(new MineBottomBean(MineBottomAllocationDefault.fontSizeImg, MineBottomAllocationDefault.fontSizeName, MineBottomAllocationDefault.fontSizeType))
                .addParam(new MineBottomBean(MineBottomAllocationDefault.feedbackImg, MineBottomAllocationDefault.feedbackName, MineBottomAllocationDefault.feedbackType))
                .build();
    }

    /**
     * Flags and content settings read at run time. The dimension fields hold R.dimen ids, so they
     * must be resolved through Resources before they are used as pixel sizes, and the column ids
     * are plain strings. mineButtonListStyle starts at mineButtonListStyle_default, and
     * getMineBottomList compares it with mineButtonListStyle_old. mineButtonList stays null until
     * assigned, and only while it is null do the style-based tables apply.
     */
    public static class AppOther {
        /**
         * 新闻列表图片圆角半径
         */
        public static int newsList_Pic_Radius = R.dimen.dp_3;

        /**
         * 我的页面底部按钮组样式
         * 默认
         */
        public static int mineButtonListStyle_default = 0;


        /**
         * 我的页面底部按钮组样式
         * 旧版本样式
         */
        public static int mineButtonListStyle_old = 1;

        /**
         * 我的页面底部按钮组样式
         */
        public static int mineButtonListStyle = mineButtonListStyle_default;

        /**
         * 方便调试
         */
        public static boolean Debug = false;

        /**
         * 分享是否带有时间限制
         */
        public static boolean xhTimeRule = false;


        /**
         * 默认时间规则
         */
        public static boolean timeRuleDefault = true;

        /**
         * true : 当前时间大于文章创建时间 (外链 - 创建时间限制)
         * false : 不限制
         */
        public static boolean outerLinkCreateTime = true;

        /**
         * 外链 - 文章浏览量限制
         */
        public static boolean outerLinkPageView = true;


        /**
         * 图集 - 文章浏览量限制
         */
        public static boolean atlasPageView = true;

        /**
         * 视频 - 文章浏览量限制
         */
        public static boolean videoPageView = true;

        /**
         * 是否显示阅览栏目
         */
        public static boolean isShowReadingNewspapers = false;

        /**
         * 是否显示阅览
         */
        public static boolean isShowReading = true;

        /**
         * 首页标题图片 - 宽度
         */
        public static int Home01_titleImg_Width = R.dimen.dp_90;

        /**
         * 首页标题图片 - 高度
         */
        public static int Home01_titleImg_Height = R.dimen.dp_20;

        /**
         * 首页标题图片 - 宽度
         */
        public static int HomeDefault_titleImg_Width = R.dimen.dp_90;

        /**
         * 首页栏目id
         */
        public static String HomeColumnId = "2586789963369310456";

        /**
         * 视频栏目id
         */
        public static String VideoColumnId = "271079258972968748";

        /**
         * 便民（服务）栏目id
         */
        public static String ServiceColumnId = "2942472558791407273";

        /**
         * 直播栏目Id
         */
        public static String LiveColumnId = "";

        /**
         * 我的页面按钮组
         */
        public static List<MineBottomBean> mineButtonList;
    }


    /**
     * Theme colours in two forms: the int fields hold R.color ids that must be resolved through
     * Resources, and the String fields hold hex text in #RRGGBB form, which Color.parseColor
     * accepts.
     */
    public static class AppColor {
        public static int app_theme_color = R.color.app_theme_color;
        public static int app_theme_assistant_color = R.color.app_theme_assistant_color;
        public static int app_theme_the_body_text_color = R.color.app_theme_the_body_text_color;
        public static int app_theme_assist_text_color = R.color.app_theme_assist_text_color;
        public static int app_theme_assist_line_color = R.color.app_theme_assist_line_color;
        public static int app_theme_white_color = R.color.app_theme_white_color;

        /**
         * Tab colours for the selected text, the unselected text and the indicator line, kept as
         * hex strings rather than resource ids.
         */
        public static String tab_SelectColor = "#2F2F2F";
        public static String tab_UnSelectColor = "#656565";
        public static String tab_LineColor = "#FFA341";

        /**
         * Also hex strings rather than resource ids, so replacing one needs a colour string and
         * not an R.color value.
         */
        public static String comment_user_nameColor = "#5B82E4";
        public static String position_pop_cityNameColor = "#FF5F5F";
    }

    public static class AppDrawable {

        /**
         * Drawable resource ids for backgrounds. Reassigning a field swaps the drawable for any
         * code that reads the field after the change.
         */
        public static int app_color = R.drawable.background_app_color;
        public static int app_theme_button_bg_radius_2 = R.drawable.app_theme_button_bg_radius_2;
        public static int app_theme_button_bg_radius_4 = R.drawable.app_theme_button_bg_radius_4;
        public static int app_theme_button_bg_radius_5 = R.drawable.app_theme_button_bg_radius_5;
        public static int app_theme_button_bg_radius_20 = R.drawable.app_theme_button_bg_radius_20;
        public static int app_theme_button_bg_radius_25 = R.drawable.app_theme_button_bg_radius_25;
        public static int app_theme_button_bg_radius_40 = R.drawable.app_theme_button_bg_radius_40;
        public static int app_theme_button_bg_left_radius_100 = R.drawable.app_theme_button_bg_left_radius_100;
        public static int app_theme_button_bg_gradient_radius_8 = R.drawable.app_theme_button_bg_gradient_radius_8;
        public static int app_theme_button_bg_gradient_radius_40 = R.drawable.app_theme_button_bg_gradient_radius_40;

        /**
         * Separate drawable ids for the two login button states, clickable and not clickable, so a
         * restyle has to replace both fields.
         */
        public static int app_login_button_default_bg_canClick = R.drawable.can_login_butback_radius_default;
        public static int app_login_button_default_bg_canNotClick = R.drawable.can_not_login_butback_radius_default;

        /**
         * Indicator drawable ids for two tab strips, one for the login dialog and one for video
         * tabs.
         */
        public static int tab_loginDialog_indicator = R.drawable.tab_indicator_01;
        public static int video_tab_indicator_style = R.drawable.tab_indicator_white;

    }

    /**
     * Mipmap resource ids for images used across screens. Every field except app_logo and
     * home_title_name starts at an R.mipmap id.
     */
    public static class AppMipmap {
        public static int perch_pic_small = R.mipmap.perch_pic_small;
        public static int perch_pic_big = R.mipmap.perch_pic_big;

        /**
         * Has no initializer, so it reads 0 until some code assigns it. Android never issues 0 as
         * a resource id, so it must be set before it is used as an image.
         */
        public static int app_logo;


        /**
         * 标题logo
         */
        public static int home_title_icon = R.mipmap.home_logo;

        /**
         * 标题name
         */
        public static int home_title_name = -99;

        /**
         * 个人中心背景
         */
        public static int mine_bg = R.mipmap.me_beijing;

        /**
         * 爆料列表 - 发布按钮img
         */
        public static int fragment_fact_list_toUpFact_img = R.mipmap.up_fact;


        /**
         * 输入邀请码页面背景
         */
        public static int input_invitation_code_page_back = R.mipmap.input_invitation_code_page_back;

        /**
         * 邀请记录页面背景
         */
        public static int invitation_record_back = R.mipmap.invitation_record_back;

        /**
         * 我的邀请码页面背景
         */
        public static int my_invitation_code_back = R.mipmap.my_invitation_code_back;

        /**
         * 登录页面背景
         */
        public static int login_bg = R.mipmap.login_back;

        /**
         * 播放页面发送评论按钮img
         */
        public static int play_news_send_img = R.mipmap.playnews_sendcomment;


        /**
         * 网络问政icon
         */
        public static int NaP_tiww = R.mipmap.tiww;


        /**
         * 脚本 - 音频 - 标签Img
         */
        public static int ScriptStyle_BroadCast_Sign = R.mipmap.broadcast_sign;

        /**
         * 脚本 - 直播 - 标签Img
         */
        public static int ScriptStyle_TvLive_Sign = R.mipmap.tvlive_sign;

        /**
         * 活动列表 - 进行中
         */
        public static int event_list_in_progress = R.mipmap.event_in_progress;

        /**
         * 活动列表 - 已停止
         */
        public static int event_list_state_stop = R.mipmap.event_state_stop;

        /**
         * 已订阅
         */
        public static int is_subscription = R.mipmap.is_subscription;

        /**
         * 未订阅
         */
        public static int no_subscription = R.mipmap.no_subscription;


        public static int subNum_Info_include_bg = R.mipmap.sub_num_info_bg;
    }

    /**
     * Display text kept as Java literals rather than string resources, so the values are not
     * localised through Android resources, and changing one means reassigning the field.
     */
    public static class AppString {
        /**
         * 爆料页面标题
         */
        public static String fact_data_name = "报料";

        /**
         * 我的页面底部
         */
        public static String mine_aboutUs_bottom_msg = "示例信息技术";

        /**
         * 默认地区
         */
        public static String position_default_name = "郑州市";

        /**
         * 便民标题
         */
        public static String service_titleName = "便民";

        /**
         * 网络问政标题
         */
        public static String netAskPolitics_Title_Name = "网络问政";

        /**
         * 视频标题
         */
        public static String video_title_text = "视频";

        /**
         * 订阅号
         */
        public static String subscription_Title_Name = "公众号";
    }

    /**
     * 我的页面 - 按钮组 - 默认样式
     */
    public static class MineBottomAllocationDefault {
        /**
         * Each button is three consecutive fields: icon mipmap id, label and type.
         * getMineBottomList reads these eight triples in this order for every style except the old
         * one, and every type here is 0.
         */
        public static int userDataImg = R.mipmap.me_geren;
        public static String userDataName = "个人资料";
        public static int userDataType = 0;

        public static int userPopularizeImg = R.mipmap.me_tuiguang;
        public static String userPopularizeName = "我的推广";
        public static int userPopularizeType = 0;

        public static int userFactImg = R.mipmap.me_baoliao;
        public static String userFactName = "我的爆料";
        public static int userFactType = 0;

        public static int authenticationImg = R.mipmap.me_renzheng;
        public static String authenticationName = "申请入驻";
        public static int authenticationType = 0;

        public static int settingImg = R.mipmap.me_shezhi;
        public static String settingName = "设置";
        public static int settingType = 0;

        public static int contactUsImg = R.mipmap.me_guanyu;
        public static String contactUsName = "关于我们";
        public static int contactUsType = 0;

        public static int fontSizeImg = R.mipmap.me_zihao;
        public static String fontSizeName = "正文字号";
        public static int fontSizeType = 0;

        public static int feedbackImg = R.mipmap.me_fankui;
        public static String feedbackName = "意见反馈";
        public static int feedbackType = 0;
    }

    /**
     * 我的页面 - 按钮组 - 旧版本样式
     */
    public static class MineBottomAllocation {
        /**
         * Same labels and order as MineBottomAllocationDefault but with different icons. These are
         * read only when mineButtonListStyle equals mineButtonListStyle_old.
         */
        public static int userDataImg = R.mipmap.mine_usermsg;
        public static String userDataName = "个人资料";
        public static int userDataType = 0;

        public static int userPopularizeImg = R.mipmap.mine_popularize;
        public static String userPopularizeName = "我的推广";
        public static int userPopularizeType = 0;

        public static int userFactImg = R.mipmap.mine_newspromotion;
        public static String userFactName = "我的爆料";
        public static int userFactType = 0;

        public static int authenticationImg = R.mipmap.mine_authentication;
        public static String authenticationName = "申请入驻";
        public static int authenticationType = 0;

        public static int settingImg = R.mipmap.mine_setting;
        public static String settingName = "设置";
        /**
         * The only non-zero type in either table, so in the old style the settings button is the
         * one entry whose type differs.
         */
        public static int settingType = 1;

        public static int contactUsImg = R.mipmap.mine_aboutus;
        public static String contactUsName = "关于我们";
        public static int contactUsType = 0;

        public static int fontSizeImg = R.mipmap.mine_fontsize;
        public static String fontSizeName = "正文字号";
        public static int fontSizeType = 0;

        public static int feedbackImg = R.mipmap.mine_feedback;
        public static String feedbackName = "意见反馈";
        public static int feedbackType = 0;
    }

    /**
     * 默认提示图
     */
    public static class PromptImg {
        /**
         * Plain mipmap ids that code reads at the time of use, so reassigning a field changes the
         * image from then on.
         */
        public static int wpl = R.mipmap.wpl;
        public static int wsc = R.mipmap.wsc;
        public static int wsj = R.mipmap.wsj;
        public static int wss = R.mipmap.wss;
        public static int wwl = R.mipmap.wwl;
        public static int wxx = R.mipmap.wxx;

        public static int wdl = R.mipmap.wdl;
    }
}
