/*
 * Non-cancelable, transparent loading dialog tied to an activity. ShowDialog displays it and arms
 * a 20-second timer on a Handler. If nothing calls HideDialog first, the timer runnable shows a
 * toast (except when the activity is Multiplayer) and then dismisses the dialog. HideDialog
 * cancels that pending runnable before dismissing, so a dialog hidden early never fires the
 * timeout later.
 */
package quareRo.MultiPlayerData.Models;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dorlario.okey.Multiplayer;
import com.dorlario.okey.R;

import utility.GamePreferences;
import utility.Utility;

public class ProgressPopup extends Dialog {

    private Activity activity;
    private ProgressBar progressBar;
    private TextView tvMessage;
    Handler mHandler;
    Runnable mRunnable;
    public ProgressPopup(@NonNull final Activity context) {

        super(context, R.style.Theme_Transparent);
        activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_progress_popup);
        setCancelable(false);
        getWindow();
        progressBar = findViewById(R.id.progressBar);
        tvMessage = findViewById(R.id.tvMessage);

        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utility.getScreenHeight(22));
        tvMessage.setTypeface(GamePreferences.bebas);
        tvMessage.setTextColor(context.getResources().getColor(R.color.white));

        // Handler() binds to the current thread's Looper, so the popup must be built on a thread
        // that has one, normally the UI thread.
        mHandler = new Handler();

        findViewById(R.id.linmain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // swallow taps so they don't reach what lies behind the popup
            }
        });

        mRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The toast is skipped once the activity is finishing, since its window is
                    // going away.
                    if (!context.isFinishing()) {
                        if (!(context instanceof Multiplayer)){
                        Toast.makeText(context,context.getResources().getString(R.string.txt_wantWrong),Toast.LENGTH_SHORT).show();
                    }}

                } catch (Exception e) {
                    e.printStackTrace();
                }
                HideDialog();
            }
        };
    }

    Dialog getThis(){

        return ProgressPopup.this;
    }

    public void HideDialog() {

        // Removing the callback first also stops the timeout when the dialog was never shown.
        mHandler.removeCallbacks(mRunnable);
        if (activity != null && isShowing()) {
            Log.d("LogConnections", "LogConnections Loader is Hide");
            dismiss();
        }
    }


    public ProgressPopup Message(String message) {
        if (tvMessage != null) {
            tvMessage.setText("Loading...");
            tvMessage.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ProgressPopup ShowDialog() {

        if (activity != null) {
            if (!activity.isFinishing() && !isShowing()) {

                // The window stays non-focusable while it is added. Focus returns only after the
                // activity's system UI visibility has been copied onto the dialog, so bars the
                // activity hides stay hidden as the dialog opens.
                if (getWindow() != null)
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                show();
                if (getWindow() != null) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            activity.getWindow().getDecorView().getSystemUiVisibility());
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
                activity.overridePendingTransition(R.anim.outfromleft, 0);
            }
        } else {

            show();
        }

        Log.d("LogConnections", "LogConnections Loader is Showed");
        // auto-hide after a timeout
        mHandler.removeCallbacks(mRunnable);
        // Callbacks were cleared first, so a repeated ShowDialog restarts the 20000 ms timer
        // instead of stacking a second one. No timer is armed if the activity was finishing and
        // nothing was shown.
        if (isShowing())
            mHandler.postDelayed(mRunnable, 20000);


        return this;
    }
}
