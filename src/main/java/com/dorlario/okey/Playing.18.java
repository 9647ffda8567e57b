/*
 * Game-screen activity that logs restored game state to FirebaseLog, asks the Play review flow for
 * a rating, and fills two chat pickers: one of emoji drawables and one of text templates. Both
 * adapters read and write the activity's mLastClickTime, so a tap in either list blocks taps in
 * both lists for 800 ms. An accepted tap goes to the activity first (LoadGifOnView or ShowChat for
 * seat 0), then OpenChat(8), then the matching reply on mAutoBotChat. mAutoBotChat must therefore
 * be assigned before any list item is tapped.
 */
package com.dorlario.okey;

import ZensaTo.FirebaseKey;
import ZensaTo.FirebaseLog;
import ResumeGame.ResumeGameKeys;
import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.github.jinatonic.confetti.ConfettiManager;
import com.google.android.play.core.review.ReviewManager;

import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import utility.GamePreferences;
import utility.GameSound;

import quareRo.MultiPlayerData.ChatSetting.AutoBotChat;

public class Playing extends Activity implements View.OnClickListener {

    /**
     * Time of the last accepted chat tap in elapsedRealtime milliseconds. It starts at 0, so the
     * first tap after boot passes the 800 ms check.
     */
    private long mLastClickTime = 0;

    private ReviewManager reviewManager;

    /**
     * Writes the resumed JSON in three separate log entries: deck tiles, the four players' tiles,
     * then the corner piles with turn and trump. Each entry has its own try, so a missing key
     * skips only that entry.
     */
    public void setResumeFirebaseLog(JSONObject jSONObject) {
        try {
            FirebaseLog.getInstance().addLog(FirebaseKey.ResumeDataDeckTile.name(), jSONObject.getJSONArray(ResumeGameKeys.DeckTiles).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // UserDate is read by index as 0 bottom, 1 left, 2 top, 3 right. If the array has
            // fewer than four entries, the JSONException drops the whole player-tiles entry.
            FirebaseLog.getInstance().addLog(FirebaseKey.ResumeDataUserTile.name(), "bottom  ->  " + jSONObject.getJSONArray(ResumeGameKeys.UserDate).getJSONObject(0).getJSONArray(ResumeGameKeys.UserTiles) + "   ,   left  ->  " + jSONObject.getJSONArray(ResumeGameKeys.UserDate).getJSONObject(1).getJSONArray(ResumeGameKeys.UserTiles) + "   ,   top  ->  " + jSONObject.getJSONArray(ResumeGameKeys.UserDate).getJSONObject(2).getJSONArray(ResumeGameKeys.UserTiles) + "   ,   right  ->  " + jSONObject.getJSONArray(ResumeGameKeys.UserDate).getJSONObject(3).getJSONArray(ResumeGameKeys.UserTiles));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // CurrentTurn must be an int and TrumpTileStr a string. Otherwise this entry throws
            // and is skipped.
            FirebaseLog.getInstance().addLog(FirebaseKey.ResumeDataRectTile.name(), "UpperLeft  ->  " + jSONObject.getJSONArray(ResumeGameKeys.UpperLeft) + "   ,   LowerLeft  ->  " + jSONObject.getJSONArray(ResumeGameKeys.LowerLeft) + "   ,   UpperRight  ->  " + jSONObject.getJSONArray(ResumeGameKeys.UpperRight) + "   ,   LowerRight  ->  " + jSONObject.getJSONArray(ResumeGameKeys.LowerRight) + "   ,   CurrentTurn  ->  " + jSONObject.getInt(ResumeGameKeys.CurrentTurn) + "   ,   TrumpTileStr  ->  " + jSONObject.getString(ResumeGameKeys.TrumpTileStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showRateApp() {
        // requestReviewFlow must succeed before launchReviewFlow runs. If the request fails,
        // nothing is shown and no error is surfaced.
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewManager.launchReviewFlow(this, task.getResult()).addOnFailureListener(e -> {
                }).addOnSuccessListener(aVoid -> {
                });
            }
        });
    }

    /**
     * Takes a View so it matches the onClick handler signature, and returns without effect.
     */
    public void DoNothing(View v) {
        return;
    }

    /**
     * Single-method callback for code that needs to be told when a step ends.
     */
    static interface FinishCallback {
        void onFinish();
    }

    /**
     * The empty body never calls Activity's default handling, so the back key does not finish this
     * screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Bundles an emitter id with an optional coin amount and ConfettiManager. The shorter
     * constructors leave coins at 0 and confetti null.
     */
    class ConfettiConfig {
        final int emitterId;
        long coins = 0;
        ConfettiManager confetti = null;

        public ConfettiConfig(int i) {
            this.emitterId = i;
        }

        public ConfettiConfig(int i, long j) {
            this.emitterId = i;
            this.coins = j;
        }

        public ConfettiConfig(int i, long j, ConfettiManager confettiManager) {
            this.emitterId = i;
            this.coins = j;
            this.confetti = confettiManager;
        }
    }

    AutoBotChat mAutoBotChat;

    /**
     * Items are drawable resource names, looked up by name in this package at bind time.
     */
    class EmojiAdapter extends RecyclerView.Adapter {
        ArrayList items;
        FrameLayout.LayoutParams layoutParams;

        public class HolderClass extends RecyclerView.ViewHolder {
            FrameLayout frm_main;
            ImageView iv_emoji;

            public HolderClass(@NonNull View view) {
                super(view);
                frm_main = (FrameLayout) view.findViewById(R.id.frm_main);
                iv_emoji = (ImageView) view.findViewById(R.id.iv_emojiThumb);
            }
        }

        public EmojiAdapter(ArrayList name) {
            this.items = name;
        }


        public void bindEmoji(HolderClass holderClass, int position) {
            layoutParams = (FrameLayout.LayoutParams) holderClass.itemView.findViewById(R.id.frm_main).getLayoutParams();
            // Width and height are set from the same getScreenHeight(45) value, so every emoji
            // cell is square.
            layoutParams.height = (layoutParams.width = Playing.this.getScreenHeight(45));
            holderClass.iv_emoji.setPadding(Playing.this.getScreenHeight(5), Playing.this.getScreenHeight(5), Playing.this.getScreenHeight(5), Playing.this.getScreenHeight(5));
            // getIdentifier resolves the name string to a drawable id. A name with no matching
            // drawable yields id 0.
            holderClass.iv_emoji.setImageResource(Playing.this.getResources().getIdentifier((String) this.items.get(position), "drawable", Playing.this.getPackageName()));
            holderClass.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore taps within 800 ms of the previous one
                    if (SystemClock.elapsedRealtime() - Playing.this.mLastClickTime <= 800) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    GameSound.getInstance(Playing.this.getApplicationContext()).sound(GameSound.buttonClick);
                    // Uses the position captured at bind time, so the item shown is the one bound
                    // to this view.
                    EmojiAdapter.this.getPlaying().LoadGifOnView(0, (String) EmojiAdapter.this.items.get(position));
                    Playing.this.OpenChat(8);

                    // Position is passed, not the name, so the bot's reply list must be indexed
                    // the same way as items.
                    mAutoBotChat.BotSendEmojiReplay(position);
                }
            });
        }

