package com.quarira.transkey;

/** Told of each input change: 0 a key added, 1 a key deleted, 2 the input cleared. */
public interface ITransKeyActionListenerEx {
    void input(int type);
}
