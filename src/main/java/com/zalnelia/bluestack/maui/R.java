package com.zalnelia.bluestack.maui;

public final class R {}
