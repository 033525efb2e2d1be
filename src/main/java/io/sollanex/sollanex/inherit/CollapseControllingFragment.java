/*
 * Implemented by fragments that report whether they support collapsing.
 */
package io.sollanex.sollanex.inherit;

public interface CollapseControllingFragment {
    boolean supportsCollapse();
}
