/*
 * Drives one seat's turn indicator by pairing a pie-style countdown view with a shape animation.
 * Starting the turn runs both and registers a completion callback that reports this seat's number
 * to the caller. Stopping the turn halts both.
 */
package quareRo.MultiPlayerData.Models;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import utility.NewUserTurnAnim;

public class UserTurnHelper {

    private ProgressPieView TurnProcess;
    private int Seat;
    private NewUserTurnAnim userTurnAnim;

    public UserTurnHelper(Context context, ProgressPieView turnProcess, int seat, View ShapeView, ViewGroup ShapeContainer) {
        TurnProcess = turnProcess;
        Seat = seat;

        userTurnAnim = new NewUserTurnAnim(context, ShapeView, ShapeContainer);

    }

    public void OnStartAnim(final ActionListener listener) {
        TurnProcess.OnAnimStart();
        userTurnAnim.StartAnim();
        TurnProcess.setOnProgressListener(new ProgressPieView.OnProgressListener() {
            @Override
            public void onProgressCompleted() {
                // Reports the seat fixed at construction, so one listener can serve several
                // helpers and still tell them apart.
                listener.onEventEnd(Seat);
            }
        });
    }

    public void OnStopAnim() {
        TurnProcess.OnAnimStop();
        userTurnAnim.StopAnim();
    }


    public interface ActionListener {

        void onEventEnd(int seat);
    }

}
