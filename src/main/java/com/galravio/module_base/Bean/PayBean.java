/*
 * Container for payment events; its single nested class carries the pay result code that
 * WXPayEntryActivity posts on EventBus.
 */
package com.galravio.module_base.Bean;

/**
 * 支付相关事件
 */
public class PayBean {

    /**
     * 微信支付结果 (EventBus): statusCode 为微信 errCode, 0 成功 / -1 错误 / -2 取消
     */
    public static class WXPayStatusBean {

        private int statusCode;

        /**
         * The no-arg constructor leaves statusCode at 0, which is the success code listed above,
         * so an unset bean reads as success.
         */
        public WXPayStatusBean() {
        }

        public WXPayStatusBean(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }
    }
}
