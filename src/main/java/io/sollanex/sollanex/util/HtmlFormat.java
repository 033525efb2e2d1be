/*
 * Wraps post HTML in a body whose style stretches every image to full width while keeping its
 * proportions.
 */
package io.sollanex.sollanex.util;

/**
 * 把文章内容包成页面body，图片按屏幕宽度缩放
 */
public class HtmlFormat {
    public static String getNewContent(String html) {
        return "<body><style>img{width:100%;height:auto;}</style>" + html + "</body>";
    }
}
