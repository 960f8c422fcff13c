package com.seldelin.shequ.common.utils;

/**
 * Result of a synchronous controller check; a code other than 0 marks a failure (10006 is a
 * missing argument).
 */
public class AsyncResultBean {
    /**
     * Starts at 0, meaning success, until setResultFail stores a code.
     */
    private int resultCode;

    public void setResultFail(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
