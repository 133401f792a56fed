/*
 * Read-only user response: the reply's status and desc, and data holding the account profile.
 * Fields are private and have no setters or constructors that take values, so they are filled only
 * by reflection-based parsing or stay at their defaults. Every getter returns its field unchanged.
 */
package com.galravio.module_base.Bean;

/**
 * 用户信息 (user/refreshUser, user/aLiLogin ...)
 */
public class UserBean {

    private int status;
    private String desc;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Five int codes that this class gives no meaning to; a missing value reads as 0.
         */
        private int userUseFlag;
        private int userStatus;
        private int userSource;
        private int userSex;
        private int osType;
        /**
         * Token and ids are strings; userCreattime is a string too, unlike the long times in other
         * beans.
         */
        private String userToken;
        private String userNick;
        private String userSign;
        private String userHeadPath;
        private String userPhone;
        private String userEmail;
        private String userInvitation;
        private String userName;
        private String userId;
        private String userCreattime;
        /**
         * These open-id names match the weCatOpenId and qqOpenId change types listed in
         * UserDataChangeEB.
         */
        private String weCatOpenId;
        private String qqOpenId;
        private String iconUrl;

        public int getUserUseFlag() {
            return userUseFlag;
        }

        public int getUserStatus() {
            return userStatus;
        }

        public int getUserSource() {
            return userSource;
        }

        public int getUserSex() {
            return userSex;
        }

        public int getOsType() {
            return osType;
        }

        public String getUserToken() {
            return userToken;
        }

        public String getUserNick() {
            return userNick;
        }

        public String getUserSign() {
            return userSign;
        }

        public String getUserHeadPath() {
            return userHeadPath;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getUserEmail() {
            return userEmail;
        }

        public String getUserInvitation() {
            return userInvitation;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserCreattime() {
            return userCreattime;
        }

        public String getWeCatOpenId() {
            return weCatOpenId;
        }

        public String getQqOpenId() {
            return qqOpenId;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
