/*
 * Shared base for the game's fragments. It has helpers that swap fragments in and out of the
 * activity's game-space container, remove the current fragment, show toasts, read colors and post
 * work to the UI thread. It also animates a coin counter on a label that lives in the host
 * activity. Most helpers go through getActivity() or requireActivity(), so they must be called
 * while the fragment is attached.
 */
package fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorlario.okey.R;

import utility.GameData;
import utility.GamePreferences;

public class BaseFragment extends Fragment {
    public final  String TAG="BaseFragment___";

    /**
     * Public no-argument constructor lets the framework recreate the fragment by reflection after
     * a configuration change or process restart.
     */
    public BaseFragment()
    {

    }

    /**
     * Replaces whatever sits in frmGameSpace and records the transaction on the back stack under
     * the new fragment's simple class name, so Back returns to the previous screen.
     */
    public void showFragment(Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.outfromleft, R.anim.intoright)
                .replace(R.id.frmGameSpace, fragment).addToBackStack(fragment.getClass().getSimpleName()).commit();
    }

    /**
     * Uses the passed fragment's own activity and adds no back stack entry, so Back cannot undo
     * the removal.
     */
    public void hideFragment(Fragment fragment) {
        fragment.getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    public void finish() {
        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).remove(this).commit();
    }

    public void onBackPressed() {
        finish();
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), String.valueOf(msg), Toast.LENGTH_SHORT).show();
    }

    public int getColor(int id) {
        return getResources().getColor(id);
    }

    /**
     * Needs an attached fragment, because getActivity() returns null once it is detached.
     */
    public void runOnUiThread(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    // Listener that swallows clicks without doing anything
    public View.OnClickListener nothingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    // Counts the coin label up from the previous balance to the current one
    public void AnimationTvUserCoins(final long coinBuy)
    {
        // GetCoin is the balance before the purchase. For example, 1500 chips now and coinBuy 500
        // give 1000; the animator runs from 0 to 500, so the label climbs from 1000 to 1500.
        final long GetCoin=GamePreferences.getChips()-coinBuy;
        ValueAnimator anim = new ValueAnimator();
        anim.setObjectValues(0,((int)coinBuy));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Updates can still arrive after the fragment is detached, when requireActivity()
                // would throw, so each frame checks isAdded() first.
                if (isAdded()) {
                    ((TextView) requireActivity().findViewById(R.id.tv_user_coin)).setText(GameData.getCoinsFormat(true,GetCoin+(int) animation.getAnimatedValue()));
                }
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The last frame is overwritten with a fresh read of the stored chips, so the
                // label ends on the stored balance rather than the last animated value.
                if (isAdded()) {
                    ((TextView) requireActivity().findViewById(R.id.tv_user_coin)).setText(GameData.getCoinsFormat(true,GamePreferences.getChips()));
                }

            }
        });
        anim.setDuration(1000);
        anim.start();
    }



}
