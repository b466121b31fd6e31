/*
 * Gson type token for ArrayList<byte[]>, used when copyPattern deserializes frames.
 */
package com.lordedex.android;

import java.util.ArrayList;

class CopyBytesToken extends com.google.gson.reflect.TypeToken<ArrayList<byte[]>> {
}
