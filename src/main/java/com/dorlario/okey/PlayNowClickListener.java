/*
 * Handles the Play Now tap. It ignores taps within 800 ms of the last accepted click, and also
 * ignores them while a game is opening. If chips fall short of the selected boot value, it offers
 * a diamond conversion (closing into OutOfCoinsCloseListener) or falls back to the supermarket or
 * out-of-coins popup. Otherwise it marks the game as opening, stores the room's point countdown
 * and the game type, and starts the game through OnHomeClick(null).
 */
package com.dorlario.okey;

import Popups.Popup_CoinsConverter;
import Popups.Popup_OutOfCoins;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;

class PlayNowClickListener implements View.OnClickListener {

    final RoomClickListener clickListener;

    PlayNowClickListener(RoomClickListener roomClickListener) {
        this.clickListener = roomClickListener;
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - clickListener.adapter.homeScreen.mLastClickTime < 800) {//mis-clicking prevention, using threshold of 800 ms
            return;
        }
        // isOpenPlaying is set below when a game starts, and it also blocks RoomClickListener, so
        // one start locks out further room and play taps.
        if (clickListener.adapter.homeScreen.isOpenPlaying) {
            return;
        }
        // The timestamp is updated only after both guards pass, so rejected taps do not extend the
        // window. This field is shared with RoomClickListener's 500 ms check.
        clickListener.adapter.homeScreen.mLastClickTime = SystemClock.elapsedRealtime();

        GameSound.getInstance(clickListener.adapter.homeScreen.getApplicationContext()).sound(GameSound.buttonClick);
        if (GamePreferences.getChips() < StaticHelper.bootValue) {
            // A positive result is the recommended diamond amount. Zero or less means no
            // conversion is offered.
            int diamonds = StaticHelper.getEligibleToShowConverter(StaticHelper.bootValue);
            if (diamonds > 0) {
                new Popup_CoinsConverter(clickListener.adapter.homeScreen).setRecommendedDiamond(diamonds).setCloseButton(new OutOfCoinsCloseListener(this));
            } else {
                clickListener.adapter.homeScreen.setCollectionDataOnList(false);
                Log.d("TAG___", "onClick: " + clickListener.adapter.homeScreen.giftDataList.size());
                if (clickListener.adapter.homeScreen.giftDataList.size() == 0) {
                    clickListener.adapter.homeScreen.OpenSuperMarket(SuperMarket.class, true, false);
                } else {
                    new Popup_OutOfCoins(clickListener.adapter.homeScreen, false, false);
                }
            }
        } else {
            clickListener.adapter.homeScreen.isOpenPlaying = true;

            // The countdown comes from the same room whose boot value the seek bar selected.
            StaticHelper.PointCountDown = clickListener.adapter.RoomData.get(clickListener.position).getPointCountDown();
            GamePreferences.setGameType(StaticHelper.GameType);
            clickListener.adapter.homeScreen.OnHomeClick(null);
        }
    }
}
