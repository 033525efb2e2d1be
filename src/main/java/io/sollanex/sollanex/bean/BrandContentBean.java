/*
 * Carries one brand article as parsed from a list response. Because title and content are typed
 * Object, a reader must know what the parser put there and cast it before use. date, id and
 * featured_media stay plain strings.
 */
package io.sollanex.sollanex.bean;

/**
 * 品牌文章：title 和 content 保存接口返回的JSON对象
 */
public class BrandContentBean {
    private String date;
    private Object title;
    private String id;
    private String featured_media;
    private Object content;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Object getTitle() {
        return title;
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFeatured_media() {
        return featured_media;
    }

    public void setFeatured_media(String featured_media) {
        this.featured_media = featured_media;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
