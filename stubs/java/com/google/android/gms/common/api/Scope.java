// Stand-in for Play services' Scope: an OAuth 2.0 scope URI.
package com.google.android.gms.common.api;

public final class Scope {

    private final String mScopeUri;

    /**
     * Unlike Play services, takes null or empty URIs.
     */
    public Scope(String scopeUri) {
        this.mScopeUri = scopeUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && mScopeUri.equals(((Scope) o).mScopeUri);
    }

    @Override
    public int hashCode() {
        return mScopeUri.hashCode();
    }

    @Override
    public String toString() {
        return mScopeUri;
    }
}
