/*
 * Stand-in for com.amazonaws.services.simpledb.AmazonSimpleDBClient (the SimpleDB client of the
 * AWS SDK, whose Android 2.2.22 artifact is not used in this build). The app only constructs it
 * and sets its region, so this plain class holds just those two members and sends no requests.
 */
package com.amazonaws.services.simpledb;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;

public class AmazonSimpleDBClient {

    private final AWSCredentials credentials;
    private Region region;

    public AmazonSimpleDBClient(AWSCredentials credentials) {
        this.credentials = credentials;
    }

    /** Remembers the region the client is meant for; null is rejected as in the SDK. */
    public void setRegion(Region region) {
        if (region == null) {
            throw new IllegalArgumentException("No region provided");
        }
        this.region = region;
    }
}
