package com.lordedex.android;

/**
 * A CountSource whose count is always 0.
 */
class ZeroCountProvider implements CountSource {
    @Override
    public int getCount()
    {
        return 0;
    }
}
