/*
 * Keeps an access key and a secret key in static fields shared across the process; isValid turns
 * true only once both hold non-empty strings.
 */
package com.quaravia.main.api.amz.amz_sdk;

public class AffiliateKey {
    public static String ACCESS_KEY = "";
    public static String SECRET_KEY = "";

    public static void setAccessKey(String affAccessKey){
        ACCESS_KEY = affAccessKey;
    }
    public static void setSecretKey(String affSecretKey){
        SECRET_KEY = affSecretKey;
    }

    public static boolean isValid(){
        return !ACCESS_KEY.isEmpty() && !SECRET_KEY.isEmpty();
    }

}
