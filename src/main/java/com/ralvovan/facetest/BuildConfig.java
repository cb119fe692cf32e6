package com.ralvovan.facetest;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
