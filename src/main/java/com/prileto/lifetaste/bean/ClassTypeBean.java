/*
 * Row type for the xUtils ClassTypeBean table: an @Id integer key plus two strings, type and
 * typeId, read and written through plain accessors.
 */
package com.prileto.lifetaste.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "ClassTypeBean")
public class ClassTypeBean {

    @Id
    private int id;
    private String type;
    private String typeId;

    /**
     * Named beanId, but reads and writes the field id, which is the table key.
     */
    public int getBeanId() {
        return id;
    }

    public void setBeanId(int beanId) {
        id = beanId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
