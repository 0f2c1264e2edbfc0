package com.quarira.transkey.option;

/** Marks a keypad view that takes the keypad options. */
public interface ITransKeyOption {
}
