package com.lordara.cryptox.util;

public class Hex extends com.lordara.core.wrapper.util.Hex {
}
