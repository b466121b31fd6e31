/*
 * Builds AWS clients for S3, SQS, SimpleDB and SNS from credentials kept in shared preferences,
 * and renews those credentials through a token vending machine client when they expire. All paths
 * go through refreshCredentials, which getS3Client calls before returning its client. It either
 * fetches new credentials and rebuilds every client, or builds the clients once if any is still
 * null. The four client fields are shared state, and every check on them is repeated inside
 * synchronized(this).
 */
package com.lordedex.android;

import android.content.SharedPreferences;
import android.util.Log;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.simpledb.AmazonSimpleDBClient;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sqs.AmazonSQSClient;
import com.amazonaws.tvmclient.AmazonSharedPreferencesWrapper;
import com.amazonaws.tvmclient.AmazonTVMClient;
import com.amazonaws.tvmclient.Response;

public class AmazonClientManager {
    
    private AmazonS3Client s3Client = null;
    private AmazonSQSClient sqsClient = null;
    private AmazonSimpleDBClient simpleDbClient = null;
    private AmazonSNSClient snsClient = null;
    private SharedPreferences preferences = null;
    
    public AmazonClientManager(SharedPreferences preferences) {
        this.preferences  = preferences;
    }
    
    /**
     * Reads whatever credentials preferences hold at call time, so each call replaces all four
     * clients with ones built from the current stored values, all pinned to US West 2.
     */
    private void createClients() {
        AWSCredentials credentials = AmazonSharedPreferencesWrapper.getCredentialsFromSharedPreferences(preferences);
        
        Region usWest2 = Region.getRegion(Regions.US_WEST_2);
 
        this.s3Client = new AmazonS3Client(credentials);
        this.s3Client.setRegion(usWest2);
        // A setting, off unless set, points the S3 client at another endpoint (the local stand-in).
        if (preferences.getString("S3_ENDPOINT", null) != null) this.s3Client.setEndpoint(preferences.getString("S3_ENDPOINT", null));
        
        this.sqsClient = new AmazonSQSClient(credentials);
        this.sqsClient.setRegion(usWest2);
        
        this.simpleDbClient = new AmazonSimpleDBClient(credentials);
        this.simpleDbClient.setRegion(usWest2);
        
        this.snsClient = new AmazonSNSClient(credentials);
        this.snsClient.setRegion(usWest2);
    }
    
    /**
     * The result of refreshCredentials is ignored, so this returns null if a failed renewal left
     * the client unbuilt.
     */
    public AmazonS3Client getS3Client() {
        refreshCredentials();
        return this.s3Client;
    }
    
    /**
     * Returns SUCCESSFUL when nothing had to be fetched; otherwise the response of the last
     * request made. If anonymousRegister fails, getToken is skipped and the old clients stay.
     */
    public Response refreshCredentials() {
        Response response = Response.SUCCESSFUL;
        if (AmazonSharedPreferencesWrapper.areCredentialsExpired(this.preferences)) {
            synchronized(this) {
                // Checked again under the lock, so when two threads both see expiry, only the
                // first fetches and the second finds fresh credentials.
                if (AmazonSharedPreferencesWrapper.areCredentialsExpired(this.preferences)) {
                    Log.i("AmazonClientManager", "Credentials were expired.");

                    AmazonTVMClient client = new AmazonTVMClient(this.preferences, TvmConfig.getInstance().getEndpoint(), TvmConfig.getInstance().useSsl());

                    response = client.anonymousRegister();
                    if (response.requestWasSuccessful()) {
                        response = client.getToken();
                        if (response.requestWasSuccessful()) {
                            Log.i("AmazonClientManager", "Creating New Credentials.");
                            createClients();
                        }
                    }
                }
            }
        } else if (s3Client == null || sqsClient == null || simpleDbClient == null || snsClient == null) {
            // Credentials are valid but some client was never built, as on the first call after
            // construction.
            synchronized(this) {
                if (s3Client == null || sqsClient == null || simpleDbClient == null || snsClient == null) {
                    Log.i("AmazonClientManager", "Creating New Credentials.");
                    createClients();
                }
            }
        }
        return response;
    }
}
