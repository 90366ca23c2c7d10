package com.example.kcproapp.activity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
