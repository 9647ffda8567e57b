/*
 * Handles a tap on a room tile, with one instance per tile holding the adapter, view holder and
 * list position. After debouncing and a one-shot guard, it hides the tile, fades the room grid out
 * and the boot panel in, and flies a bitmap snapshot of the tile to the position of iv_demoView.
 * It then sets up the boot seek bar for this room, resets the selection to the first boot value,
 * and snaps the coin pile to its starting state. Finally it installs a BootValueSeekListener and a
 * PlayNowClickListener, which both read room data through this instance.
 */
package com.dorlario.okey;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import utility.GameData;
import utility.GameSound;
import utility.StaticHelper;

class RoomClickListener implements View.OnClickListener {
    final HomeScreen.RoomAdepter adapter;
    final HomeScreen.RoomAdepter.RoomViewHolder holder;
    /**
     * Index into adapter.RoomData, used here and by both child listeners to look up the room.
     */
    final int position;

    RoomClickListener(HomeScreen.RoomAdepter roomAdepter, HomeScreen.RoomAdepter.RoomViewHolder roomViewHolder, int i) {
        this.adapter = roomAdepter;
        this.holder = roomViewHolder;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - adapter.homeScreen.mLastClickTime < 500) {//mis-clicking prevention, using threshold of 500 ms
            return;
        }
        if (adapter.homeScreen.isOpenPlaying) {
            return;
        }
        adapter.homeScreen.mLastClickTime = SystemClock.elapsedRealtime();

        // This flag is set true just below and not cleared in this file. After one room opens,
        // further room taps return here until other code resets it.
        if (adapter.homeScreen.isRoombtnClick) {
            return;
        }

        adapter.homeScreen.isRoombtnClick = true;
        GameSound.getInstance(adapter.homeScreen.getApplicationContext()).sound(GameSound.buttonClick);
        // The real tile is hidden so that only the floating snapshot appears to move.
        view.setVisibility(View.INVISIBLE);

        adapter.homeScreen.AlphaView(adapter.homeScreen.ClickViewCopy, 1, 0, 500);
        adapter.homeScreen.AlphaView(adapter.homeScreen.findViewById(R.id.gridview_rooms), 1, 0, 250);
        adapter.homeScreen.AlphaView(adapter.homeScreen.findViewById(R.id.frm_boot), 0, 1, 500);

        ((ImageView) adapter.homeScreen.findViewById(R.id.iv_home_room)).setImageResource(R.drawable.click_hm_back);

        int[] iArr = new int[2];
        view.getLocationInWindow(iArr);

        adapter.homeScreen.ClickRoom = (FrameLayout) view;

        // The floating copy is created and added to frm_parentHome only once, then reused and made
        // visible again on later taps. Its width keeps a 150:167 ratio to the scaled height; for
        // example, a height of 334 gives 334 * 150 / 167 = 300.
        if (adapter.homeScreen.ClickRoomCopy == null) {
            adapter.homeScreen.ClickRoomCopy = new ImageView(adapter.homeScreen);
            int height = adapter.homeScreen.getScreenHeight(167);
            int width = (height * 150) / 167;
            ((FrameLayout) adapter.homeScreen.findViewById(R.id.frm_parentHome)).addView(adapter.homeScreen.ClickRoomCopy, new FrameLayout.LayoutParams(width, height));
        } else {
            adapter.homeScreen.ClickRoomCopy.setVisibility(View.VISIBLE);
        }


        // The drawing cache is enabled just long enough to take the snapshot bitmap, then disabled
        // again.
        holder.mainFrame.setDrawingCacheEnabled(true);
        adapter.homeScreen.ClickRoomCopy.setImageBitmap(Bitmap.createBitmap(holder.mainFrame.getDrawingCache()));
        holder.mainFrame.setDrawingCacheEnabled(false);
        adapter.homeScreen.ClickRoomCopy.setX(iArr[0]);
        adapter.homeScreen.ClickRoomCopy.setY(iArr[1]);
        adapter.homeScreen.ClickRoomCopy.setTag(iArr);
        int[] iArr2 = new int[2];
        adapter.homeScreen.findViewById(R.id.iv_demoView).getLocationInWindow(iArr2);

        // Both axes animate together over 500 ms, moving the copy from the tile's window position
        // to iv_demoView's window position.
        ObjectAnimator x = ObjectAnimator.ofFloat(adapter.homeScreen.ClickRoomCopy, View.X, iArr2[0]);
        ObjectAnimator y = ObjectAnimator.ofFloat(adapter.homeScreen.ClickRoomCopy, View.Y, iArr2[1]);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(x, y);
        animatorSet.setDuration(500);
        animatorSet.start();

        SeekBar seekBar = (SeekBar) adapter.homeScreen.findViewById(R.id.bootseek);
        // The seek bar's max is the boot-value count minus one, so each progress value is a valid
        // array index. This reset runs before the seek listener is installed below, so the first
        // value and label are set by hand instead.
        seekBar.setProgress(0);
        seekBar.setMax(adapter.RoomData.get(position).getBootValues().length - 1);

        StaticHelper.bootValue = adapter.RoomData.get(position).getBootValues()[0];
        ((TextView) adapter.homeScreen.findViewById(R.id.tv_bootvalue)).setText(adapter.homeScreen.getResources().getString(R.string.hm_BootValue) + " : " + GameData.getCoinsFormat(true, StaticHelper.bootValue));
        ObjectAnimator translation;
        for (int i = 0; i < adapter.homeScreen.CoinsArry.length; i++) {
            // Only coins 0 to 2 start raised; the rest are pushed below the screen. A zero
            // duration makes each coin jump rather than slide, though the 10 ms stagger still
            // applies.
            if (i <= 2) {
                translation = ObjectAnimator.ofFloat(adapter.homeScreen.CoinsArry[i],
                        View.TRANSLATION_Y, 0);
            } else {
                translation = ObjectAnimator.ofFloat(adapter.homeScreen.CoinsArry[i],
                        View.TRANSLATION_Y, adapter.homeScreen.getScreenHeight(-400));
            }
            translation.setStartDelay(i * 10);
            translation.setDuration(0);
            translation.start();
        }

        // Both listeners are replaced on every room tap, so they always refer to the room just
        // opened.
        seekBar.setOnSeekBarChangeListener(new BootValueSeekListener(this));
        adapter.homeScreen.findViewById(R.id.lin_playnow).setOnClickListener(new PlayNowClickListener(this));
    }
}
