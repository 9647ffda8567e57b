// Stand-in for androidx.fragment FragmentTransaction: wraps a platform android.app.FragmentTransaction, acting on each Fragment's platform peer.
package androidx.fragment.app;

public class FragmentTransaction {
    final android.app.FragmentTransaction platformTransaction;

    FragmentTransaction(android.app.FragmentTransaction platformTransaction) {
        this.platformTransaction = platformTransaction;
    }

    /** Not handed on: the callers give view-animation (anim) resources, and the platform manager only loads animator resources. */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        platformTransaction.replace(containerViewId, fragment.platformFragment);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        platformTransaction.replace(containerViewId, fragment.platformFragment, tag);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        platformTransaction.remove(fragment.platformFragment);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        platformTransaction.addToBackStack(name);
        return this;
    }

    public int commit() {
        return platformTransaction.commit();
    }
}
