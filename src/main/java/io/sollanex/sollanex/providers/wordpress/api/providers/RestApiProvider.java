package io.sollanex.sollanex.providers.wordpress.api.providers;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * WordPress REST API facts.
 */
public class RestApiProvider {
    /**
     * The format of a post's "date", e.g. 2024-03-03T09:03:00.
     */
    public static final SimpleDateFormat REST_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
}
