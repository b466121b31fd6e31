package com.lordedex.android;

/**
 * A SegmentInserter that inserts nothing and always returns 0.
 */
class NoOpSegmentInserter implements SegmentInserter {
    @Override
    public int insertSegment()
    {
        return 0;
    }
}
