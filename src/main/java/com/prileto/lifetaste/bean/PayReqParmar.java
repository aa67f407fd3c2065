/*
 * Holder for five payment-request strings: a nonce, a timestamp, a prepay id, a signature and an
 * order number, each stored and returned unchanged.
 */
package com.prileto.lifetaste.bean;

public class PayReqParmar {

    private String NonceStr;
    /**
     * TimeStamp is kept as a String, not a number, so it is handed back exactly as it was set.
     */
    private String TimeStamp;
    private String Prepay_id;
    private String Sign;
    private String Order_sn;

    public String getNonceStr() {
        return NonceStr;
    }

    public void setNonceStr(String nonceStr) {
        NonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    public String getPrepay_id() {
        return Prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        Prepay_id = prepay_id;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public String getOrder_sn() {
        return Order_sn;
    }

    public void setOrder_sn(String order_sn) {
        Order_sn = order_sn;
    }
}
