/*
 * Groups the LoginPlaform enum, which names each sign-in platform choice.
 */
package com.zalvenex.foreign.sdk.tools;

public class MyEnum {

    public enum LoginPlaform {
        NONE, GOOGLE, FACEBOOK, TWITTER
    }
}
