/*
 * Stand-in for the Croller dial library's change listener (not served here), under the package
 * the fragments name.
 */
package f.i.a.b;

import com.sdsmdg.harjot.crollerTest.Croller;

public interface OnCrollerChangeListener {
    void onProgressChanged(Croller croller, int progress);

    void onStartTrackingTouch(Croller croller);

    void onStopTrackingTouch(Croller croller);
}
