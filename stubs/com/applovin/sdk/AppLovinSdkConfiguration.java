package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's configuration (ads service, not rebuilt): holds nothing.
 */
public class AppLovinSdkConfiguration {
}
