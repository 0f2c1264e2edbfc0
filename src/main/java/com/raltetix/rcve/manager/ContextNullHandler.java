/*
 * Stateless singleton that answers a ContextContainer null-context event by calling the static
 * LibraryExecuteManager.onContextNull.
 */
package com.raltetix.rcve.manager;

import com.raltetix.rc.rcve.core.manager.ContextContainer;

final class ContextNullHandler implements ContextContainer.ContextNullListener{

    final static ContextNullHandler INSTANCE = new ContextNullHandler();

    private ContextNullHandler(){}

    @Override
    public void onContextNull() {
        LibraryExecuteManager.onContextNull();
    }
}
