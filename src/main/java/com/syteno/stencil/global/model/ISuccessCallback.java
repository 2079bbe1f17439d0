package com.syteno.stencil.global.model;

/**
 * Told the value that an operation succeeded with (for a rename, the new name).
 */
public interface ISuccessCallback {
    void onSuccess(String result);
}
