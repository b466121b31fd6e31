package com.lordedex.android;

/**
 * Implemented by CustomBufferBuilder, and by NoOpSegmentInserter, which always returns 0.
 */
public interface SegmentInserter {
    int insertSegment();
}
