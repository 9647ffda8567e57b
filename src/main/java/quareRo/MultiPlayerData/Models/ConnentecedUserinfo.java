/*
 * Holds one connected player's coins, avatar string, name, unique id and robot flag. ResetData
 * overwrites all five fields on an existing instance instead of creating a new one.
 */
package quareRo.MultiPlayerData.Models;

public class ConnentecedUserinfo {

    private Long coins;
    private String imgstr;
    private String name;
    private String uniqid;
    private boolean isRobot;

    public ConnentecedUserinfo(Long coins, String imgstr, String name, String uniqid, boolean isRobot) {
        this.coins = coins;
        this.imgstr = imgstr;
        this.name = name;
        this.isRobot = isRobot;
        this.uniqid = uniqid;
    }

    public void ResetData(Long coins, String imgstr, String name, String uniqid, boolean isRobot) {
        this.coins = coins;
        this.imgstr = imgstr;
        this.name = name;
        this.isRobot = isRobot;
        this.uniqid = uniqid;
    }

    public Long getCoins() {
        return coins;
    }

    public String getImgstr() {
        return imgstr;
    }

    public String getName() {
        return name;
    }

    public String getUniqid() {
        return uniqid;
    }

    public boolean isRobot() {
        return isRobot;
    }

    public void setRobot(boolean robot) {
        isRobot = robot;
    }

    /**
     * Returns the same value it stores.
     */
    public String setUniqid(String uniqid) {
        this.uniqid = uniqid;
        return uniqid;
    }

    @Override
    public String toString() {
        // No separators are added, so coins 500, name "p1" and not a robot give "500p1false", and
        // null coins print as "null".
        return coins + name + isRobot;
    }
}
