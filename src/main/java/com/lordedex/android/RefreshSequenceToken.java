package com.lordedex.android;

/**
 * Fixes SequenceSettings as the type argument for sequence settings in reloadPattern.
 */
class RefreshSequenceToken extends com.b.a.c.a<SequenceSettings> {
}
