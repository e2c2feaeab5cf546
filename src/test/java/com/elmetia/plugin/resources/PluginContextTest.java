/*
 * Uses Robolectric to check a PluginContext built over the host application, its package name and
 * the host's code path. One test checks that its inflater builds plug-in views through
 * ViewInflaterFactory; the other checks that its resources follow the host's locale.
 */
package com.elmetia.plugin.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginContextTest {

    @Test
    public void pluginInflaterBuildsElmetiaViewsByName() {
        Context host = RuntimeEnvironment.getApplication();
        PluginContext plugin = new PluginContext(host, "com.elmetia.sdk", host.getPackageCodePath());
        LayoutInflater inflater = LayoutInflater.from(plugin);
        // The factory has to be on the inflater before any tag is created, or tryCreateView would
        // not consult it.
        inflater.setFactory(ViewInflaterFactory.getInstance());

        // What inflate does for each tag: the factory first, default inflation when it gives null.
        View view = inflater.tryCreateView(null, StarView.class.getName(), inflater.getContext(), null);
        // The factory built StarView from its full class name, and the view got the plug-in
        // context, not the host.
        assertEquals(StarView.class, view.getClass());
        assertSame(plugin, view.getContext());
        // null shows that no factory claimed the TextView tag, leaving it to default inflation.
        assertNull(inflater.tryCreateView(null, "TextView", inflater.getContext(), null));
    }

    @Test
    public void pluginResourcesFollowTheHostLocale() {
        Context host = RuntimeEnvironment.getApplication();
        PluginContext plugin = new PluginContext(host, "com.elmetia.sdk", host.getPackageCodePath());
        // The qualifiers change after the PluginContext already exists, so the test shows that its
        // resources track later host changes.
        RuntimeEnvironment.setQualifiers("fr");

        Resources resources = plugin.getResources();
        assertEquals("fr", host.getResources().getConfiguration().locale.getLanguage());
        assertEquals("fr", resources.getConfiguration().locale.getLanguage());
    }
}

/** A plug-in's own view. */
class StarView extends View {
    /**
     * Layout inflation calls the (Context, AttributeSet) constructor, which is why the view must
     * provide one.
     */
    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
