/*
 * Handles the plain, single-reward claim button of one row. After the shared one-second guard, it
 * marks the row Complete on screen, then opens the collect popup for the row's coin and diamond
 * rewards. Saving the claim and paying the reward are left to CollectClickListener, which it sets
 * on the popup's collect button.
 */
package com.dorlario.okey;

import Popups.PopUpCollectCoins;

import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import utility.GameSound;

class ClaimClickListener implements View.OnClickListener {

    final AchievementClass activity;
    final TextView claimButton;
    final LinearLayout layout;
    final TextView completedText;
    final long[] coinRewards;
    final long[] diamondRewards;
    final boolean achievements;

    ClaimClickListener(AchievementClass activity, TextView claimButton, LinearLayout layout, TextView completedText,
                       long[] coinRewards, long[] diamondRewards, boolean achievements) {
        this.activity = activity;
        this.claimButton = claimButton;
        this.layout = layout;
        this.completedText = completedText;
        this.coinRewards = coinRewards;
        this.diamondRewards = diamondRewards;
        this.achievements = achievements;
    }

    @Override
    public void onClick(View v) {
        // Shares mLastClickTime with the 2x button, so a single guard covers both kinds of claim.
        if (SystemClock.elapsedRealtime() - activity.mLastClickTime < 1000) {
            return;
        }
        activity.mLastClickTime = SystemClock.elapsedRealtime();
        GameSound.getInstance(activity.getApplicationContext()).sound(GameSound.buttonClick);
        claimButton.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
        completedText.setVisibility(View.VISIBLE);
        completedText.setText(activity.getResources().getString(R.string._TextComplete));

        // The clicked button's tag, set to the loop index in setItemLayout, selects both reward
        // arrays; e.g. quest row 3 gives 1500 coins and 2 diamonds.
        int position = (int) v.getTag();
        PopUpCollectCoins collectCoin = new PopUpCollectCoins(activity, PopUpCollectCoins.BONUS_ACHIEVEMENT,
                coinRewards[position], (int) diamondRewards[position]);
        collectCoin.getCollectBtn().setOnClickListener(new CollectClickListener(this, position, collectCoin));
    }
}
