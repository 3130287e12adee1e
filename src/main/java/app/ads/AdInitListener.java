/*
 * Logs the state of each mediation adapter once ad SDK initialization completes. For every entry
 * in the status map, it writes the adapter class name, its description and its latency under the
 * "MyApp" tag.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

public class AdInitListener implements OnInitializationCompleteListener {

    public AdInitListener(AdManager adManager) {
    }

    public void onInitializationComplete(InitializationStatus initializationStatus) {
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus status = statusMap.get(adapterClass);
            // Latency is boxed to Integer to fill the %d slot.
            Log.d("MyApp", String.format("Adapter name: %s, Description: %s, Latency: %d", new Object[]{adapterClass, status.getDescription(), Integer.valueOf(status.getLatency())}));
        }
    }
}
