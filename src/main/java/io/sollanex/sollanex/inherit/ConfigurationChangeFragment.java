/*
 * Has no members, so implementing it only tags a fragment's type.
 */
package io.sollanex.sollanex.inherit;

public interface ConfigurationChangeFragment {
    // Marker interface
}
