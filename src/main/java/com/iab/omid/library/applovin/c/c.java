/*
 * Gathers the distinct root views of registered sessions' views and passes each one, with the
 * delegate from the constructor, to a visitor. a() rebuilds the list from the registry on each
 * call, keeping views that pass f_2.c and ordering the roots by f_2.a.
 */
package com.iab.omid.library.applovin.c;

import android.view.View;

import com.iab.omid.library.applovin.d.f_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class c implements a {

    private final a a_3;

    public c(a delegate) {
        this.a_3 = delegate;
    }

    public ArrayList<View> a() {
        ArrayList<View> arrayList = new ArrayList<>();
        com.iab.omid.library.applovin.b.a sessionRegistry = com.iab.omid.library.applovin.b.a.a();
        if (sessionRegistry != null) {
            Collection<com.iab.omid.library.applovin.adsession.a> sessions = sessionRegistry.c();
            // Keyed by identity, so a root shared by several sessions is added only once.
            IdentityHashMap identityHashMap = new IdentityHashMap((sessions.size() * 2) + 3);
            for (com.iab.omid.library.applovin.adsession.a session : sessions) {
                View view = session.e();
                if (view != null && f_2.c(view)) {
                    View rootView = view.getRootView();
                    if (rootView != null && !identityHashMap.containsKey(rootView)) {
                        identityHashMap.put(rootView, rootView);
                        float rootOrder = f_2.a(rootView);
                        // keep the list sorted by the value of f_2.a
                        int size = arrayList.size();
                        // Walks back past entries with a strictly greater f_2.a, so ties keep
                        // their arrival order: with values [1, 3] and a new 2, it stops at index
                        // 1.
                        while (size > 0 && f_2.a(arrayList.get(size - 1)) > rootOrder) {
                            size--;
                        }
                        arrayList.add(size, rootView);
                    }
                }
            }
        }
        return arrayList;
    }

    @Override // com.iab.omid.library.applovin.c.a
    public void a(View view, JSONObject jSONObject, a.a_2 visitor, boolean flag, boolean childFlag) {
        Iterator<View> it = a().iterator();
        while (it.hasNext()) {
            visitor.a(it.next(), this.a_3, jSONObject, childFlag);
        }
    }

    @Override // com.iab.omid.library.applovin.c.a
    public JSONObject a(View view) {
        // Ignores the view; the result depends only on b.a called with four zeros.
        return com.iab.omid.library.applovin.d.b.a(0, 0, 0, 0);
    }
}
