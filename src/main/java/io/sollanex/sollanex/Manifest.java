/*
 * Defines two custom permission name strings as constants for use in code.
 */
package io.sollanex.sollanex;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="io.sollanex.sollanex.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE="io.sollanex.sollanex.permission.JPUSH_MESSAGE";
  }
}
