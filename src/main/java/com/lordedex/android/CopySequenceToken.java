package com.lordedex.android;

/**
 * Fixes SequenceSettings as the type argument for sequence settings in copyPattern.
 */
class CopySequenceToken extends com.b.a.c.a<SequenceSettings> {
}
