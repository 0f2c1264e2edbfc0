package com.lordara.pki.util;

public class Hex extends com.lordara.core.wrapper.util.Hex {
}
