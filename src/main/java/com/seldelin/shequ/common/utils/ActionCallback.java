package com.seldelin.shequ.common.utils;

/**
 * Callback without arguments that the js bridges run when a page asks for an action (for example
 * showing the share button).
 */
public interface ActionCallback {
    /**
     * Takes and returns nothing; any data the action needs must come from its enclosing scope.
     */
    void execute();
}
