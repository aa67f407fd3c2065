/*
 * Row type for the xUtils NewDongTaiBean table: an @Id key plus title, content, member account and
 * create and update date strings.
 */
package com.prileto.lifetaste.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "NewDongTaiBean")
public class NewDongTaiBean {

    /**
     * The key is lower-case id while the other fields are capitalised. Renaming any field changes
     * what reflection-based mapping sees.
     */
    @Id
    private int id;
    private String Title;
    private String Content;
    private String MemberAccount;
    /**
     * Both dates are plain strings; nothing here parses them or checks that UpdateDate comes after
     * CreateDate.
     */
    private String CreateDate;
    private String UpdateDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getMemberAccount() {
        return MemberAccount;
    }

    public void setMemberAccount(String memberAccount) {
        MemberAccount = memberAccount;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }
}
