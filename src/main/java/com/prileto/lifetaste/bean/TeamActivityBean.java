/*
 * Plain getter/setter holder for one prize: its level, name and picture URL.
 */
package com.prileto.lifetaste.bean;

/**
 * 团队活动奖品信息
 */
public class TeamActivityBean {
    /**
     * A primitive int, so an unset level reads as 0 rather than null.
     */
    private int PrizeLev;
    private String PrizeName;
    private String PrizePhotoUrl;

    public int getPrizeLev() {
        return PrizeLev;
    }

    public void setPrizeLev(int prizeLev) {
        PrizeLev = prizeLev;
    }

    public String getPrizeName() {
        return PrizeName;
    }

    public void setPrizeName(String prizeName) {
        PrizeName = prizeName;
    }

    public String getPrizePhotoUrl() {
        return PrizePhotoUrl;
    }

    public void setPrizePhotoUrl(String prizePhotoUrl) {
        PrizePhotoUrl = prizePhotoUrl;
    }
}
