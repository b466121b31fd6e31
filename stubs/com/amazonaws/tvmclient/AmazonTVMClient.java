/*
 * Stand-in for com.amazonaws.tvmclient.AmazonTVMClient, the AWS sample "token vending machine"
 * client (sample code that no package registry serves). It does not contact the endpoint: the
 * device registration and the short-lived credentials are made locally and kept in the
 * SharedPreferences through AmazonSharedPreferencesWrapper. Members are the ones the app calls:
 * the constructor, anonymousRegister() and getToken().
 */
package com.amazonaws.tvmclient;

import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;

public class AmazonTVMClient {

    private static final String TAG = "AmazonTVMClient";
    /** Lifetime of the credentials getToken() hands out. */
    private static final long TOKEN_LIFETIME_MILLIS = 15 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SharedPreferences prefs;
    private final String endpoint;

    public AmazonTVMClient(SharedPreferences prefs, String endpoint, boolean useSSL) {
        this.prefs = prefs;
        this.endpoint = (useSSL ? "https://" : "http://") + endpoint;
    }

    /** Registers the device once: stores a random device UID and key unless one is already stored. */
    public Response anonymousRegister() {
        if (prefs == null) {
            return new Response(500);
        }
        if (AmazonSharedPreferencesWrapper.getUid(prefs) != null
                && AmazonSharedPreferencesWrapper.getKey(prefs) != null) {
            return Response.SUCCESSFUL;
        }
        String uid = UUID.randomUUID().toString();
        String key = randomHex(16);
        if (!AmazonSharedPreferencesWrapper.storeRegistration(prefs, uid, key)) {
            return new Response(500);
        }
        Log.i(TAG, "Registered device " + uid + " (stand-in for " + endpoint + ")");
        return Response.SUCCESSFUL;
    }

    /**
     * Stores a new access key, secret key and session token valid for 15 minutes. Fails with 401
     * when the device is not registered.
     */
    public Response getToken() {
        if (prefs == null) {
            return new Response(500);
        }
        if (AmazonSharedPreferencesWrapper.getUid(prefs) == null
                || AmazonSharedPreferencesWrapper.getKey(prefs) == null) {
            return new Response(401);
        }
        String accessKey = "ASIA" + randomHex(8).toUpperCase(Locale.US);
        String secretKey = UUID.randomUUID().toString().replace("-", "") + randomHex(4);
        String token = UUID.randomUUID().toString();
        long expiry = System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS;
        if (!AmazonSharedPreferencesWrapper.storeCredentials(prefs, accessKey, secretKey, token, expiry)) {
            return new Response(500);
        }
        Log.i(TAG, "New credentials " + accessKey + " valid for 15 minutes");
        return Response.SUCCESSFUL;
    }

    private static String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        StringBuilder hex = new StringBuilder(bytes * 2);
        for (byte b : data) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
