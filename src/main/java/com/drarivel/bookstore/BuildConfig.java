package com.drarivel.bookstore;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
