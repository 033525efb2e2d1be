package io.sollanex.sollanex.providers.wordpress.api;

/**
 * The state of a WordPress list request; only declared as a field type so far.
 */
public class WordpressGetTaskInfo {
}
