package com.dorlario.okey;
import Leagues.LeaguesData;
import Leagues.LeaguesPreference;

import MyNotification.MyToastMsg;
import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import java.util.ArrayList;
import utility.GamePreferences;
import utility.StaticHelper;
import utility.UserData;
import quareRo.MultiPlayerData.Models.UserTurnHelper;

public class Playing_Multiplayer extends Activity implements UserTurnHelper.ActionListener, View.OnClickListener {
    /**
     * Holds one countdown score per seat, indexed like mUsers.
     */
    Integer[] CountDownPoint;
    private SparseArray<UserData> mUsers;

    /**
     * Counts one more game played for the current game type and moves league progress in be_league
     * and gd_league.
     */
    void UpDateGamePlayed() {
        int LeaguesIndex;
        // Game types are 0, 1 and 2. Any other value skips the played counter, but the league step
        // below still treats it as type 0.
        if (StaticHelper.GameType == 0) {
            GamePreferences.setGamePlayedOkey(GamePreferences.getGamePlayedOkey() + 1);
        } else if (StaticHelper.GameType == 1) {
            GamePreferences.setGamePlayedCountDown(GamePreferences.getGamePlayedCountDown() + 1);
        } else if (StaticHelper.GameType == 2) {
            GamePreferences.setGamePlayedQuick(GamePreferences.getGamePlayedQuick() + 1);
        }

        ArrayList<String> toastShowId = new ArrayList<>();

        // The type maps to league entry 1 or 2, and anything else maps to entry 0. The same
        // mapping is repeated in UpdateLeaguePreference.
        if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("be_league")) {
            if (StaticHelper.GameType == 1) {
                LeaguesIndex = 1;
            } else if (StaticHelper.GameType == 2) {
                LeaguesIndex = 2;
            } else {
                LeaguesIndex = 0;
            }

            // UpdatePreference returns true when this step should announce the league entry, and
            // only then is its title queued.
            if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(1)) {
                toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
            }

        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("gd_league")) {

            if (StaticHelper.GameType == 1) {
                LeaguesIndex = 1;
            } else if (StaticHelper.GameType == 2) {
                LeaguesIndex = 2;
            } else {
                LeaguesIndex = 0;
            }

            if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(1)) {
                toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
            }
        }

        new MyToastMsg(Playing_Multiplayer.this, null, toastShowId);
    }

    /**
     * Records the end of a round or game: coins, achievements, quests and league progress.
     * GameRoundWin covers a single round, GameEndWin covers the whole game, and isEndGameWin marks
     * that the game actually ended.
     */
    void UpDateWinPrefrance(long CoinWin, boolean GameRoundWin, boolean GameEndWin, boolean isEndGameWin, boolean OkeyFinish, boolean BonusRound) {
        ArrayList<String> toastShowId = new ArrayList<>();

        int LeaguesIndex;

        // The coins are added only for a win that ends the game, and only to the running total on
        // HomeScreen.
        if (GameEndWin) {
            HomeScreen.CoinsWhenStarted = (HomeScreen.CoinsWhenStarted + CoinWin);
        }

        // Okey-finish and double-pair rewards need the game-end win; the double-pair flag is read
        // from stored preferences rather than passed in.
        if (GameEndWin) {
            if (OkeyFinish) {
                if (GamePreferences.a_setOkeyTile(GamePreferences.a_getOkeyTile() + 1)) {
                    toastShowId.add("a-" + Playing_Multiplayer.this.getResources().getString(R.string.ac_txt_8));
                }
                if (GamePreferences.q_setOkeyTile(GamePreferences.q_getOkeyTiles() + 1)) {
                    toastShowId.add("q-" + Playing_Multiplayer.this.getResources().getString(R.string.dq_txt_4));
                }
            }
            if (GamePreferences.getGameFinishWithDoublePers()) {
                if (GamePreferences.a_setDoublePairs(GamePreferences.a_getDoublePairs() + 1)) {
                    toastShowId.add("a-" + Playing_Multiplayer.this.getResources().getString(R.string.ac_txt_9));
                }
            }
        }

        if (isEndGameWin) {
            if (GameEndWin) {
                // This is set to 1 rather than incremented, so only the first end-game win counts
                // toward it.
                if (GamePreferences.a_setWelComeToOkey(1)) {
                    toastShowId.add("a-" + Playing_Multiplayer.this.getResources().getString(R.string.ac_txt_1));
                }
                // Each streak counter is incremented on every end-game win; the setter's return
                // value alone decides whether a toast is queued.
                if (GamePreferences.a_setThreeGameInRow(GamePreferences.a_getThreeGameInRow() + 1)) {
                    toastShowId.add("a-" + Playing_Multiplayer.this.getResources().getString(R.string.ac_txt_2));
                }
                if (GamePreferences.a_setFiveGameInRow(GamePreferences.a_getFiveGameInRow() + 1)) {
                    toastShowId.add("a-" + Playing_Multiplayer.this.getResources().getString(R.string.ac_txt_3));
                }
                if (GamePreferences.a_setTenGameInRow(GamePreferences.a_getTenGameInRow() + 1)) {
                    toastShowId.add("a-" + Playing_Multiplayer.this.getResources().getString(R.string.ac_txt_4));
                }

                if (StaticHelper.GameType == 0) {
                    GamePreferences.setGameWonOkey(GamePreferences.getGameWonOkey() + 1);

                    if (GamePreferences.q_setOkeyGameWin(GamePreferences.q_getOkeyGameWin() + 1)) {
                        toastShowId.add("q-" + Playing_Multiplayer.this.getResources().getString(R.string.dq_txt_1));
                    }

                    if (GamePreferences.a_setOkeyWin(GamePreferences.a_getOkeyWin() + 1)) {
                        toastShowId.add("a-" + Playing_Multiplayer.this.getResources().getString(R.string.ac_txt_5));
                    }

                } else if (StaticHelper.GameType == 1) {
                    GamePreferences.setGameWonCountDown(GamePreferences.getGameWonCountDown() + 1);

                    if (GamePreferences.q_setCountDownGameWin(GamePreferences.q_getCountDownGameWin() + 1)) {
                        toastShowId.add("q-" + Playing_Multiplayer.this.getResources().getString(R.string.dq_txt_2));
                    }

                    if (GamePreferences.a_setCountDownWin(GamePreferences.a_getCountDownWin() + 1)) {
                        toastShowId.add("a-" + Playing_Multiplayer.this.getResources().getString(R.string.ac_txt_6));
                    }

                } else if (StaticHelper.GameType == 2) {
                    GamePreferences.setGameWonQuick(GamePreferences.getGameWonQuick() + 1);

                    if (GamePreferences.q_setQuickGameWin(GamePreferences.q_getQuickGameWin() + 1)) {
                        toastShowId.add("q-" + Playing_Multiplayer.this.getResources().getString(R.string.dq_txt_3));
                    }
                    if (GamePreferences.a_setQuickWin(GamePreferences.a_getQuickWin() + 1)) {
                        toastShowId.add("a-" + Playing_Multiplayer.this.getResources().getString(R.string.ac_txt_7));
                    }
                }

            } else {
                // A lost game ends every streak, so all three in-a-row counters go back to zero
                // together.
                GamePreferences.a_setThreeGameInRow(0);
                GamePreferences.a_setFiveGameInRow(0);
                GamePreferences.a_setTenGameInRow(0);

                if (StaticHelper.GameType == 1) {
                    if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {
                        // In mr_league a lost countdown game also resets the round-win progress at
                        // entry 3.
                        LeaguesData.getInstance().getLeaguesData().get(3).UpdateWinRoundPreference(0);
                    }
                }

            }
        }

        if (GameEndWin) {
            // The value passed as OkeyFinish arrives as AllDoublePers inside
            // UpdateLeaguePreference.
            toastShowId.addAll(UpdateLeaguePreference(CoinWin, OkeyFinish));
        }


        // Round wins only matter in game type 1, and only mr_league tracks them, at entry 3. A
        // lost round resets that progress to 0.
        if (StaticHelper.GameType == 1) {

            if (GameRoundWin) {

                if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {
                    if (LeaguesData.getInstance().getLeaguesData().get(3).UpdateWinRoundPreference(1)) {
                        toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(3).getTitle());
                    }
                }

            } else {

                if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {
                    LeaguesData.getInstance().getLeaguesData().get(3).UpdateWinRoundPreference(0);
                }
            }
        }

        // Bonus rounds feed entry 4 in mr_league and entry 9 in cs_league. No other league records
        // them.
        if (BonusRound) {

            if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {
                LeaguesIndex = 4;

                if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(1)) {
                    toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
                }

            } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cs_league")) {
                LeaguesIndex = 9;

                if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(1)) {
                    toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
                }
            }
        }

        // Toasts are queued with an "a-", "q-" or "l-" prefix and shown together in one message
        // call at the end. An empty list is still passed along.
        new MyToastMsg(Playing_Multiplayer.this, null, toastShowId);
    }

    Integer[] UpdateCountDown(int Sender, boolean isMeldShowed, boolean isOkeyDiscard) {

        // The copy is taken before any decrement so the caller gets the points as they stood
        // before this discard, for example for rolling the display back or comparing.
        Integer[] OldPoints = CountDownPoint.clone();

        // Seats are indexed 0 to mUsers.size() - 1 and must line up with CountDownPoint, which
        // needs at least that many entries.
        for (int i = 0; i < mUsers.size(); i++) {

            if (!isMeldShowed) {
                // The sender keeps its points; every other seat loses 1 point when no meld is
                // showing.
                if (i != Sender)
                    CountDownPoint[i] = Math.max(0, CountDownPoint[i] - 1);
            } else {
                // With a meld showing, other seats lose 4 when the discard is the okey tile and 2
                // otherwise. For example, 3 points minus 4 becomes 0, not -1.
                if (i != Sender)
                    CountDownPoint[i] = Math.max(0, CountDownPoint[i] - (isOkeyDiscard ? 4 : 2));

            }

            // Every seat's label is rewritten, the sender's included, so the screen always matches
            // the array.
            getUserCountDownTv(i).setText(String.valueOf(CountDownPoint[i]));
        }
        return OldPoints;
    }

    /**
     * Builds the league toasts for a won game. The current league decides which entries in
     * LeaguesData move. Entry indexes are positions in that list, so it must hold at least 14
     * items.
     */
    ArrayList<String> UpdateLeaguePreference(long CoinPoints, boolean AllDoublePers) {
        int LeaguesIndex;

        ArrayList<String> toastShowId = new ArrayList<>();

        int GameType = StaticHelper.GameType;
        if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("be_league")) {
            LeaguesIndex = 3;

            // In be_league the coin entry at index 3 moves only when a single game's coins reach
            // its whole target, and then it adds the full coin amount.
            if (CoinPoints >= LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTotal_Target()) {
                if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(CoinPoints)) {
                    toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
                }
            }

        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("sr_league")) {

            if (GameType == 1) {
                LeaguesIndex = 1;
            } else if (GameType == 2) {
                LeaguesIndex = 2;
            } else {
                LeaguesIndex = 0;
            }

            if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(1)) {
                toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
            }

        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cl_league")) {

            if (GameType == 1) {
                LeaguesIndex = 1;
            } else if (GameType == 2) {
                LeaguesIndex = 2;
            } else {
                LeaguesIndex = 0;
            }

            if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(1)) {
                toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
            }

        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {

            if (GameType == 1) {
                LeaguesIndex = 1;
            } else if (GameType == 2) {
                LeaguesIndex = 2;
            } else {
                LeaguesIndex = 0;
            }

            if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(1)) {
                toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
            }

            // mr_league and cs_league also use entry 13 as a coin goal with the same rule: no
            // credit below the target.
            LeaguesIndex = 13;

            if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTotal_Target() <= CoinPoints) {
                if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(CoinPoints)) {
                    toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
                }
            }

        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cs_league")) {

            if (GameType == 1) {
                LeaguesIndex = 1;
            } else if (GameType == 2) {
                LeaguesIndex = 2;
            } else {
                LeaguesIndex = 0;
            }

            if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(1)) {
                toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
            }

            // In cs_league every win also adds 1 to entry 3, on top of the per-type entry.
            if (LeaguesData.getInstance().getLeaguesData().get(3).UpdatePreference(1)) {
                toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(3).getTitle());
            }

            LeaguesIndex = 13;

            if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTotal_Target() <= CoinPoints) {
                if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(CoinPoints)) {
                    toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
                }
            }
        }

        // The stored double-pairs flag counts toward entry 3 in sr_league and gd_league.
        if (GamePreferences.getGameFinishWithDoublePers()) {
            if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("sr_league")) {
                if (LeaguesData.getInstance().getLeaguesData().get(3).UpdatePreference(1)) {
                    toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(3).getTitle());
                }

            } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("gd_league")) {
                if (LeaguesData.getInstance().getLeaguesData().get(3).UpdatePreference(1)) {
                    toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(3).getTitle());
                }
            }

        }

        // This flag is credited to entry 4 in gd_league and entry 7 in mr_league.
        if (AllDoublePers) {
            if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("gd_league")) {
                LeaguesIndex = 4;

                if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(1)) {
                    toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
                }

            } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {
                if (LeaguesData.getInstance().getLeaguesData().get(7).UpdatePreference(1)) {
                    toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(7).getTitle());
                }
            }
        }

        return toastShowId;
    }
}
