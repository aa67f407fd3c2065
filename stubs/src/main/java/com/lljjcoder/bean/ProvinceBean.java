// Stand-in for the lljjcoder city picker's com.lljjcoder.bean.ProvinceBean (a picked place's name).
package com.lljjcoder.bean;

public class ProvinceBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
