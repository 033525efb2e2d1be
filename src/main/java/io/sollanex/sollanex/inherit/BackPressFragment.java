/*
 * Implemented by fragments that answer back presses with a boolean.
 */
package io.sollanex.sollanex.inherit;

public interface BackPressFragment {
    boolean handleBackPress();
}
