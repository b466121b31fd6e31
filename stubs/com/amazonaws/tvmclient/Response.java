/*
 * Stand-in for com.amazonaws.tvmclient.Response, the result type of the AWS sample "token vending
 * machine" client (sample code that no package registry serves). Members the app uses: the
 * SUCCESSFUL constant and requestWasSuccessful(). A response carries an HTTP-like status code.
 */
package com.amazonaws.tvmclient;

public class Response {

    public static final Response SUCCESSFUL = new Response(200);

    private final int code;

    Response(int code) {
        this.code = code;
    }

    public boolean requestWasSuccessful() {
        return code == 200;
    }
}
