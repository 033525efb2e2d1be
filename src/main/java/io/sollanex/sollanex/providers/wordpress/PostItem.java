/*
 * Holds one WordPress post as parsed for the home list and as passed whole to the detail screen.
 * postType is fixed at construction; every other field is set by whoever parses the post and may
 * stay null. getThumbnailCandidate picks the image a list row shows, preferring the thumbnail
 * address. Since the item travels as Serializable, every field type must stay serializable or
 * putting it in an Intent fails.
 */
package io.sollanex.sollanex.providers.wordpress;

import java.io.Serializable;
import java.util.Date;

/**
 * One WordPress post; Serializable so that it travels in an Intent extra.
 */
public class PostItem implements Serializable {

    public enum PostType {
        REST, SLIDER
    }

    private final PostType postType;
    /**
     * Boxed Long, so an id or comment count that was never set stays null rather than reading as
     * 0.
     */
    private Long id;
    private String author;
    private Date date;
    private String title;
    private String url;
    private String content;
    private Long commentCount;
    private String featuredImageUrl;
    private String thumbnailUrl;
    private String tag;

    public PostItem(PostType postType) {
        this.postType = postType;
    }

    public PostType getPostType() {
        return postType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCommentCount(Long commentCount) {
        this.commentCount = commentCount;
    }

    public void setFeaturedImageUrl(String featuredImageUrl) {
        this.featuredImageUrl = featuredImageUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The thumbnail's address, else the featured image's.
     */
    public String getThumbnailCandidate() {
        // Null only when neither address was set.
        return thumbnailUrl != null ? thumbnailUrl : featuredImageUrl;
    }
}
