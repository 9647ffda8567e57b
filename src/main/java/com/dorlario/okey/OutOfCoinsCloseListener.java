/*
 * Runs when the coin-converter popup is closed. It refreshes the home screen's gift list, then
 * opens the supermarket if the list is empty or the out-of-coins popup otherwise. This is the same
 * fallback PlayNowClickListener uses when no conversion is offered.
 */
package com.dorlario.okey;

import Popups.PopupClickListener;
import Popups.Popup_OutOfCoins;

import android.util.Log;

class OutOfCoinsCloseListener implements PopupClickListener {

    final PlayNowClickListener playNowListener;

    OutOfCoinsCloseListener(PlayNowClickListener playNowClickListener) {
        this.playNowListener = playNowClickListener;
    }

    @Override
    public void onClick() {
        playNowListener.clickListener.adapter.homeScreen.setCollectionDataOnList(false);
        Log.d("TAG___", "onClick: " + playNowListener.clickListener.adapter.homeScreen.giftDataList.size());
        if (playNowListener.clickListener.adapter.homeScreen.giftDataList.size() == 0) {
            playNowListener.clickListener.adapter.homeScreen.OpenSuperMarket(SuperMarket.class, true, false);
        } else {
            new Popup_OutOfCoins(playNowListener.clickListener.adapter.homeScreen, false, false);
        }
    }
}
