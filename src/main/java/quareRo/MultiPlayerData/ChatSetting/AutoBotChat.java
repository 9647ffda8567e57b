/*
 * Generates scripted chat from up to three bot seats (indices 1 to 3): canned text or emoji
 * replies to a player's message, a short two-bot exchange, one-off lines for game events and
 * reactions to a win. Message pools are string-array resources loaded once in the constructor, or
 * looked up by name when needed. Every send is posted with a random delay on a main-looper Handler
 * and handed to ChatListener. IsWaitForMsg works as a lock: each public send method returns at
 * once while it is true and usually leaves it true, so callers must clear it through setWaitForMsg
 * or ResetAutoBotData before the next message.
 */
package quareRo.MultiPlayerData.ChatSetting;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorlario.okey.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import utility.GamePreferences;

public class AutoBotChat {
    private static final String TAG = "_AutoBotChat";
    private final Activity mActivity;
    private final ChatListener mListener;
    /**
     * Bound to the main looper, so every ChatListener callback runs on the UI thread, and one
     * removeCallbacksAndMessages(null) call cancels all queued bot messages.
     */
    private Handler mHandler;
    private final ArrayList<String> UserChatTemplet = new ArrayList<>();
    private final ArrayList<String> BotChatTemplet = new ArrayList<>();
    /**
     * Entry i holds the answers to the bot template at the same position i, so this list and
     * BotChatTemplet must stay index-aligned.
     */
    private final ArrayList<String[]> ReplayStrings = new ArrayList<>();

    /**
     * Row n lists the emoji numbers a bot may answer with when it replies to emoji n; each chosen
     * number becomes an image name of the form "emoji_" plus that number.
     */
    private final int[][] EmojiReplay = {
            { 8, 10, 14 }, //0
            { 5, 7 }, //1
            { 10, 7 }, //2
            { 13, 14, 12 }, //3
            { 6, 15, 14 }, //4
            { 5, 13 }, //5
            { 10, 3, 9 }, //6
            { 11, 5 }, //7
            { 3, 2 }, //8
            { 7, 9, 3 }, //9
            { 13, 14, 6 }, //10
            { 2, 10, 6 }, //11
            { 7, 11 }, //12
            { 8, 12 }, //13
            { 14, 1, 3 } //14
    };
    /**
     * Emoji numbers a bot may send to congratulate a winner.
     */
    private final int[] EmojiPositive = {
            11, //0
            14, //1
            15, //2
    };
    /**
     * Emoji numbers a losing bot may send when a third bot reacts to the player's win.
     */
    private final int[] EmojiNagative = {
            2, //0
            6, //1
            12, //2
            13, //3
    };
    /**
     * Counts text replies since the last reset; from the fourth request on, each reply has a 50%
     * chance of being dropped, which ends the exchange.
     */
    private int TextChatCounter = 0;
    private int EmojiChatCounter = 0;
    /**
     * Bot seat (1 to 3) most recently chosen to speak.
     */
    private int LastGenrateIndex;
    /**
     * Set once any reply to a player starts; StartTwoBotConversation does nothing after that.
     */
    private boolean IsConversationStarted = false;
    private boolean IsBottomChatRunning = false;
    /**
     * Lock shared by every public send method; see the overview for how it is released.
     */
    private boolean IsWaitForMsg = false;

    /**
     * Allows at most one bot-to-bot exchange between resets.
     */
    private boolean IsBotConversationFinshed = false;


