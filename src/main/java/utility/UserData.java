/*
 * Holds one player's name, coin balance, image id, tiles and melds, and keeps the given name and
 * coin TextViews updated. Coin changes from addCoin and deductCoin go through setCoin, which
 * refreshes the label and saves the balance only when callFromWhere is 0. setCoins changes the
 * field alone.
 */
package utility;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class UserData {
    private String UserName;
    private android.widget.TextView tvUserName;
    private android.widget.TextView tvUserCoin;
    private int Image;
    private long Coin;
    private ImageView UserImage;
    private ArrayList<Tile> UserTiles;
    private ArrayList<ItemMeld> UserMelds;
    private boolean isDoublePeersOn;


    /**
     * The coin balance starts at 0 and the name at null until setUserName; both lists start empty.
     */
    public UserData(TextView tvUserName, TextView tvUserCoin, ImageView UserImage) {
        this.tvUserName = tvUserName;
        this.tvUserCoin = tvUserCoin;
        this.UserImage = UserImage;
        UserTiles = new ArrayList<>();
        UserMelds = new ArrayList<>();
    }

    public void AddtoList(Tile myTile1) {
        UserTiles.add(myTile1);
    }

    public void AddtoMeldList(ItemMeld myMeld) {
        UserMelds.add(myMeld);
    }

    /**
     * No lower bound here: a negative amount lowers the balance, even below zero.
     */
    public void addCoin(long coin, int callFromWhere) {
        Coin += coin;
        setCoin(Coin, callFromWhere);
    }

    public void deductCoin(long coins, int callFromWhere) {
        // A negative balance is reset to zero
        long remaining = Coin - coins;
        // With Coin at 100, deducting 150 stores 0.
        if (remaining < 0) {
            remaining = 0;
        }
        // Going through setCoin means display and saving follow callFromWhere.
        setCoin(remaining, callFromWhere);
    }

    public long getCoins() {
        return Coin;
    }

    public int getImage() {
        return Image;
    }

    public android.widget.TextView getTvUserCoin() {
        return tvUserCoin;
    }

    public android.widget.TextView getTvUserName() {
        return tvUserName;
    }

    public ImageView getUserImage() {
        return UserImage;
    }

    /**
     * Returns the live list, so changes made by the caller change this player.
     */
    public ArrayList<ItemMeld> getUserMelds() {
        return UserMelds;
    }

    public String getUserName() {
        return UserName;
    }

    public ArrayList<Tile> getUserTiles() {
        return UserTiles;
    }

    public boolean isDoublePeersOn() {
        return isDoublePeersOn;
    }

    /**
     * Removes the first equal tile only; does nothing if none matches.
     */
    public void removetoList(Tile myTile1) {
        UserTiles.remove(myTile1);
    }

    public void removetoMeldList(ItemMeld myMeld) {
        UserMelds.remove(myMeld);
    }

    public void setCoin(long coins, int callFromWhere) {
        Coin = coins;
        tvUserCoin.setText(GameData.getCoinsFormat(false,Coin));
        // Only 0 saves the chips through GamePreferences; any other value updates just the label.
        if (callFromWhere == 0) {
            GamePreferences.setChips(Coin);
        }
    }

    /**
     * Leaves the label and saved chips unchanged.
     */
    public void setCoins(long coins) {
        Coin = coins;
    }

    public void setDoublePeersOn(boolean doublePeersOn) {
        isDoublePeersOn = doublePeersOn;
    }

    public void setImage(int image) {
        Image = image;
    }

    public void setUserMelds(ArrayList<ItemMeld> userMelds) {
        UserMelds = userMelds;
    }

    public void setUserName(String Name) {
        UserName = Name;
        tvUserName.setText(Name);
    }

}
