// Stand-in for com.elmetia.open.ElmeTia, the plug-in loader's facade: its class loader is the one that loaded the plug-in's code.
package com.elmetia.open;

public class ElmeTia {

    public static ClassLoader ktClassLoader() {
        return ElmeTia.class.getClassLoader();
    }
}
