package com.raltetix.util.permission;

public enum SpecialPermission {
    WRITE_SETTINGS, DRAW_OVERLAYS
}
