/*
 * Holds the base address used for the app's API calls.
 */
package io.sollanex.sollanex.net;

public class NetConstant {
    public static final String BASE_URL="http://www.backend.example/api.php/";
}