    public AutoBotChat(Activity activity, ChatListener listner) {
        mActivity = activity;
        mListener = listner;
        mHandler = new Handler(Looper.getMainLooper()); // لاستخدام الـ Handler في الـ Thread الرئيسي
        UserChatTemplet.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.UserTempletsStrings)));
        // For game types other than 1, position 7 is dropped from the user templates, the bot
        // templates and the replay arrays alike, so template i still pairs with replay array i.
        if (GamePreferences.getGameType() != 1) {
            UserChatTemplet.remove(7);
        }


        BotChatTemplet.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.BotTempletsStrings)));
        if (GamePreferences.getGameType() != 1) {
            BotChatTemplet.remove(7);
        }


        int cnt = 0;
        // Loads ChatReplay_0, ChatReplay_1 and so on; getIdentifier returns 0 for the first
        // missing name, which ends the loop, so numbering must have no gaps.
        while (true) {
            final String STR = "ChatReplay_";
            int resourceId = activity.getResources().getIdentifier(STR + cnt, "array", activity.getPackageName());
            if (resourceId == 0) {
                break;
            } else {
                if (GamePreferences.getGameType() == 1) {
                    ReplayStrings.add(activity.getResources().getStringArray(resourceId));
                } else {
                    if (cnt != 7)   {
                        ReplayStrings.add(activity.getResources().getStringArray(resourceId));
                    }
                }
            }
            cnt++;
        }




    }















    //Method to send the send message to other bot user
    public void BotSendReplay(int replayIndex) {
        // Returns silently while another bot message holds the lock.
        if(IsWaitForMsg)    {
            return;
        }
        IsWaitForMsg = true;
        IsConversationStarted = true;
        TextChatCounter++;
        // Counter values 1 to 3 always reply; from 4 on it is a coin flip, and a skipped reply
        // releases the lock at once.
        if(TextChatCounter >= 4)   {
            boolean isLast = new Random().nextBoolean();
            if(isLast) {
                IsWaitForMsg = false;
                return;
            }
        }
        // nextInt(3) gives 0 to 2, and the increment shifts the result to a bot seat of 1 to 3.
        LastGenrateIndex = new Random().nextInt(3);
        LastGenrateIndex++;
        String msg = ReplayStrings.get(replayIndex)[new Random().nextInt(ReplayStrings.get(replayIndex).length)];
        // With delay 4000 the three-argument helper posts after 2000 to 5999 ms.
        BotSendTextReplay(LastGenrateIndex, msg, 4000);
    }




    //Method to send the send message to other bot user
    public void BotSendEmojiReplay(int replayIndex) {
        if(IsWaitForMsg)    {
            return;
        }
        IsWaitForMsg = true;
        IsConversationStarted = true;
        EmojiChatCounter++;
        // Same cut-off as the text replies, but counted separately.
        if(EmojiChatCounter >= 4)   {
            boolean isLast = new Random().nextBoolean();
            if(isLast) {
                IsWaitForMsg = false;
                return;
            }
        }
        LastGenrateIndex = new Random().nextInt(3);
        LastGenrateIndex++;
        // Example: replayIndex 1 picks 5 or 7 from row {5, 7}, so "emoji_5" or "emoji_7" is posted
        // after 2000 to 4999 ms. replayIndex must be a valid row, 0 to 14.
        BotSendEmojiReplay(LastGenrateIndex, "emoji_" + EmojiReplay[replayIndex][new Random().nextInt(EmojiReplay[replayIndex].length)]);
    }











    //Method to start a conversation between two bot users
    public void StartTwoBotConversation() {
        // Runs only if no exchange has happened since the last reset and no player conversation
        // has started, and then with a one-in-three chance. The finished flag is set before any
        // message is queued.
        if(IsBotConversationFinshed)    {
            return;
        }
        if(IsConversationStarted)   {
            return;
        }
        if(new Random().nextInt(3) != 0)   {
            return;
        }
        IsBotConversationFinshed = true;
        boolean isTempletRepay = new Random().nextBoolean();
        if(isTempletRepay)    {
            Log.d(TAG, "StartTwoBotConversation:   ==========>   Start Conversation with Chat Temlpet");
            // BotIndex2 becomes 1 to 3 and opens the exchange.
            int BotIndex1 = new Random().nextInt(3);
            int BotIndex2 = BotIndex1 + 1;
            int StringIndex1 = new Random().nextInt(BotChatTemplet.size());
            LastGenrateIndex = BotIndex2;
            // The opener comes from BotChatTemplet[StringIndex1] and the answer from
            // ReplayStrings[StringIndex1], so ReplayStrings needs at least as many entries as
            // BotChatTemplet.
            BotSendTextReplay(BotIndex2, BotChatTemplet.get(StringIndex1), 4000);
            int BotIndex3 = BotIndex2;
            // LastGenrateIndex equals BotIndex2 here, so the else branch picks the responder:
            // BotIndex1 of 0, 1 or 2 gives openers 1, 2, 3 and responders 2, 1, 1, so the
            // responder is always a different bot.
            if((BotIndex3 != LastGenrateIndex))    {
                BotIndex3 = BotIndex2;
            } else {
                BotIndex1 += 2;
                if(BotIndex1 >= 3)  {
                    BotIndex1 = 1;
                }
                BotIndex3 = BotIndex1;
            }
            LastGenrateIndex = BotIndex3;
            // The answer waits 8000 to 11999 ms, while the opener waits at most 5999 ms, so it
            // always arrives second.
            BotSendTextReplay(BotIndex3, ReplayStrings.get(StringIndex1)[new Random().nextInt(ReplayStrings.get(StringIndex1).length)], 8000, 4000);
        } else {
            Log.d(TAG, "StartTwoBotConversation:   ==========>   Start Conversation with Replay Array");
            int BotIndex1 = new Random().nextInt(3);
            int BotIndex2 = BotIndex1 + 1;
            int StringIndex1 = new Random().nextInt(ReplayStrings.size());
            int StringIndex2 = new Random().nextInt(ReplayStrings.get(StringIndex1).length);
            LastGenrateIndex = BotIndex2;
            BotSendTextReplay(BotIndex2, ReplayStrings.get(StringIndex1)[StringIndex2], 4000);
            // Despite its name, this holds a random line index for the answer, not a bot seat.
            int BotIndex3 = new Random().nextInt(ReplayStrings.get(StringIndex1).length);
            int BotIndex4 = BotIndex2;
            if((BotIndex4 != LastGenrateIndex))    {
                BotIndex4 = BotIndex2;
            } else {
                BotIndex1 += 2;
                if(BotIndex1 >= 3)  {
                    BotIndex1 = 1;
                }
                BotIndex4 = BotIndex1;
            }
            LastGenrateIndex = BotIndex4;
            int StringIndex3 = BotIndex3;
            // Avoids repeating the opener. Example: with length 3, StringIndex2 = 2 and a draw of
            // 2, the index becomes 3 and wraps to 0. A one-line array still repeats.
            if(StringIndex3 == StringIndex2)   {
                StringIndex3++;
                if(StringIndex3 >= ReplayStrings.get(StringIndex1).length)  {
                    StringIndex3 = 0;
                }
            }
            BotSendTextReplay(BotIndex4, ReplayStrings.get(StringIndex1)[StringIndex3], 8000, 4000);
        }
    }







    /**
     * Looks up a string-array resource by name and returns one random element; an empty array
     * would make nextInt throw.
     */
    private String getRandomString(String keyStr) {
        int resourceId = mActivity.getResources().getIdentifier(keyStr, "array", mActivity.getPackageName());
        String[] stringArray = mActivity.getResources().getStringArray(resourceId);
        int index = new Random().nextInt(stringArray.length);
        return stringArray[index];
    }

    /**
     * After the welcome message's early return, IsWaitForMsg stays true until cleared externally.
     * Unknown task indexes, a repeated event and a skipped jackpot message clear it here.
     */
    public void ShowAutoMessege(int taskIndex) {
        if(IsWaitForMsg)    {
            return;
        }
        IsWaitForMsg = true;
        // Each event flag stops the same message from being sent twice before ResetAutoBotData. A
        // running bottom chat or a missing listener blocks the message and releases the lock.
        if(taskIndex == Key_onlyTowTileLeft)   { //When Any one left two tiles
            if((Bol_onlyTowTileLeft) || (IsBottomChatRunning) || (mListener == null)) {
                IsWaitForMsg = false;
                return;
            }
            Bol_onlyTowTileLeft = true;
            LastGenrateIndex = new Random().nextInt(3);
            LastGenrateIndex++;
            // Delay 2000 gives 2000 to 3999 ms.
            BotSendTextReplay(LastGenrateIndex, getRandomString(TaskKey[taskIndex]), 2000);
        } else if(taskIndex == Key_JackpotIsBigger) {   //When Jakpot is bigger
            if((Bol_JackpotIsBigger) || (IsBottomChatRunning) || (mListener == null)) {
                IsWaitForMsg = false;
                return;
            }
            // Half the time nothing is sent, and IsWaitForMsg is cleared then.
            boolean isValid = new Random().nextBoolean();
            if(isValid) {
                Bol_JackpotIsBigger = true;
                LastGenrateIndex = new Random().nextInt(3);
                LastGenrateIndex++;
                // The longer range posts this line after 2000 to 7999 ms.
                BotSendTextReplay(LastGenrateIndex, getRandomString(TaskKey[taskIndex]), 6000);
            } else {
                IsWaitForMsg = false;
            }
        } else if(taskIndex == Key_FewPointLeft) {  //When Current user has few points left
            if((Bol_FewPointLeft) || (IsBottomChatRunning) || (mListener == null)) {
                IsWaitForMsg = false;
                return;
            }
            Bol_FewPointLeft = true;
            LastGenrateIndex = new Random().nextInt(3);
            LastGenrateIndex++;
            BotSendTextReplay(LastGenrateIndex, getRandomString(TaskKey[taskIndex]), 4000);
        } else if(taskIndex == Key_WelcomeMsg) {    //When Game is started we need to check join and send text
            if(mListener == null) {
                return;
            }
            LastGenrateIndex = new Random().nextInt(3);
            LastGenrateIndex++;
            BotSendTextReplay(LastGenrateIndex, getRandomString(TaskKey[taskIndex]), 4000);
        } else {
            IsWaitForMsg = false;
        }
    }

    /**
     * Same lock and flag rules as the single-argument version, except that the caller picks the
     * speaking seat.
     */
    public void ShowAutoMessege(int taskIndex, int senderIndex) {
        if(IsWaitForMsg)    {
            return;
        }
        IsWaitForMsg = true;
        // The caller passes the seat that spoke in senderIndex.
        if(taskIndex == Key_GotIndicaorTile)    {   //When someone get indicator tile and joker is the extra so we need to send replay for them
            if((Bol_GotIndicaorTile) || (IsBottomChatRunning) || (mListener == null)) {
                IsWaitForMsg = false;
                return;
            }
            Bol_GotIndicaorTile = true;
            LastGenrateIndex = senderIndex;
            BotSendTextReplay(LastGenrateIndex, getRandomString(TaskKey[taskIndex]), 4000);
        } else if(taskIndex == Key_DoublePearOn) {  //When new bot user is found and we check that is there any double pair on the table we can send msg
            if(mListener == null) {
                return;
            }
            LastGenrateIndex = senderIndex;
            BotSendTextReplay(LastGenrateIndex, getRandomString(TaskKey[taskIndex]), 2000);
        } else {
            IsWaitForMsg = false;
        }
    }

    /**
     * Cancels every pending bot message first, then ignores and never touches IsWaitForMsg, so
     * these reactions go out regardless of the lock.
     */
    public void CongratesOnWin(int winIndex, boolean iAmWinner) {
        mHandler.removeCallbacksAndMessages(null);
        List<Integer> randomList = Arrays.asList(1, 2, 3);
        ArrayList<Integer> list = new ArrayList<>(randomList);
        // Removes the winner's seat so only losing bots react. Example: winIndex 2 turns [1, 2, 3]
        // into [1, 3]. winIndex 0 keeps all three seats, which are needed for list.get(2) below.
        if(winIndex != 0)   {
            list.remove(winIndex - 1);
        }
        Collections.shuffle(list);
        int BotIndex1 = list.get(0);
        int BotIndex2 = list.get(1);

        //bot textreplay
        if(!iAmWinner) {
            // Each reaction has its own one-in-three chance and waits 500 to 1499 ms.
            if(new Random().nextInt(3) == 0) {
                BotSendTextReplay(BotIndex1, getRandomString(Key_WinningMsg), 500, 1000);
            }
        }
        //bot emoji replay
        if(new Random().nextInt(3) == 0) {
            BotSendEmojiReplay(BotIndex2, "emoji_" + EmojiPositive[new Random().nextInt(EmojiPositive.length)], 500, 1000);
        }
        //emoji replay for when i won and there is three bots on table
        if(winIndex != 0) {
            return;
        }
        if(new Random().nextInt(3) == 0) {
            int BotIndex3 = list.get(2);
            BotSendEmojiReplay(BotIndex3, "emoji_" + EmojiNagative[new Random().nextInt(EmojiNagative.length)], 500, 1000);
        }
    }


    /**
     * Cancels queued messages and clears the per-round flags and the lock. EmojiChatCounter is
     * left as it is.
     */
    public void ResetAutoBotData()  {
        mHandler.removeCallbacksAndMessages(null);
        TextChatCounter = 0;
        IsConversationStarted = false;
        IsBotConversationFinshed = false;
        IsBottomChatRunning = false;

        Bol_onlyTowTileLeft = false;
        Bol_JackpotIsBigger = false;
        Bol_GotIndicaorTile = false;
        Bol_FewPointLeft = false;

        IsWaitForMsg = false;
    }

    public void setBottomChatRunning(boolean value) {
        IsBottomChatRunning = value;
    }

    /**
     * Callers release the lock here once the previous bot message has been handled.
     */
    public void setWaitForMsg(boolean value) {
        IsWaitForMsg = value;
    }

















    /**
     * Both callbacks receive the bot seat (1 to 3 in this class) and either the text or an emoji
     * image name.
     */
    public interface ChatListener {
        void onSendEmojiReplay(int uIndex, String ImageName);
        void onSendReplay(int uIndex, String mag);
    }

    /**
     * Posts after delay plus 0 to randRange - 1 ms.
     */
    private void BotSendEmojiReplay(int botIndex, String ImageName, int delay, int randRange) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again when the message fires, because the activity may finish during the
                // delay.
                if (!mActivity.isFinishing() && (mListener != null)) {
                    mListener.onSendEmojiReplay(botIndex, ImageName);
                }
            }
        }, delay + new Random().nextInt(randRange));
    }
    private void BotSendTextReplay(int botIndex, String test, int delay, int randRange) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mActivity.isFinishing() && (mListener != null)) {
                    mListener.onSendReplay(botIndex, test);
                }
            }
        }, delay + new Random().nextInt(randRange));
    }
    /**
     * Here delay is only the width of the random range above a fixed 2000 ms floor, so the message
     * fires after 2000 to 1999 + delay ms.
     */
    private void BotSendTextReplay(int botIndex, String test, int delay) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mActivity.isFinishing() && (mListener != null)) {
                    mListener.onSendReplay(botIndex, test);
                }
            }
        }, new Random().nextInt(delay) + 2000);
    }
    /**
     * Uses a fixed window of 2000 to 4999 ms.
     */
    private void BotSendEmojiReplay(int botIndex, String ImageName) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mActivity.isFinishing() && (mListener != null)) {
                    mListener.onSendEmojiReplay(botIndex, ImageName);
                }
            }
        }, new Random().nextInt(3000) + 2000);
    }

















    /**
     * Names of string-array resources, indexed by the Key_ constants below.
     */
    private final String[] TaskKey = {
            "onlyTowTileLeft",      //0
            "JackpotIsBigger",      //1
            "GotIndicaorTile",      //2
            "FewPointLeft",         //3
            "WelcomeChat",              //4
            "DoublePearChat",//5
    };
    private final String Key_WinningMsg = "WinningChat";


    /**
     * Same position the constructor removes for game types other than 1.
     */
    public final int IndexOfCountDownTemplet = 7;


    public final int Key_onlyTowTileLeft = 0;
    public final int Key_JackpotIsBigger = 1;
    public final int Key_GotIndicaorTile = 2;
    public final int Key_FewPointLeft = 3;
    public final int Key_WelcomeMsg = 4;
    public final int Key_DoublePearOn = 5;


    /**
     * Each flag is set when its event message is queued and cleared by ResetAutoBotData.
     */
    public boolean Bol_onlyTowTileLeft = false;
    public boolean Bol_JackpotIsBigger = false;
    public boolean Bol_GotIndicaorTile = false;
    public boolean Bol_FewPointLeft = false;

}
