/*
 * Wraps the key-value map returned by the pay call into three read-only string fields; a null map
 * leaves all three null.
 */
package com.galravio.module_base.Bean;

import java.util.Map;

/**
 * 支付宝支付结果 (PayTask.payV2 的返回). resultStatus "9000" 为支付成功
 */
public class ALiPayResultBean {

    private String resultStatus;
    private String result;
    private String memo;

    public ALiPayResultBean(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Missing keys also give null through Map.get, so callers must null-check resultStatus
        // before comparing it with "9000".
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
