// Stand-in for AppLovin MAX SDK 11.x com.applovin.sdk.AppLovinSdkConfiguration (not served): no members are called.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
