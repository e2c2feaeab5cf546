// Stand-in for Fabric: keeps the kits given to with(), one per kit class; a later call replaces
// a kit of the same class.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Fabric {

    private static final Fabric INSTANCE = new Fabric();
    private static final Map<Class<? extends Kit>, Kit> KITS = new HashMap<>();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        synchronized (KITS) {
            for (Kit kit : kits) {
                KITS.put(kit.getClass(), kit);
            }
        }
        return INSTANCE;
    }

    /** @return the registered kit of that class, or null before with() registered one */
    public static <T extends Kit> T getKit(Class<T> kitClass) {
        synchronized (KITS) {
            return kitClass.cast(KITS.get(kitClass));
        }
    }
}
