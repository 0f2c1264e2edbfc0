package com.zenvatra.saib.api;

import java.util.Objects;

final class ObjectUtils {
    static <T> T requireNonNull(T value) {
        return Objects.requireNonNull(value);
    }
}
