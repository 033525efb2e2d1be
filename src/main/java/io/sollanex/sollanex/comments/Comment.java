/*
 * Plain mutable record of one comment's author, text and ids.
 */
package io.sollanex.sollanex.comments;

public class Comment {
    public String username;
    public String text;
    public int id;
    public String profileUrl;
    public int linesCount;
    public int parentId;
}