        @Override
        public HolderClass onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new HolderClass(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_animated_chat, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        Playing getPlaying() {
            return Playing.this;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            bindEmoji((HolderClass) holder, i);
        }


    }

    /**
     * Same tap flow as EmojiAdapter, but its items are text lines that are shown as chat rather
     * than as GIFs.
     */
    class TempletAdapter extends RecyclerView.Adapter {
        ArrayList items;
        LinearLayout.LayoutParams layoutParams;


        public class HolderClass extends RecyclerView.ViewHolder {
            TextView textView;

            public HolderClass(@NonNull View view) {
                super(view);
                textView = (TextView) view.findViewById(R.id.tv_chat_templet);
            }
        }

        public TempletAdapter(ArrayList name) {
            this.items = name;
        }


        public void bindTemplet(HolderClass holderClass, int position) {
            layoutParams = (LinearLayout.LayoutParams) holderClass.textView.getLayoutParams();
            // Width and max width both use getScreenHeight(160), so a long template wraps instead
            // of widening the row.
            layoutParams.width = (Playing.this.getScreenHeight(160));
            holderClass.textView.setMaxWidth(Playing.this.getScreenHeight(160));
            holderClass.textView.setPadding(Playing.this.getScreenHeight(5), Playing.this.getScreenHeight(5), Playing.this.getScreenHeight(5), Playing.this.getScreenHeight(5));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled value is taken as raw pixels and
            // not scaled again as sp.
            holderClass.textView.setTextSize(0, Playing.this.getScreenHeight(12));
            holderClass.textView.setTypeface(GamePreferences.bigboby);
            holderClass.textView.setText((CharSequence) this.items.get(position));
            holderClass.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore taps within 800 ms of the previous one
                    if (SystemClock.elapsedRealtime() - Playing.this.mLastClickTime <= 800) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    GameSound.getInstance(Playing.this.getApplicationContext()).sound(GameSound.buttonClick);
                    TempletAdapter.this.getPlaying().ShowChat(0, (String) TempletAdapter.this.items.get(position));
                    Playing.this.OpenChat(8);

                    // Sends the bot reply keyed by the template index just shown.
                    mAutoBotChat.BotSendReplay(position);
                }
            });
        }

        @Override
        public HolderClass onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new HolderClass(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_templets, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        Playing getPlaying() {
            return Playing.this;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            bindTemplet((HolderClass) holder, i);
        }


    }
}
