/*
 * Replacement for the measurement SDK's registry of ad sessions (bundled in an ad SDK, not
 * served): a() the one registry, c() its sessions in the order they were added.
 */
package com.iab.omid.library.applovin.b;

import java.util.ArrayList;
import java.util.Collection;

public class a {
    private static final a registry = new a();
    private final ArrayList<com.iab.omid.library.applovin.adsession.a> sessions = new ArrayList<>();

    public static a a() {
        return registry;
    }

    public void add(com.iab.omid.library.applovin.adsession.a session) {
        sessions.add(session);
    }

    public void remove(com.iab.omid.library.applovin.adsession.a session) {
        sessions.remove(session);
    }

    public Collection<com.iab.omid.library.applovin.adsession.a> c() {
        return sessions;
    }
}
