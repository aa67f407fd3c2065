/*
 * Carries one author's profile text and picture plus two flags, whether the viewer follows the
 * author and whether the author is an expert, as plain fields with unchecked accessors.
 */
package com.prileto.lifetaste.bean;

public class AttentionBean {

    private String AuthorMemberAccount;
    private String Introdution;
    /**
     * Both booleans start false, so an instance that was never filled in reads as not followed and
     * not an expert.
     */
    private boolean IsAttention;
    private String Name;
    private String PhotoUrl;
    private boolean IsExpert;

    public String getAuthorMemberAccount() {
        return AuthorMemberAccount;
    }

    public void setAuthorMemberAccount(String AuthorMemberAccount) {
        this.AuthorMemberAccount = AuthorMemberAccount;
    }

    public String getIntrodution() {
        return Introdution;
    }

    public void setIntrodution(String Introdution) {
        this.Introdution = Introdution;
    }

    /**
     * The setter overwrites the state with the value passed in; there is no toggle, so a caller
     * flipping it must read the current value first.
     */
    public boolean isAttention() {
        return IsAttention;
    }

    public void setAttention(boolean Attention) {
        IsAttention = Attention;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public boolean isExpert() {
        return IsExpert;
    }

    public void setExpert(boolean expert) {
        IsExpert = expert;
    }
}
