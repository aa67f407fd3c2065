/*
 * Plain holder for one expert's profile: a member token, name, photo, description, contact and
 * hospital strings, a type, two integers and one flag. It has no logic. Unlike CommentBean it does
 * not implement Serializable, so Java serialization of an instance throws
 * NotSerializableException.
 */
package com.prileto.lifetaste.bean;

public class ExpertBean {

    private String MemberToken;
    private String Name;
    private String PhotoUrl;
    private String Description;
    private String Phone;
    private String Sex;
    private String Hospital;
    private String Type;
    /**
     * Sort and AnswerNum are ints that default to 0 when never set, and this class puts no range
     * on them.
     */
    private int Sort;
    private int AnswerNum;
    /**
     * The accessors for IsRequestion drop the Is prefix and are named isRequestion and
     * setRequestion.
     */
    private boolean IsRequestion;

    public String getMemberToken() {
        return MemberToken;
    }

    public void setMemberToken(String memberToken) {
        MemberToken = memberToken;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getHospital() {
        return Hospital;
    }

    public void setHospital(String hospital) {
        Hospital = hospital;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public int getAnswerNum() {
        return AnswerNum;
    }

    public void setAnswerNum(int answerNum) {
        AnswerNum = answerNum;
    }

    public boolean isRequestion() {
        return IsRequestion;
    }

    public void setRequestion(boolean requestion) {
        IsRequestion = requestion;
    }
}
