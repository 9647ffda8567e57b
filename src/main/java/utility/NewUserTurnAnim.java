/*
 * Builds a turn indicator around a given view. A glow view and two ring views, sharing that view's
 * layout params, are inserted at index 0 of the parent, behind its existing children. One
 * AnimatorSet makes the glow pulse in scale while the rings spin in opposite directions. StartAnim
 * shows the views and starts the set; StopAnim cancels the set and hides the views, but only while
 * the set is running.
 */
package utility;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.dorlario.okey.R;

public class NewUserTurnAnim {
    AnimatorSet set;
    View Ring1, Ring2, Glow;
    ViewGroup Parent;

    public NewUserTurnAnim(Context mContext, View ImageView, ViewGroup Parent) {
        this.Parent = Parent;

        GenerateView(mContext, ImageView);
    }

    void GenerateView(Context mContext, View ImageView) {

        Glow = new View(mContext);
        // Uses the target view's layout params, so the overlay follows the same size and placement
        // rules.
        Glow.setLayoutParams(ImageView.getLayoutParams());
        Glow.setBackgroundResource(R.drawable.pl_glow);
        // This starting scale only holds until the animation begins driving the scale from 0 to 3.
        Glow.setScaleX(2.3f);
        Glow.setScaleY(2.3f);
        Parent.addView(Glow, 0);


        Ring1 = new View(mContext);
        Ring1.setLayoutParams(ImageView.getLayoutParams());
        Ring1.setBackgroundResource(R.drawable.pl_userturn_ring);
        Ring1.setScaleX(1.5f);
        Ring1.setScaleY(1.5f);
        Parent.addView(Ring1, 0);


        Ring2 = new View(mContext);
        Ring2.setLayoutParams(ImageView.getLayoutParams());
        Ring2.setBackgroundResource(R.drawable.pl_userturn_ring_2);
        Ring2.setScaleX(1.5f);
        Ring2.setScaleY(1.5f);
        // Each insert at index 0 goes beneath the views added before it, so the drawing order is
        // Ring2, Ring1, Glow, then the parent's original children.
        Parent.addView(Ring2, 0);

        // The overlays stay hidden until StartAnim is called.
        Ring1.setVisibility(View.GONE);
        Ring2.setVisibility(View.GONE);
        Glow.setVisibility(View.GONE);


        InitAnim();
    }

    void InitAnim() {
        // Scales from 0 to 3 over one second and back again, forever, so one full pulse takes two
        // seconds.
        ValueAnimator objectAnimator_GlowX = (ObjectAnimator.ofFloat(Glow, View.SCALE_X, 0f, 3f)).setDuration(1000);
        ValueAnimator objectAnimator_GlowY = (ObjectAnimator.ofFloat(Glow, View.SCALE_Y, 0f, 3f)).setDuration(1000);
        objectAnimator_GlowX.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator_GlowY.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator_GlowX.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator_GlowY.setRepeatMode(ValueAnimator.REVERSE);


        // Linear interpolation keeps the rotation speed steady across each restart. Ring1 makes
        // one clockwise turn per 1.5 seconds, and Ring2 below makes one counter-clockwise turn per
        // 2 seconds.
        ObjectAnimator ringRotationAnim1 = (ObjectAnimator.ofFloat(Ring1, View.ROTATION, 0f, 360f)).setDuration(1500);
        ringRotationAnim1.setInterpolator(new LinearInterpolator());
        ringRotationAnim1.setRepeatMode(ValueAnimator.RESTART);
        ringRotationAnim1.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator ringRotationAnim2 = (ObjectAnimator.ofFloat(Ring2, View.ROTATION, 0f, -360f)).setDuration(2000);
        ringRotationAnim2.setInterpolator(new LinearInterpolator());
        ringRotationAnim2.setRepeatMode(ValueAnimator.RESTART);
        ringRotationAnim2.setRepeatCount(ValueAnimator.INFINITE);


        set = new AnimatorSet();
        set.playTogether(objectAnimator_GlowX, objectAnimator_GlowY, ringRotationAnim1, ringRotationAnim2);
    }

    /**
     * Adds another ring with Ring2's params and drawable behind all other children. It is visible
     * right away and is not driven by the animator set.
     */
    void InitWinningAnim(Context mContext) {
        View Ring2_a;
        Ring2_a = new View(mContext);
        Ring2_a.setLayoutParams(Ring2.getLayoutParams());
        Ring2_a.setBackgroundResource(R.drawable.pl_userturn_ring_2);
        Ring2_a.setScaleX(1.5f);
        Ring2_a.setScaleY(1.5f);
        Parent.addView(Ring2_a, 0);
    }

    public void StartAnim() {
        if (set != null) {
            set.start();
        }

        Ring1.setVisibility(View.VISIBLE);
        Ring2.setVisibility(View.VISIBLE);
        Glow.setVisibility(View.VISIBLE);
    }

    public void StopAnim() {
        // When the set is not running, nothing changes; for example, calling stop before start
        // leaves the views hidden.
        if (set != null && set.isRunning()) {
            set.cancel();
            Ring1.setVisibility(View.GONE);
            Ring2.setVisibility(View.GONE);
            Glow.setVisibility(View.GONE);
        }
    }
}
