/*
 * Builds a reward dialog in code and shows it at once: an image, the amounts won, and a collect
 * button that starts wired to Collect. The dialog cannot be cancelled, so it closes only through
 * Collect, a listener set with setCollectBtn, or a direct CancleDialog call. Collect and the
 * replacement listener both disable the button before anything else, so a single popup credits at
 * most once.
 */
package Popups;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.Playing;
import com.dorlario.okey.R;

import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.TextViewOutline;
import utility.Utility;

/**
 * Reward popup: shows the coins and diamonds won and a collect button; the constructor shows it.
 * Collecting a magic chest tells the playing screen's handler (message 9 with the coins), which
 * pays them to the bottom player. Any other reward is credited here, unless the caller sets its
 * own collect action through getCollectBtn or setCollectBtn.
 */
public class PopUpCollectCoins {
    /**
     * Only BONUS_MAGIC_CHEST is ever tested, so BONUS_VIDEO and BONUS_ACHIEVEMENT both take the
     * path that credits directly.
     */
    public static final int BONUS_VIDEO = 0;
    public static final int BONUS_MAGIC_CHEST = 1;
    public static final int BONUS_ACHIEVEMENT = 2;

    private final Activity activity;
    private final int type;
    private final long coins;
    private final int diamonds;
    private final Dialog dialog;
    private final TextView collectBtn;

    public PopUpCollectCoins(Activity activity, int type, long coins, int diamonds) {
        this.activity = activity;
        this.type = type;
        this.coins = coins;
        this.diamonds = diamonds;

        dialog = new Dialog(activity, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps are ignored, so a collect path or an outside CancleDialog
        // call is needed to close it.
        dialog.setCancelable(false);

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundResource(R.drawable.popup_bkg_small_black);
        int padding = Utility.getScreenHeight(15);
        panel.setPadding(padding, padding, padding, padding);

        ImageView image = new ImageView(activity);
        // The chest type always shows the open chest. Any other type shows coins when coins are
        // above zero and diamonds otherwise, so a reward of both shows the coin stack.
        image.setImageResource(type == BONUS_MAGIC_CHEST ? R.drawable.pl_chest_open
                : coins > 0 ? R.drawable.coinstack_4 : R.drawable.diamstack_3);
        int imageSize = Utility.getScreenHeight(90);
        panel.addView(image, new LinearLayout.LayoutParams(imageSize, imageSize));

        TextView amount = new TextView(activity);
        amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utility.getScreenHeight(20));
        amount.setTypeface(GamePreferences.bigboby);
        amount.setTextColor(activity.getResources().getColor(R.color.Yellow_light));
        // Each amount adds one line, and the newline goes in only when both are present. For
        // example, 500 coins and 3 diamonds give two lines, while zero of both leaves the text
        // empty.
        String text = "";
        if (coins > 0) {
            text = "+" + GameData.getCoinsFormat(true, coins) + " " + activity.getResources().getString(R.string.Txt_coins);
        }
        if (diamonds > 0) {
            text += (text.isEmpty() ? "" : "\n") + "+" + diamonds + " " + activity.getResources().getString(R.string._TextDiam);
        }
        amount.setText(text);
        amount.setGravity(Gravity.CENTER);
        panel.addView(amount);

        collectBtn = new TextViewOutline(activity);
        collectBtn.setText(activity.getResources().getString(R.string._TextCollectUPPER));
        collectBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utility.getScreenHeight(15));
        collectBtn.setTypeface(GamePreferences.bigboby);
        collectBtn.setGravity(Gravity.CENTER);
        collectBtn.setBackgroundResource(R.drawable.click_greenbtn);
        int btnHeight = Utility.getScreenHeight(45);
        // The width keeps the button's 116:45 shape; a height of 90 px gives (116 × 90) / 45 = 232
        // px.
        panel.addView(collectBtn, new LinearLayout.LayoutParams((116 * btnHeight) / 45, btnHeight));
        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Collect();
            }
        });

        FrameLayout root = new FrameLayout(activity);
        root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(root);
        // Showing a dialog on an activity that is finishing can fail because its window is going
        // away, so the popup is built but left unshown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    private void Collect() {
        // Disabled first, so a second tap before the dismissal cannot run the crediting twice.
        collectBtn.setEnabled(false);
        GameSound.getInstance(activity).sound(GameSound.CoinCollection);
        if (type == BONUS_MAGIC_CHEST) {
            Message message = new Message();
            message.what = 9;
            // Only the coins travel, boxed as a Long in obj; this branch credits no diamonds
            // itself.
            message.obj = coins;
            Playing.playingNewHandler.SendMessageClass(message);
        } else {
            // Balances are read, added to and written back through GamePreferences. A zero amount
            // leaves that balance unchanged.
            GamePreferences.setChips(GamePreferences.getChips() + coins);
            GamePreferences.setdimonds(GamePreferences.getdimonds() + diamonds);
            // As after a conversion, the home screen refreshes its balances on message 31.
            if (HomeScreen.DashHandler != null) {
                Message message = new Message();
                message.what = 31;
                HomeScreen.DashHandler.sendMessage(message);
            }
        }
        // Both branches end here, after the crediting or the message.
        CancleDialog();
    }

    /**
     * Callers can attach their own click listener to the view this returns, and doing so drops
     * Collect.
     */
    public View getCollectBtn() {
        return collectBtn;
    }

    /**
     * Replaces the built-in crediting: a collect closes the popup and runs the listener.
     */
    public PopUpCollectCoins setCollectBtn(final PopupClickListener listener) {
        // This listener replaces the one that calls Collect, so no sound plays and nothing is
        // credited here unless the listener does it.
        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectBtn.setEnabled(false);
                // The popup is dismissed before the listener runs, so the listener can open
                // another dialog without this one still on top.
                CancleDialog();
                listener.onClick();
            }
        });
        return this;
    }

    public void CancleDialog() {
        // The isShowing check makes repeated calls harmless, and also covers a popup whose show
        // was skipped because the activity was finishing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
