/*
 * Drives the boot-value seek bar shown after a room is opened. Each progress change raises a
 * number of coin images into view in proportion to the chosen index and drops the rest below the
 * screen. It then writes the matching boot value into the shared StaticHelper.bootValue and the
 * on-screen label. All room data and views are reached through the RoomClickListener that created
 * it, so its adapter and position decide which room's values are used.
 */
package com.dorlario.okey;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import utility.GameData;
import utility.StaticHelper;

class BootValueSeekListener implements SeekBar.OnSeekBarChangeListener {

    final RoomClickListener clickListener;

    BootValueSeekListener(RoomClickListener roomClickListener) {
        this.clickListener = roomClickListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        ObjectAnimator objectAnimator;
        int length;
        // number of coin images to show, in proportion to the selected boot value
        if (i == clickListener.adapter.RoomData.get(clickListener.position).getBootValues().length) {
            length = clickListener.adapter.homeScreen.CoinsArry.length;
        } else {
            // Integer division gives coins per boot step, plus a base of three. For example, with
            // 20 coins and 5 boot values, index 2 gives (20 / 5) * 2 + 3 = 11, so coins 0 to 11
            // rise.
            length = ((clickListener.adapter.homeScreen.CoinsArry.length / clickListener.adapter.RoomData.get(clickListener.position).getBootValues().length) * i) + 3;
        }
        for (int i2 = 0; i2 < clickListener.adapter.homeScreen.CoinsArry.length; i2++) {
            if (i2 <= length) {
                objectAnimator = ObjectAnimator.ofFloat(clickListener.adapter.homeScreen.CoinsArry[i2],
                        View.TRANSLATION_Y, 0);
            } else {
                objectAnimator = ObjectAnimator.ofFloat(clickListener.adapter.homeScreen.CoinsArry[i2],
                        View.TRANSLATION_Y, clickListener.adapter.homeScreen.getScreenHeight(-400));
            }
            // Each coin starts 10 ms after the previous one, so the pile rises or falls in a
            // ripple.
            objectAnimator.setStartDelay(i2 * 10);
            objectAnimator.start();
        }

        // The progress is read directly as an index into the room's boot values.
        // PlayNowClickListener later compares the player's chips against this shared value.
        StaticHelper.bootValue = clickListener.adapter.RoomData.get(clickListener.position).getBootValues()[i];

        ((TextView) clickListener.adapter.homeScreen.findViewById(R.id.tv_bootvalue)).setText("BOOT VALUE : " + GameData.getCoinsFormat(true, StaticHelper.bootValue));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
