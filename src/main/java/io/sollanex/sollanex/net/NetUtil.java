/*
 * Holds base addresses for the post and media REST endpoints.
 */
package io.sollanex.sollanex.net;

public class NetUtil {

    private static NetUtil netManager;

    public static NetUtil getInstance(){
        return netManager;
    }

    /**
     * Post和文章相关
     */
    public static final String COMMURL="http://cn.newsportal.example/wp-json/wp/v2/posts/"; //文章url

    /**
     * A media id is appended to this, as in BrandContentAdapter.
     */
    public static final String IMAGE_URL="http://cn.newsportal.example/wp-json/wp/v2/media/";
}
