/*
 * Class that implements PlaylistEvents and declares no members of its own.
 */
package com.lordedex.android;

class PlaceholderImpl implements PlaylistEvents {
}
