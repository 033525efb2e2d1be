/*
 * Holds one brand for the brand list: its display name, the category id passed on when it is
 * opened, and the initial that groups and indexes it.
 */
package io.sollanex.sollanex.bean;

/**
 * 品牌：名称、分类id、首字母
 */
public class BrandBean {
    private String name;
    private String id;
    private String firstLetter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
