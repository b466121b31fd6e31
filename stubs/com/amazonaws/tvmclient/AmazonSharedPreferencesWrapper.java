/*
 * Stand-in for com.amazonaws.tvmclient.AmazonSharedPreferencesWrapper from the AWS sample "token
 * vending machine" client (sample code that no package registry serves). It keeps the device
 * registration and the short-lived credentials in the app's SharedPreferences. Public members are
 * the two the app calls: getCredentialsFromSharedPreferences and areCredentialsExpired; the
 * package-private writers are used by AmazonTVMClient.
 */
package com.amazonaws.tvmclient;

import android.content.SharedPreferences;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicSessionCredentials;

public class AmazonSharedPreferencesWrapper {

    static final String DEVICE_UID = "TVM_DEVICE_UID";
    static final String DEVICE_KEY = "TVM_DEVICE_KEY";
    static final String ACCESS_KEY = "TVM_ACCESS_KEY";
    static final String SECRET_KEY = "TVM_SECRET_KEY";
    static final String SESSION_TOKEN = "TVM_SESSION_TOKEN";
    static final String EXPIRATION = "TVM_EXPIRATION_MILLIS";

    /** Credentials are treated as expired this long before their stored expiry time. */
    static final long EXPIRY_MARGIN_MILLIS = 60 * 1000L;

    /** The stored session credentials, or null when none are stored. */
    public static AWSCredentials getCredentialsFromSharedPreferences(SharedPreferences prefs) {
        if (prefs == null) {
            return null;
        }
        String accessKey = prefs.getString(ACCESS_KEY, null);
        String secretKey = prefs.getString(SECRET_KEY, null);
        String token = prefs.getString(SESSION_TOKEN, null);
        if (accessKey == null || secretKey == null || token == null) {
            return null;
        }
        return new BasicSessionCredentials(accessKey, secretKey, token);
    }

    /** True when no credentials are stored or they expire within a minute. */
    public static boolean areCredentialsExpired(SharedPreferences prefs) {
        if (getCredentialsFromSharedPreferences(prefs) == null) {
            return true;
        }
        long expiry = prefs.getLong(EXPIRATION, 0L);
        return System.currentTimeMillis() >= expiry - EXPIRY_MARGIN_MILLIS;
    }

    static String getUid(SharedPreferences prefs) {
        return prefs.getString(DEVICE_UID, null);
    }

    static String getKey(SharedPreferences prefs) {
        return prefs.getString(DEVICE_KEY, null);
    }

    static boolean storeRegistration(SharedPreferences prefs, String uid, String key) {
        return prefs.edit().putString(DEVICE_UID, uid).putString(DEVICE_KEY, key).commit();
    }

    static boolean storeCredentials(SharedPreferences prefs, String accessKey, String secretKey,
            String token, long expirationMillis) {
        return prefs.edit()
                .putString(ACCESS_KEY, accessKey)
                .putString(SECRET_KEY, secretKey)
                .putString(SESSION_TOKEN, token)
                .putLong(EXPIRATION, expirationMillis)
                .commit();
    }
}
