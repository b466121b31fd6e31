/*
 * Gson type token for ArrayList<StyleSettings>, used when reloadPattern deserializes styles.
 */
package com.lordedex.android;

import java.util.ArrayList;

class RefreshStylesToken extends com.google.gson.reflect.TypeToken<ArrayList<StyleSettings>> {
}
