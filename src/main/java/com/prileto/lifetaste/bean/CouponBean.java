/*
 * Holds one coupon's data as fields with plain getters and setters; values are stored as given,
 * with no validation or derived state. Nothing here checks Amount against OrderMinAmount or
 * compares the use period with the current time.
 */
package com.prileto.lifetaste.bean;

/**
 * 优惠券
 */
public class CouponBean {
    private int Id;
    private String CouponCode;
    private String Title;
    private String CouponType;
    /**
     * Amount and OrderMinAmount are ints, so only whole amounts can be held.
     */
    private int Amount;
    private int OrderMinAmount;
    /**
     * StartUseTime and EndUseTime are kept as raw strings; no format is parsed or enforced here,
     * so any comparison of them is left to callers.
     */
    private String StartUseTime;
    private String EndUseTime;
    private String Memo;
    private String SupportProduct;
    /**
     * SupportId and SupportType are independent fields, and setting one leaves the other
     * unchanged.
     */
    private int SupportId;
    private String SupportType;
    private boolean IsUse;


    /**
     * Reads IsUse; the accessor pair drops the Is prefix, as isUse and setUse.
     */
    public boolean isUse() {
        return IsUse;
    }

    public void setUse(boolean use) {
        IsUse = use;
    }

    public String getSupportType() {
        return SupportType;
    }

    public void setSupportType(String supportType) {
        SupportType = supportType;
    }

    public int getSupportId() {
        return SupportId;
    }

    public void setSupportId(int supportId) {
        SupportId = supportId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getCouponCode() {
        return CouponCode;
    }

    public void setCouponCode(String couponCode) {
        CouponCode = couponCode;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCouponType() {
        return CouponType;
    }

    public void setCouponType(String couponType) {
        CouponType = couponType;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public int getOrderMinAmount() {
        return OrderMinAmount;
    }

    public void setOrderMinAmount(int orderMinAmount) {
        OrderMinAmount = orderMinAmount;
    }

    public String getStartUseTime() {
        return StartUseTime;
    }

    public void setStartUseTime(String startUseTime) {
        StartUseTime = startUseTime;
    }

    public String getEndUseTime() {
        return EndUseTime;
    }

    public void setEndUseTime(String endUseTime) {
        EndUseTime = endUseTime;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getSupportProduct() {
        return SupportProduct;
    }

    public void setSupportProduct(String supportProduct) {
        SupportProduct = supportProduct;
    }
}
