// Stand-in for androidx.fragment FragmentManager: wraps the activity's platform android.app.FragmentManager.
package androidx.fragment.app;

public class FragmentManager {
    final android.app.FragmentManager platformManager;

    FragmentManager(android.app.FragmentManager platformManager) {
        this.platformManager = platformManager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(platformManager.beginTransaction());
    }
}
