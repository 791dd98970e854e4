package com.pelviren;

import K6.h_2;

import android.os.Bundle;

import y5.c_2;

public final class MainActivity extends c_2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Superclass setup must run before anything receives this activity.
        super.onCreate(savedInstanceState);
        // Constructor runs for its side effects; the instance is never stored.
        new h_2(this);
    }
}
