package io.sollanex.sollanex;

/**
 * The app's log under the name that the push receiver uses; {@link io.sollanex.sollanex.util.Log}
 * does the work.
 */
public class Logger extends io.sollanex.sollanex.util.Log {
}
