package com.lordedex.android;

/**
 * Where the token vending service that hands out the online pattern credentials is found.
 */
public class TvmConfig {
    private static final TvmConfig instance = new TvmConfig();
    private final String endpoint = "tvm.lordedex.com";
    private final boolean ssl = true;

    public static TvmConfig getInstance() {
        return instance;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public boolean useSsl() {
        return ssl;
    }
}
