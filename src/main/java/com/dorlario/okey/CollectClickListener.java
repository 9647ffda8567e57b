/*
 * Collect button handler for the plain claim popup. It persists the row's claimed flag through
 * setClaimedData, adds the row's coins and diamonds to the stored totals, and closes the popup.
 * The mode and reward arrays come from the ClaimClickListener that created it.
 */
package com.dorlario.okey;

import Popups.PopUpCollectCoins;

import android.view.View;

import utility.GamePreferences;
import utility.GameSound;

class CollectClickListener implements View.OnClickListener {

    final ClaimClickListener parent;
    final int position;
    final PopUpCollectCoins collectCoin;

    CollectClickListener(ClaimClickListener parent, int position, PopUpCollectCoins collectCoin) {
        this.parent = parent;
        this.position = position;
        this.collectCoin = collectCoin;
    }

    @Override
    public void onClick(View v) {
        GameSound.getInstance(parent.activity.getApplicationContext()).sound(GameSound.CoinCollection);
        parent.activity.setClaimedData(parent.achievements, position);
        GamePreferences.setChips(GamePreferences.getChips() + parent.coinRewards[position]);
        GamePreferences.setdimonds((int) (GamePreferences.getdimonds() + parent.diamondRewards[position]));
        collectCoin.CancleDialog();
    }
}
