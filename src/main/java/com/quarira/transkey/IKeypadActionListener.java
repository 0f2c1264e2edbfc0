/*
 * Callbacks that receive a KeyButton: one draws its popup and one handles the key.
 */
package com.quarira.transkey;

public abstract interface IKeypadActionListener
{
  public abstract void onDrawPopup(KeyButton key);

  public abstract void onKey(KeyButton key);
}
