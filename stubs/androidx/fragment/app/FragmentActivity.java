// Stand-in for androidx.fragment FragmentActivity: a platform Activity whose support fragment manager hands on to the platform FragmentManager.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
