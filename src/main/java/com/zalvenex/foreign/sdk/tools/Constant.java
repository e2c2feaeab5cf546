package com.zalvenex.foreign.sdk.tools;

public class Constant {
    /**
     * The platform of the current login; logout acts on it. NONE for email and guest accounts.
     */
    public static MyEnum.LoginPlaform mCurrentLoginPlatform = MyEnum.LoginPlaform.NONE;
}
