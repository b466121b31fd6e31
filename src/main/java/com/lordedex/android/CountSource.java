package com.lordedex.android;

/**
 * Implemented by ZeroCountProvider, which always returns 0.
 */
public interface CountSource {
    int getCount();
}
