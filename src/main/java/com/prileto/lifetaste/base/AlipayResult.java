/*
 * Copies three string entries of a payment result map into fields that are read through getters.
 */
package com.prileto.lifetaste.base;

import java.util.Map;

/**
 * 支付宝支付结果: the map the Alipay SDK's payV2 returns, with the keys resultStatus (e.g.
 * "9000" paid, "8000" processing, "6001" cancelled), result and memo.
 */
public class AlipayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, the same as a map without these keys, so
        // getResultStatus must be null-checked before it is compared.
        if (rawResult == null) {
            return;
        }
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
}
