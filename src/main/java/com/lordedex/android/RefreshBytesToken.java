/*
 * Gson type token for ArrayList<byte[]>, used when reloadPattern deserializes frames.
 */
package com.lordedex.android;

import java.util.ArrayList;

class RefreshBytesToken extends com.google.gson.reflect.TypeToken<ArrayList<byte[]>> {
}
