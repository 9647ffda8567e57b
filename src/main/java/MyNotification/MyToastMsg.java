/*
 * Turns each notification string into an animated banner and plays the banners one after another
 * over the activity's content. Each "code-text" entry becomes an inflated layout, sized from
 * design units. Each layout also gets an ObjectAnimator that drops the banner in from above and
 * lifts it out again. ToastQueue attaches each view when its turn comes and starts its animator.
 * When that animation ends, it removes the view and posts the next one, so only one banner
 * animates at a time.
 */
package MyNotification;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlario.okey.R;

import java.util.ArrayList;

import utility.GamePreferences;
import utility.StaticHelper;
import utility.Utility;

public class MyToastMsg {
    private Window window;
    private Activity mActivity;
    private ArrayList<String> listNotification;

    /**
     * The whole list is turned into animators before the constructor returns.
     */
    public MyToastMsg(Activity activity, Window window, ArrayList<String> arrNotification) {
        this.mActivity = activity;
        this.window = window;
        this.listNotification = arrNotification;

        showToast();
    }

    private void showToast() {
        LayoutInflater inflater = mActivity.getLayoutInflater();

        ArrayList animators = new ArrayList();

        for (int i = 0; i < listNotification.size(); i++) {
            // Each entry needs at least one "-". The part before it is the title code and the part
            // after it is the body, so "a-First win" gives the achievement title and "First win".
            // Text after a second "-" is dropped.
            String arr[] = listNotification.get(i).split("-");

            // Codes other than a, q and l are shown as the title unchanged.
            if (arr[0].contentEquals("a")) {
                arr[0] = mActivity.getResources().getString(R.string.mtm_achi_unloacked);
            } else if (arr[0].contentEquals("q")) {
                arr[0] = mActivity.getResources().getString(R.string.mtm_quest_unloacked);
            } else if (arr[0].contentEquals("l")) {
                arr[0] = mActivity.getResources().getString(R.string.mtm_task_comp);
            }

            View linerMain = inflater.inflate(R.layout.toast_layout, (ViewGroup) mActivity.findViewById(R.id.toast_layout_root));

            LinearLayout llNotification = (LinearLayout) linerMain.findViewById(R.id.llNotification);

            int toH = getScreenHeight(60);

            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) llNotification.getLayoutParams();
            // Keeps the banner at 330:60 design proportions: if toH is 120 px, the width is 660
            // px.
            param.width = 330 * toH / 60;
            param.height = toH;

            llNotification.setPadding(getScreenWidth(30), 0, 0, 0);

            TextView TvNotificationTitle = (TextView) linerMain.findViewById(R.id.tvNotificationTitle);
            TvNotificationTitle.setText(arr[0]);
            TvNotificationTitle.setTypeface(GamePreferences.bigboby);
            TvNotificationTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));

            TextView TvNotificationContent = (TextView) linerMain.findViewById(R.id.tvNotificationContent);
            int toH1 = getScreenHeight(20);

            LinearLayout.LayoutParams tparam = (LinearLayout.LayoutParams) TvNotificationContent.getLayoutParams();
            // The body text box is 228:20 units, with margins of 5 and 3 units on the same scale.
            // At toH1 = 40 the width is 456, the bottom margin 10 and the top margin 6.
            tparam.width = 228 * toH1 / 20;
            tparam.height = toH1;
            tparam.bottomMargin = 5 * toH1 / 20;
            tparam.topMargin = 3 * toH1 / 20;

            TvNotificationContent.setText(arr[1]);
            TvNotificationContent.setTypeface(GamePreferences.bigboby);
            TvNotificationContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));


            int toHH = getScreenHeight(60);

            float neg = (float) (-toHH);

            // Eight keyframes give seven equal steps of about 714 ms over 5000 ms. The banner
            // slides from one banner height above the top to y = 10 in the first step, holds for
            // five steps and slides back up in the last.
            ObjectAnimator oa = ObjectAnimator.ofFloat(linerMain, View.Y, new float[]{neg, 10, 10, 10, 10, 10, 10, neg});
            oa.setDuration(5000);
            oa.setInterpolator(new AccelerateDecelerateInterpolator());
            animators.add(oa);
        }

        new ToastQueue(mActivity, animators);
    }


    class ToastQueue {

        private Activity activity;
        private ArrayList animators;

        /**
         * Scheduling through the window's decor view, or through the activity's UI thread when no
         * window was given, runs showNext on the main thread. If both are null, nothing is shown.
         */
        ToastQueue(Activity activity, ArrayList animators) {
            super();
            this.animators = animators;
            this.activity = activity;
            if (window != null) {
                window.getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        showNext();
                    }
                });
            } else if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNext();
                    }
                });
            }
        }

        void showNext() {
            // Taking from the head keeps the banners in the order given, and an empty list ends
            // the chain.
            if (animators.size() > 0) {
                ObjectAnimator animator = (ObjectAnimator) animators.remove(0);
                final View view = (View) animator.getTarget();
                if (view != null) {
                    // A view joins the content frame only on its own turn, so queued banners don't
                    // occupy the screen early.
                    if (view.getParent() == null) {
                        ViewGroup viewGroup = null;
                        if (window != null) {
                            viewGroup = (ViewGroup) window.getDecorView().
                                    findViewById(android.R.id.content);
                        } else {
                            viewGroup = (ViewGroup) activity.getWindow().getDecorView().
                                    findViewById(android.R.id.content);
                        }
                        viewGroup.addView(view);
                    }

                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            view.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Posting the next step, rather than calling showNext directly, lets
                            // this end callback return before the next animator starts.
                            if (view.getParent() != null) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                            if (window != null) {
                                window.getDecorView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNext();
                                    }
                                });
                            } else if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNext();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    animator.start();
                }
            }
        }
    }

    public interface ActionListerner {
        void onEnd();
    }

    /**
     * Converts design units to pixels as n × gameHeight / screen size with integer division. For
     * example, n = 60, gameHeight = 720 and screen size 360 give 120. A zero divisor throws.
     */
    int getScreenHeight(int n) {
        return (((n) * (StaticHelper.gameHeight)) / (Utility.getScreenSize()));
    }

    /**
     * Horizontal units assume a 640-wide design: n = 30 with gameWidth 1280 gives 60.
     */
    int getScreenWidth(int n) {
        return (((n) * (StaticHelper.gameWidth)) / (640));
    }
}
