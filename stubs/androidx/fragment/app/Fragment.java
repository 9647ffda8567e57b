// Stand-in for androidx.fragment Fragment: each one has a platform android.app.Fragment peer that the platform FragmentManager shows, and that hands its lifecycle calls back to it.
package androidx.fragment.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Queries, startActivity and setUserVisibleHint go to the platform peer, which alone holds the
 * attached state, the view and the activity.
 */
public class Fragment {
    final PlatformFragment platformFragment = new PlatformFragment(this);

    public FragmentActivity getActivity() {
        return (FragmentActivity) platformFragment.getActivity();
    }

    public final FragmentActivity requireActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public View getView() {
        return platformFragment.getView();
    }

    public final Resources getResources() {
        return requireActivity().getResources();
    }

    public final boolean isAdded() {
        return platformFragment.isAdded();
    }

    public final boolean isVisible() {
        return platformFragment.isVisible();
    }

    public void startActivity(Intent intent) {
        platformFragment.startActivity(intent);
    }

    /**
     * Empty, so a subclass may skip calling super; androidx's version restores child fragments'
     * state and throws SuperNotCalledException when an override skips it.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        platformFragment.setUserVisibleHint(isVisibleToUser);
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    /** The platform fragment the platform FragmentManager adds, shows and removes. */
    public static class PlatformFragment extends android.app.Fragment {
        final Fragment owner;

        /** For the platform's re-creation after a state restore; such a peer has no owner and shows nothing. */
        public PlatformFragment() {
            this(null);
        }

        PlatformFragment(Fragment owner) {
            this.owner = owner;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner != null) owner.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner == null ? null : owner.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (owner != null) owner.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if (owner != null) owner.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (owner != null) owner.onDestroy();
        }
    }
}
