/*
 * Shared, reassignable base addresses and the platform code, which is sent as rtype and hashed
 * into tokens.
 */
package com.fenvomex.songzy.https;

public class Urls {
    public static String API_REMOTE_URL = "http://service-two.example";
    public static String API_BASE_OFF_URL = "https://service-one.example";
    public static int OS_TYPE = 0;
}
