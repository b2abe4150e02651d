/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.tt.news;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.tt.news.permission.C2D_MESSAGE";
  }
}
