/*
 * Splits a hand of Tile objects into melds: type 1 holds tiles of one rank in distinct suits, and
 * type 2 holds consecutive ranks of one suit, where rank 1 may follow rank 13. GetMelds and
 * GetMeldsForRobot copy the caller's list and peel complete melds, then two-tile partials. They
 * move single tiles between melds to finish more of them, place tiles whose string is "jr-20"
 * through SetJoker, and return the melds largest first. Most helpers change the tile and meld
 * lists they receive in place, so each stage works on what earlier stages left and call order
 * matters.
 */
package utility;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Holds no per-hand state beyond two length constants, so one instance can serve many hands; the
 * lists passed to its package-level methods carry the state between steps.
 */
public class TileHelper {
    /**
     * Minimum size getSet must reach for a partial group in FindMoreThenTwo; THREESET below is the
     * minimum for a complete group in FindMeldSet and FindMeldsSequence.
     */
    private int TWOSET = 2;
    private int THREESET = 3;

    /**
     * Walks meldsList backwards so removing an entry does not skip the next one. For each type-1
     * entry, isValideSetToSeq looks for a tile of newMeld's suit one rank below newMeld's first
     * tile or one above its last, and on a hit has already attached it to newMeld. That tile then
     * leaves the group, the tile now at the group's front returns to usedTiles, and the group is
     * dropped. Example: newMeld B4,x,B6 and group B3,C3 give B3,B4,x,B6, with C3 back among the
     * loose tiles.
     */
    private void CheckAndMakeMeldsToBreakTowTileMelds(ArrayList<Tile> usedTiles, ItemMeld newMeld, ArrayList<ItemMeld> meldsList) {
        for (int i = meldsList.size() - 1; i >= 0; i--) {
            if (meldsList.get(i).getType() == 1) {
                int index = isValideSetToSeq(newMeld.getTiles(), meldsList.get(i).getTiles());
                if (index != -1) {
                    // index came from this same tile list, so the removal matches the tile just
                    // copied into newMeld.
                    meldsList.get(i).getTiles().remove(index);
                    usedTiles.add(meldsList.get(i).getTiles().get(0));
                    meldsList.remove(i);
                }
            }
        }
    }

    /**
     * Offers each loose tile, from the end of userTiles, to each meld. isValidSeq inserts the tile
     * itself when the meld has one or two tiles and the tile extends it in suit and rank, then
     * returns true. isValidSet only checks, so the tile is added here. Either way the tile leaves
     * userTiles. Melds left with fewer than two tiles are removed at the end.
     */
    private void CheckAndMakeMeldsWithUnUsedTile(ArrayList<Tile> userTiles, ArrayList<ItemMeld> melds) {
        for (int i = 0; i < melds.size(); i++) {
            boolean isValidSeq = false;
            for (int index = userTiles.size() - 1; index >= 0 && userTiles.size() != 0; index--) {
                isValidSeq = isValidSeq(melds.get(i).getTiles(), userTiles.get(index));
                if (isValidSeq) {
                    userTiles.remove(index);
                    // Removal shifts later tiles down; once index is at or past the new size,
                    // userTiles.get(index) would fail, so the scan of this meld stops.
                    if (userTiles.size() == 0 || index >= userTiles.size()) {
                        break;
                    }
                }
                if (isValidSet(melds.get(i).getTiles(), userTiles.get(index))) {
                    melds.get(i).getTiles().add(userTiles.get(index));
                    userTiles.remove(index);
                    if (userTiles.size() == 0 || index >= userTiles.size()) {
                        break;
                    }
                }
            }
        }

        // Backward pass, so removals do not shift entries still to be checked.
        for (int i = melds.size() - 1; i >= 0; i--) {
            if (melds.get(i).getTiles().size() <= 1) {
                melds.remove(i);
            }
        }
    }

    /**
     * Finishes the layout after SetJoker: melds holds the two-tile partials and meldList the
     * complete melds. New pairs and two-tile runs from the loose tiles go straight into meldList.
     * Loose tiles then extend meldList entries, and partials that a loose tile completes move to
     * meldList. End tiles of long runs go to groups that accept them, and short partials hand
     * tiles to other partials, returning a last lone tile to userTiles. Finally, meldList entries
     * with fewer than two tiles are dropped. Returns at once when meldList is null.
     */
    private void MakeUnUsedTilesMelds(ArrayList<Tile> userTiles, ArrayList<ItemMeld> melds, ArrayList<ItemMeld> meldList) {
        if (meldList == null) {
            return;
        }
        // Both helpers append to meldList here, not to melds, so these new two-tile pieces are
        // treated like complete melds from this point on.
        FindTwoSet(userTiles, meldList);
        FindTwoSequence(userTiles, null, meldList);

        boolean isBreak;
        for (int i = 0; i < meldList.size(); i++) {
            ArrayList<Tile> meldTiles = meldList.get(i).getTiles();
            if (meldList.size() != 0) {
                isBreak = false;
                int type = meldList.get(i).getType();
                if (userTiles.size() == 0) {
                    isBreak = true;
                }
                // Scans loose tiles from the end so a removal only shifts tiles already visited;
                // the index < size tests cover the case where both the prepend and append branches
                // below remove a tile in one pass.
                for (int index = userTiles.size() - 1; index >= 0; index--) {
                    if (isBreak || userTiles.size() == 0) {
                        break;
                    } else if (type == 1) {
                        // A loose tile joins a group when isValidSet finds its rank equal to every
                        // member and its suit new to the group.
                        if (index < userTiles.size() && isValidSet(meldTiles, userTiles.get(index))) {
                            meldTiles.add(userTiles.get(index));
                            userTiles.remove(userTiles.get(index));
                        }
                    } else if (type == 2) {
                        // Prepends a loose tile of the run's suit whose rank is one below the
                        // first tile, e.g. run B5,B6 plus B4 becomes B4,B5,B6.
                        if (meldTiles.size() != 0 && index < userTiles.size()
                                && meldTiles.get(0).getSuit().equals(userTiles.get(index).getSuit())
                                && meldTiles.get(0).getRank() - 1 == userTiles.get(index).getRank()) {
                            Log.d("_LOGIC__", "MakeUnUsedTilesMelds: ------------------------------- make valid tile SEQUENCE first");
                            Log.d("_LOGIC__", "MakeUnUsedTilesMelds: " + userTiles.get(index));
                            meldTiles.add(0, userTiles.get(index));
                            userTiles.remove(userTiles.get(index));
                        }

                        // Appends a loose tile of the run's suit when its rank is one above the
                        // last tile, or when the last tile is 13 and the loose tile is 1, so
                        // B12,B13 plus B1 gives B12,B13,B1. The second-to-last test blocks the
                        // first form after a 13, so a run ending 13,1 takes no 2.
                        if (meldTiles.size() >= 2 && index < userTiles.size()
                                && meldTiles.get(meldTiles.size() - 1).getSuit().equals(userTiles.get(index).getSuit())
                                && ((meldTiles.get(meldTiles.size() - 1).getRank() + 1 == userTiles.get(index).getRank() && meldTiles.get(meldTiles.size() - 2).getRank() != 13) || ((meldTiles.get(meldTiles.size() - 1).getRank() == 13) && userTiles.get(index).getRank() == 1))) {
                            Log.d("_LOGIC__", "MakeUnUsedTilesMelds: ------------------------------- make valid tile SEQUENCE second");
                            Log.d("_LOGIC__", "MakeUnUsedTilesMelds: " + userTiles.get(index));
                            meldTiles.add(userTiles.get(index));
                            userTiles.remove(userTiles.get(index));
                        }

                    }
                }
            }
        }

        // Walks the partials backwards; when a loose tile completes a partial, the partial moves
        // from melds to meldList. For a group the tile is added here; for a run isValidSeq inserts
        // it, which only happens while the run has fewer than three tiles.
        for (int i = melds.size() - 1; i >= 0 && userTiles.size() != 0; i--) {
            ArrayList<Tile> tempMelds = melds.get(i).getTiles();
            int type = melds.get(i).getType();
            for (int j = userTiles.size() - 1; j >= 0 && userTiles.size() != 0; j--) {
                if (type == 1 && melds.size() != 0 && j < userTiles.size() && isValidSet(tempMelds, userTiles.get(j))) {
                    tempMelds.add(userTiles.get(j));
                    meldList.add(melds.get(i));
                    userTiles.remove(j);
                    melds.remove(i);
                    Log.d("_LOGIC__", "MakeUnUsedTilesMelds:  -----------  make TwoMeld to three meld SET ");
                }

                // The second-to-last tile must not be 13, so a partial already wrapping from 13 to
                // 1 is not extended further.
                if (type == 2 && tempMelds.size() >= 2 && melds.size() != 0 && j < userTiles.size() && tempMelds.get(tempMelds.size() - 2).getRank() != 13 && isValidSeq(tempMelds, userTiles.get(j))) {
                    meldList.add(melds.get(i));
                    userTiles.remove(j);
                    melds.remove(i);
                    Log.d("_LOGIC__", "MakeUnUsedTilesMelds:  -----------  make TwoMeld to three meld SEQUENCE ");
                }
            }
        }
        Log.d("_LOGIC__", "  ");
        Log.d("_LOGIC__", "  ");

        // Offers the first tile, then the last, of each meldList run longer than three tiles to
        // each group in meldList; a tile the group accepts moves into it. Example: run C3,C4,C5,C6
        // and group A3,B3 give C4,C5,C6 and A3,B3,C3. The size test runs once per group, before
        // either end is offered.
        for (int i = 0; i < meldList.size(); i++) {
            ArrayList<Tile> tempMelds = meldList.get(i).getTiles();
            Log.d("_LOGIC__", "MakeUnUsedTilesMelds: " + tempMelds);
            if (meldList.get(i).getType() == 2 && tempMelds.size() > 3) {
                for (int j = 0; j < meldList.size(); j++) {

                    if (meldList.get(j).getType() == 1 && tempMelds.size() > 3) {

                        if (j < meldList.size() && isValidSet(meldList.get(j).getTiles(), tempMelds.get(0))) {
                            Log.d("_LOGIC__", "MakeUnUsedTilesMelds: ------------------------------- make valid tile set to break meld first");
                            Log.d("_LOGIC__", "MakeUnUsedTilesMelds: CopyMeldList  ----  " + meldList.get(j).getTiles());
                            Log.d("_LOGIC__", "MakeUnUsedTilesMelds: UserTiles  ----  " + userTiles);

                            meldList.get(j).getTiles().add(tempMelds.get(0));
                            tempMelds.remove(0);
                        }

                        if (tempMelds.size() != 0 && j < meldList.size() && isValidSet(meldList.get(j).getTiles(), tempMelds.get(tempMelds.size() - 1))) {
                            Log.d("_LOGIC__", "MakeUnUsedTilesMelds: ------------------------------- make valid tile set to break meld second");
                            Log.d("_LOGIC__", "MakeUnUsedTilesMelds: CopyMeldList  ----  " + meldList.get(j).getTiles());
                            Log.d("_LOGIC__", "MakeUnUsedTilesMelds: UserTiles  ----  " + userTiles);

                            meldList.get(j).getTiles().add(tempMelds.get(tempMelds.size() - 1));
                            tempMelds.remove(tempMelds.size() - 1);
                        }

                    }
                }
            }
        }

        // Runs while melds has more than one entry. Each partial of at most two tiles offers its
        // first or last tile to another partial. A group takes it through isValidSet, and a run
        // through isValidSeq, which inserts the tile only into a run of one or two tiles. When the
        // donor empties it is removed; when one tile is left, that tile returns to userTiles and
        // the donor is removed. After either, break moves on to the next donor.
        for (int i = 0; i < melds.size() && melds.size() > 1; i++) {
            ArrayList<Tile> tempList = melds.get(i).getTiles();
            if (tempList.size() <= 2) {
                for (int j = 0; j < melds.size() && tempList.size() != 0; j++) {

                    if (melds.get(j).getType() == 1) {

                        if (tempList.size() != 0 && j < melds.size() && isValidSet(melds.get(j).getTiles(), tempList.get(0))) {
                            melds.get(j).getTiles().add(tempList.get(0));
                            tempList.remove(tempList.get(0));

                            if (tempList.size() == 0) {
                                melds.remove(i);
                                break;
                            } else if (tempList.size() == 1) {
                                // melds.get(i).getTiles() is tempList itself, so get(0) is the
                                // single tile left in the donor.
                                userTiles.add(melds.get(i).getTiles().get(0));
                                melds.remove(i);
                                break;
                            }
                        }


                        if (tempList.size() != 0 && j < melds.size() && isValidSet(melds.get(j).getTiles(), tempList.get(tempList.size() - 1))) {
                            melds.get(j).getTiles().add(tempList.get(tempList.size() - 1));
                            tempList.remove(tempList.get(tempList.size() - 1));

                            if (tempList.size() == 0) {
                                melds.remove(i);
                                break;
                            } else if (tempList.size() == 1) {
                                userTiles.add(melds.get(i).getTiles().get(0));
                                melds.remove(i);
                                break;
                            }
                        }


                    } if (j < melds.size()) {

                        // This test stands apart from the group branch above, so the same j is
                        // also tried as a run; j < melds.size() guards against a removal above
                        // having shortened melds.
                        if (melds.get(j).getType() == 2) {

                            if (tempList.size() != 0 && j < melds.size() && isValidSeq(melds.get(j).getTiles(), tempList.get(0))) {
                                tempList.remove(tempList.get(0));
                                if (tempList.size() == 0) {
                                    melds.remove(i);
                                    break;
                                } else if (tempList.size() == 1) {
                                    userTiles.add(melds.get(i).getTiles().get(0));
                                    melds.remove(i);
                                    break;
                                }
                            }


                            if (tempList.size() != 0 && j < melds.size() && isValidSeq(melds.get(j).getTiles(), tempList.get(tempList.size() - 1))) {
                                tempList.remove(tempList.get(tempList.size() - 1));

                                if (tempList.size() == 0) {
                                    melds.remove(i);
                                    break;
                                } else if (tempList.size() == 1) {
                                    userTiles.add(melds.get(i).getTiles().get(0));
                                    melds.remove(i);
                                    break;
                                }
                            }

                        }
                    }

                }
            }

        }

        // The moves above can leave entries with one tile or none; dropping them keeps only pieces
        // of two tiles or more.
        for (int i = meldList.size() - 1; i >= 0; i--) {
            if (meldList.get(i).getTiles().size() <= 1) {
                meldList.remove(i);
            }
        }
    }

    /**
     * Sorts melds by tile count, largest first; Collections.sort is stable, so melds of equal size
     * keep their earlier order.
     */
    private void SORT_BY_ARRAY_SIZE(ArrayList<ItemMeld> meldsList) {
        Collections.sort(meldsList, new Comparator<ItemMeld>() {
            @Override
            public int compare(ItemMeld o1, ItemMeld o2) {
                return (o2.getTiles().size() - o1.getTiles().size());
            }
        });
    }

    /**
     * Expects userTiles in COLOR_SORT order, with suits together and ranks ascending. Returns the
     * first run of at least three consecutive same-suit tiles, or null. A tile repeating the
     * current run's last rank and suit is skipped rather than breaking the run. A two-tile run is
     * accepted only when Find12131Seq adds a rank-1 tile after a 13. Example: A1,A2,A3,A3,A4,B7
     * returns A1,A2,A3,A4.
     */
    private ArrayList<Tile> getSequence(ArrayList<Tile> userTiles) {
        Tile card;
        ArrayList<Tile> returnSequence = new ArrayList<>();
        int count = 0;
        int prevRankNo = -1;
        String suit = "";

        for (int j = 0; j < userTiles.size(); j++) {
            card = userTiles.get(j);

            // The first tile starts a run; prevRankNo of -1 marks that no run has begun.
            if (prevRankNo == -1) {
                prevRankNo = card.getRank();
                count++;
                suit = card.getSuit();
                returnSequence.add(card);
            } else if (card.getRank() != prevRankNo || !card.getSuit().equals(suit)) {
                // ++prevRankNo compares against the next expected rank; when the test fails,
                // prevRankNo is overwritten a few lines below, so the increment does not carry
                // over.
                if (card.getSuit().contentEquals(suit) && card.getRank() == ++prevRankNo) {
                    prevRankNo = card.getRank();
                    count++;
                    returnSequence.add(card);
                } else {
                    if (count >= 3) {
                        // Find12131Seq may add a same-suit rank-1 tile when the run ends at 13,
                        // and removes that tile from userTiles itself.
                        returnSequence = Find12131Seq(returnSequence, userTiles);
                        return returnSequence;

                    } else if (count == 2) {
                        // A two-tile run ending at 13 becomes a three-tile run when a rank-1 tile
                        // of its suit exists, e.g. A12,A13 with A1; otherwise scanning restarts
                        // from the current tile.
                        returnSequence = Find12131Seq(returnSequence, userTiles);
                        if (returnSequence.size() >= 3) {
                            return returnSequence;
                        }
                    }
                    prevRankNo = card.getRank();
                    suit = card.getSuit();
                    returnSequence.clear();
                    returnSequence.add(card);
                    count = 1;
                }
            }
        }
        // The last run is never closed by a breaking tile inside the loop, so it gets the same
        // tests here.
        if (count == 2) {
            returnSequence = Find12131Seq(returnSequence, userTiles);
            if (returnSequence.size() >= 3) {
                return returnSequence;
            }
        } else if (count >= 3) {
            returnSequence = Find12131Seq(returnSequence, userTiles);
            return returnSequence;
        }
        return null;
    }

    /**
     * Expects userTiles sorted by ascending rank. Collects tiles of one rank, adding only suits
     * not yet in the group, and returns the first group that reaches setLength. Otherwise it
     * starts over at the next rank and returns null when none qualifies. Tiles with a repeated
     * suit stay in userTiles. Example: A3,B3,B3,C3,A5 with setLength 3 returns A3,B3,C3.
     */
    private ArrayList<Tile> getSet(ArrayList<Tile> userTiles, int setLength) {
        Tile card;
        int prevRankNo = -1;
        ArrayList<Tile> returnSet = new ArrayList<>();
        for (int i = 0; i < userTiles.size(); i++) {
            card = userTiles.get(i);

            if (prevRankNo == -1) {
                prevRankNo = card.getRank();
                returnSet.add(card);
            } else if (card.getRank() == prevRankNo) {

                // CheckForSuit is true only when no tile in returnSet has this suit yet.
                if (CheckForSuit(card, returnSet)) {
                    returnSet.add(card);
                }
            } else {
                // A rank change ends the group; a group long enough is returned before the new
                // rank's tile is looked at.
                if (returnSet.size() >= setLength) {
                    return returnSet;
                } else {
                    prevRankNo = card.getRank();
                    returnSet.clear();
                    returnSet.add(card);
                }
            }
        }
        // The group still open when the list ends is checked here.
        if (returnSet.size() >= setLength) {
            return returnSet;
        }
        return null;
    }

    /**
     * Completes one partial group in CopyMeldList with a tile from a type-2 meld in SqList and
     * returns true, or returns false when no partial can be completed. The new group is appended
     * to SqList, the partial is removed from CopyMeldList, and isValidSeq takes the tile out of
     * its run. MeldCalculate repeats the call until it returns false, since each success changes
     * the lists being scanned.
     */
    boolean BreakAll(ArrayList<ItemMeld> SqList, ArrayList<ItemMeld> CopyMeldList, ArrayList<Tile> UserTiles) {

        for (int i = 0; i < CopyMeldList.size(); i++) {
            ArrayList<Tile> tempMelds = CopyMeldList.get(i).getTiles();

            if (CopyMeldList.get(i).getType() == 1) {

                for (int j = 0; j < SqList.size(); j++) {
                    ArrayList<Tile> tempSqList = SqList.get(j).getTiles();

                    if (SqList.get(j).getType() == 2) {
                        for (int k = 0; k < tempSqList.size(); k++) {

                            // Partial groups from getSet share one rank, so comparing with the
                            // first tile covers them all, while CheckForSuit checks the run tile's
                            // suit against every tile of the partial.
                            if (tempSqList.get(k).getRank() == tempMelds.get(0).getRank() && CheckForSuit(tempSqList.get(k), tempMelds)) {

                                // make a new set from the partial set and the matching sequence tile
                                ItemMeld m = new ItemMeld();
                                m.AddTileList(tempMelds);
                                m.AddTiles(tempSqList.get(k));
                                m.setType(1);

                                // Done before isValidSeq adds run tiles back, so only the
                                // partial's own tiles are affected.
                                UserTiles.removeAll(tempMelds);

                                CopyMeldList.remove(i);

                                // isValidSeq removes tile k from run j, may trim or split the run,
                                // and returns true when the run is to be discarded, its other
                                // tiles already in UserTiles.
                                if (isValidSeq(SqList, j, UserTiles, k)) {
                                    SqList.remove(j);
                                }
                                // Appended after the possible removal at j, so that removal still
                                // targets the right run.
                                SqList.add(m);

                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * For each partial in twoList, borrows at most one tile from a meld in SqList with more than
     * three tiles, so a donor losing one tile still has at least three. Runs in twoList use
     * isValidSeqTwoSeq on donor runs and isValidSeqTwoSet on donor groups. Groups in twoList use
     * isValidSetTwoSet on donor groups and isValidSeqBreak on donor runs. isValidSeqBreak tests
     * end tiles first and, for runs of five or more, the tiles one in from each end.
     */
    void BreakSequence(ArrayList<ItemMeld> SqList, ArrayList<ItemMeld> twoList, ArrayList<Tile> UserTiles) {
        for (int i = 0; i < twoList.size(); i++) {
            ItemMeld CurrentMeld = twoList.get(i);
            ArrayList<Tile> CurrentTiles = twoList.get(i).getTiles();

            if (CurrentMeld.getType() == 2) {

                for (int j = 0; j < SqList.size(); j++) {
                    if (SqList.get(j).getTiles().size() > 3) {
                        ItemMeld CurrentSqMeld = SqList.get(j);
                        ArrayList<Tile> tempSqList = CurrentSqMeld.getTiles();

                        if (CurrentSqMeld.getType() == 2) {
                            // Returns 0 or the donor's last index. Example: partial B5,B6 and
                            // donor B7,B8,B9,B10 give 0, so B7 joins the partial and the donor
                            // becomes B8,B9,B10.
                            int index = isValidSeqTwoSeq(tempSqList, CurrentTiles);
                            if (index != -1) {
                                CurrentTiles.add(tempSqList.get(index));
                                tempSqList.remove(index);
                                break;
                            }
                        } else if (CurrentSqMeld.getType() == 1) {
                            // Picks a donor tile of the partial's first suit that is one below its
                            // first rank, one above its last, or rank 1 after a 13.
                            int index = isValidSeqTwoSet(tempSqList, CurrentTiles);

                            if (index != -1) {
                                CurrentTiles.add(tempSqList.get(index));
                                tempSqList.remove(index);
                                break;
                            }
                        }
                    }
                }

            } else if (CurrentMeld.getType() == 1) {

                for (int j = 0; j < SqList.size(); j++) {
                    if (SqList.get(j).getTiles().size() > 3) {
                        ArrayList<Tile> tempSqList = SqList.get(j).getTiles();

                        if (SqList.get(j).getType() == 2) {

                            // checkIndex 0 tests the two end tiles; any partial suit matching
                            // either end rules the run out.
                            int index = isValidSeqBreak(0, CurrentTiles, tempSqList);
                            if (index != -1) {
                                CurrentTiles.add(tempSqList.get(index));
                                tempSqList.remove(index);
                                break;
                            } else {
                                // Taking the tile one in from an end strands the outer tile, which
                                // goes back to UserTiles; a run of five or more still keeps three.
                                // Example: run A2..A6 and group B3,C3 give B3,C3,A3, with A2 back
                                // among the loose tiles and A4,A5,A6 left.
                                if (tempSqList.size() >= 5) {
                                    index = isValidSeqBreak(1, CurrentTiles, tempSqList);
                                    if (index != -1) {
                                        CurrentTiles.add(tempSqList.get(index));

                                        // Removing index 1 first keeps index 0 in place for the
                                        // removal of the stranded end tile that follows.
                                        if (index == 1) {
                                            UserTiles.add(tempSqList.get(0));
                                            tempSqList.remove(index);
                                            tempSqList.remove(0);
                                            break;
                                        } else if (index == tempSqList.size() - 2) {
                                            UserTiles.add(tempSqList.get(tempSqList.size() - 1));
                                            tempSqList.remove(index);
                                            tempSqList.remove(tempSqList.size() - 1);
                                        }
                                        break;
                                    }
                                }
                            }
                        } else if (SqList.get(j).getType() == 1) {

                            // Finds the first donor tile with the partial's rank and a suit that
                            // neither of the partial's end tiles has.
                            int index = isValidSetTwoSet(0, tempSqList, CurrentTiles);
                            if (index != -1) {
                                CurrentTiles.add(tempSqList.get(index));
                                tempSqList.remove(index);
                                break;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Orders tiles so each suit is contiguous, higher getSuitInt first, with ranks ascending
     * within a suit. getSequence, getTwoTilesSequence and getPairTiles depend on this order, since
     * they only compare neighbours.
     */
    public void COLOR_SORT(ArrayList<Tile> tilesList) {
        Collections.sort(tilesList, new Comparator<Tile>() {
            @Override
            public int compare(Tile o1, Tile o2) {
                if (o1.getSuitInt() > o2.getSuitInt()) {
                    return -1;
                } else if (o1.getSuitInt() < o2.getSuitInt()) {
                    return 1;
                } else if (o1.getRank() >= o2.getRank()) {
                    return 1;
                }
                return -1;
            }
        });
    }

    /**
     * Returns true when no tile in local_tileList shares handCard's suit, including for an empty
     * list; callers use it to keep suits distinct within a group.
     */
    boolean CheckForSuit(Tile handCard, ArrayList<Tile> local_tileList) {
        boolean stat = true;
        for (int i = 0; i < local_tileList.size(); i++) {
            if (local_tileList.get(i).getSuit().equals(handCard.getSuit())) {
                stat = false;
                break;
            }
        }
        return stat;
    }

    /**
     * If the last tile is rank 13, moves the first rank-1 tile of the same suit from userTiles to
     * the end of returnSequence. Returns the same list object in every case; returnSequence must
     * not be empty.
     */
    ArrayList<Tile> Find12131Seq(ArrayList<Tile> returnSequence, ArrayList<Tile> userTiles) {
        Tile card = returnSequence.get(returnSequence.size() - 1);
        if (card.getRank() == 13) {
            for (int i = 0; i < userTiles.size(); i++) {
                if (userTiles.get(i).getRank() == 1 && userTiles.get(i).getSuit().equals(card.getSuit())) {
                    returnSequence.add(userTiles.get(i));
                    userTiles.remove(i);
                    return returnSequence;
                }
            }
        }
        return returnSequence;
    }

    /**
     * Groups-first decomposition: sorts by rank and peels complete groups until getSet finds none,
     * then re-sorts by suit and peels runs. Each find is removed from userTiles, so the next
     * search cannot reuse it and the caller is left holding only the unmatched tiles.
     */
    ArrayList<ItemMeld> FindMeldSet(ArrayList<Tile> userTiles) {
        ArrayList<ItemMeld> melds = new ArrayList<>();
        RankCardSort_L_H(userTiles);
        ArrayList<Tile> newSet;
        newSet = getSet(userTiles, THREESET);
        while (newSet != null) {
            userTiles.removeAll(newSet);
            ItemMeld item = new ItemMeld();
            item.setTiles(newSet);
            item.setType(1);
            melds.add(item);

            newSet = getSet(userTiles, THREESET);
        }
        COLOR_SORT(userTiles);
        ArrayList<Tile> newSequence;
        newSequence = getSequence(userTiles);
        while (newSequence != null) {
            userTiles.removeAll(newSequence);
            ItemMeld item = new ItemMeld();
            item.setTiles(newSequence);
            item.setType(2);
            melds.add(item);

            newSequence = getSequence(userTiles);
        }

        return melds;
    }

    /**
     * Runs-first counterpart of FindMeldSet: peels complete runs in suit order, then complete
     * groups in rank order, leaving unmatched tiles in local_tileList.
     */
    ArrayList<ItemMeld> FindMeldsSequence(ArrayList<Tile> local_tileList) {
        ArrayList<ItemMeld> squenceList = new ArrayList<>();
        COLOR_SORT(local_tileList);
        ArrayList<Tile> tempSeq1;
        tempSeq1 = getSequence(local_tileList);
        while (tempSeq1 != null) {
            local_tileList.removeAll(tempSeq1);
            ItemMeld item = new ItemMeld();
            item.setTiles(tempSeq1);
            item.setType(2);
            squenceList.add(item);

            tempSeq1 = getSequence(local_tileList);
        }
        RankCardSort_L_H(local_tileList);
        ArrayList<Tile> newSet;
        newSet = getSet(local_tileList, THREESET);
        while (newSet != null) {
            local_tileList.removeAll(newSet);
            ItemMeld item = new ItemMeld();
            item.setTiles(newSet);
            item.setType(1);
            squenceList.add(item);

            newSet = getSet(local_tileList, THREESET);
        }

        return squenceList;
    }

    /**
     * Peels groups of two or more: groups of three or larger go to newSqList as complete melds,
     * and pairs go to newTwoList. The remaining tiles are re-sorted by suit, and their two-tile
     * runs are added to newTwoList as well.
     */
    void FindMoreThenTwo(ArrayList<Tile> UserTiles, ArrayList<ItemMeld> newSqList, ArrayList<ItemMeld> newTwoList) {
        RankCardSort_L_H(UserTiles);
        ArrayList<Tile> newSet;
        newSet = getSet(UserTiles, TWOSET);
        while (newSet != null) {
            UserTiles.removeAll(newSet);
            ItemMeld item = new ItemMeld();
            item.setTiles(newSet);
            item.setType(1);
            if (newSet.size() >= 3) {
                newSqList.add(item);
            } else {
                newTwoList.add(item);
            }
            newSet = getSet(UserTiles, TWOSET);
        }

        COLOR_SORT(UserTiles);
        ArrayList<Tile> newSeq;
        newSeq = getTwoTilesSequence(UserTiles);
        while (newSeq != null) {
            UserTiles.removeAll(newSeq);
            ItemMeld item = new ItemMeld();
            item.setTiles(newSeq);
            item.setType(2);
            newTwoList.add(item);
            newSeq = getTwoTilesSequence(UserTiles);
        }
    }

    /**
     * Pair mode: after suit sorting, repeatedly takes the first two neighbouring tiles with the
     * same suit and rank as a type-1 meld. Then each tile whose string is "jr-20" is pulled out
     * and matched, front to front, with an unmatched tile. Example: A5,A5,B2 and one "jr-20" tile
     * give A5,A5, then B2 with that tile.
     */
    ArrayList<ItemMeld> FindPair(ArrayList<Tile> allTiles) {
        ArrayList<ItemMeld> returnList = new ArrayList<>();
        COLOR_SORT(allTiles);

        ArrayList<Tile> pair;
        pair = getPairTiles(allTiles);
        while (pair != null) {
            allTiles.removeAll(pair);
            ItemMeld item = new ItemMeld();
            item.setTiles(pair);
            item.setType(1);
            returnList.add(item);

            pair = getPairTiles(allTiles);
        }

        ArrayList<Tile> removeTiles = new ArrayList<>();
        for (int i = 0; i < allTiles.size(); i++) {
            if (allTiles.get(i).GetTileString().equals("jr-20")) {
                removeTiles.add(allTiles.get(i));
            }
        }
        allTiles.removeAll(removeTiles);

        // Stops when either list runs out; tiles left without a partner are not in the result.
        while (removeTiles.size() > 0 && allTiles.size() > 0) {
            ItemMeld item = new ItemMeld();
            item.AddTiles(allTiles.get(0), removeTiles.get(0));
            item.setType(1);
            returnList.add(item);
            allTiles.remove(0);
            removeTiles.remove(0);
        }
        return returnList;
    }

    /**
     * Sorts by suit and repeatedly peels the first two-tile run, appending each to newTwoList as
     * type 2.
     */
    void FindTwoSequence(ArrayList<Tile> UserTiles, ArrayList<ItemMeld> newSqList, ArrayList<ItemMeld> newTwoList) {
        COLOR_SORT(UserTiles);
        ArrayList<Tile> temp;

        temp = getTwoTilesSequence(UserTiles);
        while (temp != null) {

            UserTiles.removeAll(temp);

            ItemMeld item = new ItemMeld();
            item.setTiles(temp);
            item.setType(2);
            newTwoList.add(item);

            temp = getTwoTilesSequence(UserTiles);
        }
    }

    /**
     * Sorts by rank and repeatedly peels the first two neighbouring tiles of one rank and
     * different suits, appending each pair to newSqList as type 1; callers pass their two-tile
     * list here.
     */
    void FindTwoSet(ArrayList<Tile> UserTiles, ArrayList<ItemMeld> newSqList) {
        RankCardSort_L_H(UserTiles);
        ArrayList<Tile> newSet;
        newSet = getTwoTilesSet(UserTiles);
        while (newSet != null) {
            UserTiles.removeAll(newSet);

            ItemMeld item = new ItemMeld();
            item.setTiles(newSet);
            item.setType(1);
            newSqList.add(item);
            newSet = getTwoTilesSet(UserTiles);
        }
    }

    /**
     * Looks for one loose tile and two different runs, j before l, each holding a tile of the
     * loose tile's rank, with all three suits distinct. On the first match it builds a group of
     * the three and removes the loose tile. isValidSeq then takes the tiles out of both runs, and
     * any run it empties is dropped. A fourth tile of that rank in a new suit is added from the
     * loose tiles if one exists, and the method returns true. Example: loose A7 with runs B5..B8
     * and C6..C9 gives A7,B7,C7, and both four-tile runs dissolve into loose tiles.
     */
    boolean Fun(ArrayList<ItemMeld> local_MeldList, ArrayList<Tile> localUserList) {

        for (int i = 0; i < localUserList.size(); i++) {
            Tile card1 = localUserList.get(i);
            for (int j = 0; j < local_MeldList.size() - 1; j++) {
                ArrayList<Tile> temp1 = local_MeldList.get(j).getTiles();

                if (local_MeldList.get(j).getType() == 2) {

                    for (int k = 0; k < temp1.size(); k++) {
                        Tile card2 = temp1.get(k);
                        if (card1.getRank() == card2.getRank() && !card1.getSuit().equals(card2.getSuit())) {

                            for (int l = j + 1; l < local_MeldList.size(); l++) {
                                ArrayList<Tile> temp2 = local_MeldList.get(l).getTiles();
                                if (local_MeldList.get(l).getType() == 2) {

                                    for (int m = 0; m < temp2.size(); m++) {

                                        Tile card3 = temp2.get(m);
                                        if (card1.getRank() == card3.getRank() && !card1.getSuit().equals(card3.getSuit()) && !card2.getSuit().equals(card3.getSuit())) {

                                            ItemMeld item = new ItemMeld();
                                            item.setType(1);
                                            item.AddTiles(card1, card2, card3);

                                            // The loose tile goes first, before isValidSeq adds
                                            // run tiles to localUserList.
                                            localUserList.remove(i);
                                            boolean isEmpty1 = isValidSeq(local_MeldList, j, localUserList, k);
                                            boolean isEmpty2 = isValidSeq(local_MeldList, l, localUserList, m);

                                            // l is greater than j, so removing l first leaves j
                                            // pointing at the same run.
                                            if (isEmpty2) {
                                                local_MeldList.remove(l);
                                            }
                                            if (isEmpty1) {
                                                local_MeldList.remove(j);
                                            }

                                            // A backward scan adds at most one extra tile, turning
                                            // the group of three into four.
                                            for (int x = localUserList.size() - 1; x >= 0; x--) {

                                                if (localUserList.size() > 0 && card1.getRank() == localUserList.get(x).getRank() && CheckForSuit(localUserList.get(x), item.getTiles())) {
                                                    item.AddTiles(localUserList.get(x));
                                                    localUserList.remove(x);
                                                    break;
                                                }
                                            }

                                            local_MeldList.add(item);
                                            return true;

                                        }

                                    }

                                }
                            }

                        }


                    }

                }

            }
        }

        return false;
    }


    /**
     * Works on a copy so the caller's list is neither reordered nor emptied, and returns
     * FindPair's pair-mode melds.
     */
    public ArrayList<ItemMeld> GetDoublePearMeldsForRobot(ArrayList<Tile> userTileList_) {
        ArrayList<Tile> userTileList = new ArrayList<>(userTileList_);
        return FindPair(userTileList);
    }

    /**
     * Builds two candidate layouts and keeps the one leaving fewer unfinished tiles. The first
     * runs FindMeldsSequence and adds two-tile groups and runs. BreakSequence then borrows tiles
     * for the partials, and MultipleMeldAndNormalCards repeats until it finds nothing. The second
     * runs MeldCalculate on a fresh copy of the input. The winner goes through SetJoker and
     * MakeUnUsedTilesMelds, its partials are merged into its meld list, and the result is sorted
     * largest first.
     */
    public ArrayList<ItemMeld> GetMelds(ArrayList<Tile> userTileList_) {

        ArrayList<Tile> userTileList = new ArrayList<>(userTileList_);

        // When the preference flag is set, only pair mode applies and the rest is skipped.
        if (GamePreferences.getGameFinishWithDoublePers()) {
            return FindPair(userTileList);
        }

        ArrayList<ItemMeld> twoMeldList = new ArrayList<>();
        ArrayList<ItemMeld> squenceList = FindMeldsSequence(userTileList);
        FindTwoSet(userTileList, twoMeldList);
        FindTwoSequence(userTileList, squenceList, twoMeldList);

        BreakSequence(squenceList, twoMeldList, userTileList);

        // Each call returns one new meld made from a loose tile and tiles of two long melds, or
        // null, so the loop runs until none is found.
        ItemMeld newItem = MultipleMeldAndNormalCards(squenceList, userTileList);
        while (newItem != null) {
            squenceList.add(newItem);
            newItem = MultipleMeldAndNormalCards(squenceList, userTileList);
        }

        // Starts again from the caller's untouched list, since userTileList has already been
        // consumed by the first layout.
        ArrayList<Tile> CopyUserList = new ArrayList<>(userTileList_);
        ArrayList<ItemMeld> CopyTwoList = new ArrayList<>();
        ArrayList<ItemMeld> CopySqList = MeldCalculate(CopyUserList, CopyTwoList);

        // Each layout's score is its loose tiles plus the tiles in partials of fewer than three; a
        // partial that reached three or more counts zero.
        int UserList = 0;
        int CopyQList = 0;
        for (int i = 0; i < twoMeldList.size(); i++) {
            int len = twoMeldList.get(i).getTiles().size();
            if (len >= 3) {
                len = 0;
            }
            UserList += len;
        }
        for (int i = 0; i < CopyTwoList.size(); i++) {
            int len = CopyTwoList.get(i).getTiles().size();
            if (len >= 3) {
                len = 0;
            }
            CopyQList += len;
        }

        // Keeps the first layout only when the second scores higher, so ties go to the second.
        // Example: the first leaves 3 loose tiles and two pairs (3+4=7), the second 2 loose and
        // one pair (2+2=4); 4 > 7 is false, so the MeldCalculate layout is returned.
        if (CopyUserList.size() + CopyQList > userTileList.size() + UserList) {
            SetJoker(userTileList, twoMeldList, squenceList);

            MakeUnUsedTilesMelds(userTileList, twoMeldList, squenceList);

            // Partials join the meld list only after the joker and leftover passes, which treat
            // the two lists differently.
            squenceList.addAll(twoMeldList);

            SORT_BY_ARRAY_SIZE(squenceList);
            return squenceList;
        } else {
            SetJoker(CopyUserList, CopyTwoList, CopySqList);

            MakeUnUsedTilesMelds(CopyUserList, CopyTwoList, CopySqList);

            CopySqList.addAll(CopyTwoList);

            SORT_BY_ARRAY_SIZE(CopySqList);
            return CopySqList;
        }
    }

    /**
     * Compares a runs-first layout (FindMeldsSequence on p1) with a groups-first layout
     * (FindMeldSet on p2). Both use copies that include newTile when it is not null, and the one
     * leaving fewer loose tiles wins, runs-first on a tie. The winner then gets two-tile partials,
     * BreakSequence, repeated MultipleMeldAndNormalCards and SetJoker, without the
     * MakeUnUsedTilesMelds pass of GetMelds. Partials are merged in and the list is sorted largest
     * first.
     */
    public ArrayList<ItemMeld> GetMeldsForRobot(ArrayList<Tile> allTiles, Tile newTile) {
        ArrayList<ItemMeld> allMeldList = new ArrayList<>();

        ArrayList<Tile> p1 = new ArrayList<>(allTiles);
        if (newTile != null)
            p1.add(newTile);
        ArrayList<ItemMeld> temp1 = FindMeldsSequence(p1);

        ArrayList<Tile> p2 = new ArrayList<>(allTiles);
        if (newTile != null)
            p2.add(newTile);
        ArrayList<ItemMeld> temp2 = FindMeldSet(p2);

        ArrayList<ItemMeld> twoMeldList = new ArrayList<>();

        // The groups-first layout looks for two-tile runs before two-tile groups; the runs-first
        // layout does the reverse.
        if (p1.size() > p2.size()) {

            FindTwoSequence(p2, temp2, twoMeldList);
            FindTwoSet(p2, twoMeldList);

            allMeldList = temp2;
            // p1 now names the winning layout's loose tiles, so the steps below work on that list
            // whichever branch ran.
            p1 = p2;
        } else {

            FindTwoSet(p1, twoMeldList);
            FindTwoSequence(p1, temp1, twoMeldList);

            allMeldList = temp1;
        }

        BreakSequence(allMeldList, twoMeldList, p1);

        ItemMeld newItem = MultipleMeldAndNormalCards(allMeldList, p1);
        while (newItem != null) {
            allMeldList.add(newItem);
            newItem = MultipleMeldAndNormalCards(allMeldList, p1);
        }

        SetJoker(p1, twoMeldList, allMeldList);


        allMeldList.addAll(twoMeldList);

        Collections.sort(allMeldList, new Comparator<ItemMeld>() {
            @Override
            public int compare(ItemMeld o1, ItemMeld o2) {
                return (o2.getTiles().size() - o1.getTiles().size());
            }
        });

        return allMeldList;
    }

    /**
     * Scans newTileList in its given order for a run of seqLength same-suit tiles. The first tile
     * whose rank is not 20 fixes the suit, and later tiles of that suit join when they extend the
     * run by one at either end. Returns the run once it is long enough, else null. Example:
     * seqLength 3 over A5,B2,A6,A4 collects A5, appends A6, prepends A4 and returns A4,A5,A6.
     */
    public ArrayList<Tile> GetRandomSeq(ArrayList<Tile> newTileList, int seqLength) {
        String checkSuit = "";
        ArrayList<Tile> returnList = new ArrayList<>();
        for (int i = 0; i < newTileList.size(); i++) {
            Tile tile = newTileList.get(i);
            if (returnList.size() == 0 && tile.getRank() != 20) {
                checkSuit = tile.getSuit();
                returnList.add(tile);
            } else {
                if (tile.getSuit().equals(checkSuit)) {
                    if (returnList.size() == 1) {
                        if (tile.getRank() == returnList.get(0).getRank() + 1) {
                            returnList.add(tile);
                        } else if (tile.getRank() == returnList.get(0).getRank() - 1) {
                            returnList.add(0, tile);
                        }
                    } else if (returnList.size() == 2) {
                        // With two tiles held as r and r+1, rank r+2 extends the top and r-1 the
                        // bottom.
                        if (tile.getRank() == returnList.get(0).getRank() + 2) {
                            returnList.add(tile);
                        } else if (tile.getRank() == returnList.get(0).getRank() - 1) {
                            returnList.add(0, tile);
                        }
                    } else {
                        // From three tiles on the held list stays in rank order, so its ends give
                        // the current lowest and highest rank.
                        int minRank = returnList.get(0).getRank();
                        int maxRank = returnList.get(returnList.size() - 1).getRank();
                        if (tile.getRank() == minRank - 1) {
                            returnList.add(0, tile);
                        } else if (tile.getRank() == maxRank + 1) {
                            returnList.add(tile);
                        }
                    }
                }
                if (seqLength <= returnList.size()) {
                    return returnList;
                }
            }
        }
        return null;
    }

    /**
     * Scans newTileList in order for setLength tiles of one rank in distinct suits; the first tile
     * whose rank is not 20 fixes the rank, and the list is returned as soon as it is long enough.
     * If the scan ends short, three or more tiles are still returned when setLength is at least 3.
     * For example, setLength 4 with only A9,B9,C9 found returns those three; otherwise the result
     * is null.
     */
    public ArrayList<Tile> GetRandomSet(ArrayList<Tile> newTileList, int setLength) {
        int PrevRank = -1;
        ArrayList<Tile> returnList = new ArrayList<>();
        for (int i = 0; i < newTileList.size(); i++) {
            Tile handCard = newTileList.get(i);
            if (PrevRank == -1 && handCard.getRank() != 20) {
                PrevRank = handCard.getRank();
                returnList.add(handCard);
            } else {
                if (handCard.getRank() == PrevRank && CheckForSuit(handCard, returnList)) {
                    returnList.add(handCard);
                }
                if (setLength <= returnList.size()) {
                    return returnList;
                }
            }
        }
        if (setLength >= 3 && returnList.size() >= 3) {
            return returnList;
        }
        return null;
    }

    /**
     * For each run of more than three tiles, a loose tile of an end tile's rank in another suit
     * takes that end tile and the first jokerList tile into a new three-tile group, and the run
     * keeps at least three tiles. At most one group is made per run. Example: run A4,A5,A6,A7 and
     * loose B7 give A4,A5,A6 and a group of B7, A7 and the jokerList tile.
     */
    void JokerAndUnUsedTilesExistingMeldSeq(ArrayList<ItemMeld> CopyMeldList, ArrayList<Tile> UserTiles, ArrayList<Tile> jokerList) {
        for (int i = 0; i < CopyMeldList.size(); i++) {
            ArrayList<Tile> tempMelds = CopyMeldList.get(i).getTiles();

            if (jokerList.size() > 0 && tempMelds.size() > 3 && CopyMeldList.get(i).getType() == 2) {

                Tile minCard = tempMelds.get(0);
                Tile maxCard = tempMelds.get(tempMelds.size() - 1);
                for (int j = 0; j < UserTiles.size(); j++) {

                    Tile newTile = UserTiles.get(j);
                    if (newTile.getRank() == minCard.getRank() && !newTile.getSuit().equals(minCard.getSuit())) {
                        UserTiles.remove(j);
                        tempMelds.remove(minCard);

                        ItemMeld item = new ItemMeld();
                        item.AddTiles(newTile, minCard, jokerList.get(0));
                        item.setType(1);
                        CopyMeldList.add(item);

                        jokerList.remove(0);
                        break;
                    }

                    if (newTile.getRank() == maxCard.getRank() && !newTile.getSuit().equals(maxCard.getSuit())) {
                        UserTiles.remove(j);
                        tempMelds.remove(maxCard);

                        ItemMeld item = new ItemMeld();
                        item.AddTiles(newTile, maxCard, jokerList.get(0));
                        item.setType(1);
                        CopyMeldList.add(item);

                        jokerList.remove(0);

                        break;
                    }
                }
            }
        }
    }

    /**
     * For each group of more than three tiles, finds a loose tile sharing a suit with a group tile
     * and lying one or two ranks from it. Those two tiles and the first jokerList tile become a
     * three-tile run, with the jokerList tile filling the gap or extending the pair. Example:
     * group A9,B9,C9,D9 and loose B7 give B7, the jokerList tile, B9, leaving A9,C9,D9. At most
     * one run is made per group; the method returns once jokerList is empty.
     */
    void JokerAndUnUsedTilesExistingMeldSet(ArrayList<ItemMeld> CopyMeldList, ArrayList<Tile> UserTiles, ArrayList<Tile> jokerList) {
        for (int i = 0; i < CopyMeldList.size(); i++) {
            ArrayList<Tile> tempMelds = CopyMeldList.get(i).getTiles();

            if (tempMelds.size() > 3 && CopyMeldList.get(i).getType() == 1) {

                boolean stat = false;
                for (int j = 0; j < UserTiles.size(); j++) {

                    Tile newTile = UserTiles.get(j);
                    if (stat) {
                        break;
                    }

                    for (int index = 0; index < tempMelds.size(); index++) {

                        if (newTile.getSuit().equals(tempMelds.get(index).getSuit())) {

                            ItemMeld item = null;
                            if (newTile.getRank() + 1 == tempMelds.get(index).getRank()) {
                                item = new ItemMeld();
                                item.AddTiles(newTile, tempMelds.get(index), jokerList.get(0));

                            } else if (newTile.getRank() - 1 == tempMelds.get(index).getRank()) {
                                item = new ItemMeld();
                                item.AddTiles(jokerList.get(0), newTile, tempMelds.get(index));

                            } else if (newTile.getRank() + 2 == tempMelds.get(index).getRank()) {
                                item = new ItemMeld();
                                item.AddTiles(newTile, jokerList.get(0), tempMelds.get(index));

                            } else if (newTile.getRank() - 2 == tempMelds.get(index).getRank()) {
                                item = new ItemMeld();
                                item.AddTiles(tempMelds.get(index), jokerList.get(0), newTile);

                            }
                            if (item != null) {
                                item.setType(2);
                                CopyMeldList.add(item);
                                UserTiles.remove(j);
                                tempMelds.remove(index);
                                jokerList.remove(0);
                                if (jokerList.size() > 0) {
                                    stat = true;
                                    break;
                                } else {
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * For runs of more than seven tiles, looks for an inner tile k with a loose tile of another
     * suit at the same rank. That loose tile, tile k and the first jokerList tile form a group.
     * Tiles after k become a new run inserted right after the original, which keeps the tiles
     * before k. Example: run A1..A8 with loose B4 gives a group of B4, A4 and that tile, plus runs
     * A5..A8 and A1,A2,A3.
     */
    void JokerBreak7Seq(ArrayList<ItemMeld> CopyMeldList, ArrayList<Tile> UserTiles, ArrayList<Tile> jokerList) {
        for (int i = 0; i < CopyMeldList.size(); i++) {
            ArrayList<Tile> tempMelds = CopyMeldList.get(i).getTiles();

            if (jokerList.size() > 0 && tempMelds.size() > 7 && CopyMeldList.get(i).getType() == 2) {

                boolean stat = false;
                for (int j = 0; j < UserTiles.size(); j++) {
                    Tile newTile = UserTiles.get(j);
                    if (stat) {
                        break;
                    }
                    // k runs from 3 up to size-4, so the tiles left before and after tile k each
                    // number at least three.
                    for (int k = 3; k < tempMelds.size() - 3; k++) {
                        if (newTile.getSuit().equals(tempMelds.get(k).getSuit()) || newTile.getRank() != tempMelds.get(k).getRank()) {
                            continue;

                        }
                        ItemMeld meld1 = new ItemMeld();
                        meld1.AddTiles(newTile, tempMelds.get(k), jokerList.get(0));
                        meld1.setType(1);
                        UserTiles.remove(j);
                        CopyMeldList.add(meld1);

                        ItemMeld meld2 = new ItemMeld();
                        meld2.setType(2);
                        for (int index = k + 1; index < tempMelds.size(); index++) {
                            meld2.AddTiles(tempMelds.get(index));
                        }
                        // meld2 is filled before these removals, since both loops read tempMelds
                        // by index.
                        tempMelds.removeAll(meld1.getTiles());
                        tempMelds.removeAll(meld2.getTiles());
                        CopyMeldList.add(i + 1, meld2);

                        stat = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Joins two same-suit two-tile runs whose first ranks differ by three, putting the first
     * jokerList tile in the gap and removing the second entry. Example: A4,A5 and A7,A8 become
     * A4,A5,x,A7,A8, where x is that tile; when the first pair is the higher one, the joined tiles
     * go in front instead.
     */
    void JokerJoinTwoTilesSeq(ArrayList<ItemMeld> CopyMeldList, ArrayList<Tile> jokerList) {

        for (int i = 0; i < CopyMeldList.size() - 1; i++) {
            ArrayList<Tile> seq1 = CopyMeldList.get(i).getTiles();
            if (jokerList.size() > 0 && seq1.size() == 2 && CopyMeldList.get(i).getType() == 2) {

                for (int j = i + 1; j < CopyMeldList.size(); j++) {

                    ArrayList<Tile> seq2 = CopyMeldList.get(j).getTiles();

                    if (jokerList.size() > 0 && seq2.size() == 2 && CopyMeldList.get(j).getType() == 2) {

                        if (!seq1.get(0).getSuit().equals(seq2.get(0).getSuit())) {
                            continue;
                        } else if (seq1.get(0).getRank() < seq2.get(0).getRank()) {
                            if (seq1.get(0).getRank() + 3 == seq2.get(0).getRank()) {
                                seq1.add(jokerList.get(0));
                                seq1.addAll(seq2);

                                CopyMeldList.remove(j);
                                jokerList.remove(0);
                                break;
                            }

                        } else if (seq1.get(0).getRank() - 3 == seq2.get(0).getRank()) {
                            seq1.add(0, jokerList.get(0));
                            seq1.addAll(0, seq2);

                            CopyMeldList.remove(j);
                            jokerList.remove(0);
                            break;
                        }

                    }
                }
            }
        }
    }

    /**
     * Finds two loose tiles of one suit, i before j, with ranks two apart. Returns a run of the
     * two with the first jokerList tile between them, after removing that tile from jokerList, or
     * null when no such pair exists. The loose tiles stay in UserTiles for the caller to remove.
     * Before returning, CheckAndMakeMeldsToBreakTowTileMelds may extend the run with a tile from a
     * two-tile group, returning the group's other tile to UserTiles.
     */
    ItemMeld JokerJoinTwoUnUsedTiles(ArrayList<Tile> UserTiles, ArrayList<Tile> jokerList, ArrayList<ItemMeld> twoMeldList) {
        for (int i = 0; i < UserTiles.size() - 1; i++) {

            for (int j = i + 1; j < UserTiles.size(); j++) {
                if (jokerList.size() > 0 && UserTiles.get(i).getSuit().equals(UserTiles.get(j).getSuit()) && UserTiles.get(i).getRank() + 2 == UserTiles.get(j).getRank()) {

                    ItemMeld item = new ItemMeld();
                    item.AddTiles(UserTiles.get(i), jokerList.get(0), UserTiles.get(j));
                    item.setType(2);
                    jokerList.remove(0);

                    CheckAndMakeMeldsToBreakTowTileMelds(UserTiles, item, twoMeldList);
                    return item;
                }

            }

        }
        return null;
    }

    /**
     * For each type-2 meld, extends it with a loose tile of its suit two ranks beyond either end,
     * with the first jokerList tile filling the gap. Example: A5,A6,A7 and loose A3 become
     * A3,x,A5,A6,A7. The Iterator lets tiles be removed from UserTiles during the scan, and the
     * upward form is skipped when the run's last tile is rank 1.
     */
    void JokerJoinUnUsedTilesExistingMeld(ArrayList<ItemMeld> CopyMeldList, ArrayList<Tile> jokerList, ArrayList<Tile> UserTiles) {

        for (int i = 0; i < CopyMeldList.size(); i++) {
            ArrayList<Tile> tempArray = CopyMeldList.get(i).getTiles();

            if (jokerList.size() > 0 && CopyMeldList.get(i).getType() == 2) {

                Iterator<Tile> it = UserTiles.iterator();
                while (it.hasNext()) {
                    Tile newTile = it.next();

                    if (jokerList.size() > 0 && newTile.getSuit().equals(tempArray.get(0).getSuit())) {

                        if (tempArray.get(0).getRank() - 2 == newTile.getRank()) {

                            tempArray.add(0, jokerList.get(0));
                            tempArray.add(0, newTile);
                            jokerList.remove(0);
                            it.remove();

                        } else if (tempArray.get(tempArray.size() - 1).getRank() + 2 == newTile.getRank()
                                && tempArray.get(tempArray.size() - 1).getRank() != 1) {

                            tempArray.add(jokerList.get(0));
                            tempArray.add(newTile);
                            jokerList.remove(0);
                            it.remove();
                        }
                    }

                }
            }
        }

    }


    /**
     * Second layout used by GetMelds: sqList ends up holding the loose tiles and twoList the
     * partials. Complete runs and groups are peeled first, and Fun is repeated to build groups
     * from tiles taken out of runs. FindMoreThenTwo then sorts the remaining groups and two-tile
     * pieces, and BreakAll is repeated to complete partial groups with run tiles. The complete
     * melds are returned.
     */
    ArrayList<ItemMeld> MeldCalculate(ArrayList<Tile> sqList, ArrayList<ItemMeld> twoList) {
        ArrayList<ItemMeld> newSqList = FindMeldsSequence(sqList);

        Log.d("_LOGIC__", "    ");
        Log.d("_LOGIC__", "  -------  ************  --------  ");
        Log.d("_LOGIC__", "MeldCalculate: " + sqList);

        for (int i = 0; i < newSqList.size(); i++) {
            Log.d("_LOGIC__", "newSeqList: " + newSqList.get(i).getTiles());
        }

        // Fun changes the lists it scans and makes one change per call, so it is repeated until it
        // reports none.
        boolean stat = Fun(newSqList, sqList);
        while (stat) {
            stat = Fun(newSqList, sqList);
        }

        FindMoreThenTwo(sqList, newSqList, twoList);

        Log.d("_LOGIC__", "MeldCalculate: " + sqList);

        for (int i = 0; i < twoList.size(); i++) {
            Log.d("_LOGIC__", "TempTwoMeld: " + twoList.get(i).getTiles());
        }

        for (int i = 0; i < newSqList.size(); i++) {
            Log.d("_LOGIC__", "newSeqList: " + newSqList.get(i).getTiles());
        }
        Log.d("_LOGIC__", "    ");

        stat = BreakAll(newSqList, twoList, sqList);
        while (stat) {
            stat = BreakAll(newSqList, twoList, sqList);
        }


        Log.d("_LOGIC__", "    -----------------------------   ");
        for (int i = 0; i < newSqList.size(); i++) {
            Log.d("_LOGIC__", "newSeqList: " + newSqList.get(i).getTiles());
        }
        Log.d("_LOGIC__", "    -----------------------------   ");

        return newSqList;
    }

    /**
     * Looks for one loose tile that forms a new meld with one tile from each of two different
     * melds of more than three tiles. On success it removes the three tiles from their sources and
     * returns the meld; otherwise it returns null. From groups it takes two tiles of the loose
     * tile's suit, keeping them only if the three ranks are consecutive, which gives a run. From
     * runs it takes end tiles of the loose tile's rank in other suits, which gives a group. Each
     * donor keeps at least three tiles.
     */
    ItemMeld MultipleMeldAndNormalCards(ArrayList<ItemMeld> MeldList, ArrayList<Tile> UserTiles) {

        for (int i = 0; i < UserTiles.size(); i++) {
            Tile card1 = UserTiles.get(i);
            for (int j = 0; j < MeldList.size() - 1; j++) {
                ArrayList<Tile> temp1 = MeldList.get(j).getTiles();
                if (temp1.size() > 3 && MeldList.get(j).getType() == 1) {
                    for (int k = 0; k < temp1.size(); k++) {
                        Tile card2 = temp1.get(k);
                        if (card1.getSuit().equals(card2.getSuit())) {
                            for (int l = j + 1; l < MeldList.size(); l++) {
                                ArrayList<Tile> temp2 = MeldList.get(l).getTiles();
                                if (temp2.size() > 3 && MeldList.get(l).getType() == 1) {
                                    for (int m = 0; m < temp2.size(); m++) {
                                        Tile card3 = temp2.get(m);
                                        if (card1.getSuit().equals(card3.getSuit())) {
                                            ItemMeld item = new ItemMeld();
                                            item.setType(2);
                                            item.AddTiles(card1, card2, card3);
                                            // Sorting by rank lets the consecutive test compare
                                            // neighbours only. Example: loose A5 with A4 from one
                                            // group and A6 from another gives A4,A5,A6.
                                            RankCardSort_L_H(item.getTiles());
                                            boolean stat = false;
                                            for (int index = 0; index < item.getTiles().size() - 1; index++) {
                                                if (item.getTiles().get(index).getRank() + 1 != item.getTiles().get(index + 1).getRank()) {
                                                    stat = true;
                                                    break;
                                                }
                                            }
                                            if (stat) {
                                                continue;
                                            } else {

                                                UserTiles.remove(i);
                                                temp1.remove(k);
                                                temp2.remove(m);

                                                return item;
                                            }
                                        }

                                    }

                                }
                            }

                        }
                    }
                } else if (temp1.size() > 3 && MeldList.get(j).getType() == 2) {
                    Tile card11 = temp1.get(0);
                    Tile card22 = temp1.get(temp1.size() - 1);
                    // A suit shared with either end, or no end of the loose tile's rank, ends the
                    // search over melds for this loose tile.
                    if (card1.getSuit().equals(card11.getSuit()) || card1.getSuit().equals(card22.getSuit())) {
                        break;
                    } else {
                        ArrayList<Tile> cList = new ArrayList<>(5);
                        if (card1.getRank() == card11.getRank()) {
                            cList.add(card11);
                        } else if (card1.getRank() == card22.getRank()) {
                            cList.add(card22);
                        }
                        if (cList.size() == 0) {
                            break;

                        } else {
                            cList.add(card1);
                            for (int l = j + 1; l < MeldList.size(); l++) {
                                ArrayList<Tile> temp2 = MeldList.get(l).getTiles();
                                if (temp2.size() > 3 && MeldList.get(l).getType() == 2) {

                                    Tile card33 = temp2.get(0);
                                    Tile card44 = temp2.get(temp2.size() - 1);
                                    // scans for a suit clash with the ends of this sequence; a clash skips it
                                    int m = 0;
                                    for (; m < cList.size() && !cList.get(m).getSuit().equals(card33.getSuit()) && !cList.get(m).getSuit().equals(card44.getSuit()); m++) {
                                    }
                                    if (m < cList.size()) {
                                        continue;
                                    }

                                    if (card1.getRank() == card33.getRank()) {
                                        cList.add(card33);
                                    } else if (card1.getRank() == card44.getRank()) {
                                        cList.add(card44);
                                    }
                                    // cList needs a tile from each run plus the loose tile.
                                    // Example: loose C7 with runs A7..A10 and B4..B7 gives group
                                    // A7,C7,B7 and leaves runs A8,A9,A10 and B4,B5,B6.
                                    if (cList.size() < 3) {
                                        continue;
                                    } else {
                                        ItemMeld item = new ItemMeld();
                                        item.setType(1);
                                        item.AddTileList(cList);
                                        UserTiles.remove(i);
                                        temp1.removeAll(cList);
                                        temp2.removeAll(cList);

                                        return item;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Ascending by rank with ties left equal; Collections.sort is stable, so tiles of one rank
     * keep their previous order.
     */
    public void RankCardSort_L_H(ArrayList<Tile> tilesList) {
        Collections.sort(tilesList, new Comparator<Tile>() {
            @Override
            public int compare(Tile o1, Tile o2) {
                if (o1.getRank() > o2.getRank()) {
                    return 1;
                } else if (o1.getRank() < o2.getRank()) {
                    return -1;
                }
                return 0;
            }
        });
    }

    /**
     * Moves every tile whose string is "jr-20" from UserTiles into jokerList, rebuilds partials
     * from the rest and extends existing melds with loose tiles. jokerList tiles are then spent in
     * a fixed order: joining two-tile runs (or topping up short melds when there are no partials),
     * bridging two loose tiles, filling partials and extending runs, and splitting long runs or
     * groups. After that comes one loose tile plus two jokerList tiles, and finally appending any
     * left to melds. All three lists are changed in place.
     */
    void SetJoker(ArrayList<Tile> UserTiles, ArrayList<ItemMeld> CopyTwoMeldList, ArrayList<ItemMeld> CopyMeldList) {

        ArrayList<Tile> jokerList = new ArrayList<>();
        for (int i = 0; i < UserTiles.size(); i++) {
            if (UserTiles.get(i).GetTileString().equals("jr-20")) {
                jokerList.add(UserTiles.get(i));
            }
        }
        UserTiles.removeAll(jokerList);

        RankCardSort_L_H(UserTiles);
        // UserTiles has changed since the partials were last built, so two-tile groups and runs
        // are peeled again into CopyTwoMeldList.
        FindTwoSet(UserTiles, CopyTwoMeldList);

        FindTwoSequence(UserTiles, CopyMeldList, CopyTwoMeldList);

        // Same extension rules as in MakeUnUsedTilesMelds: groups take a new suit of their rank,
        // and runs take a same-suit tile one below the front or one above the back, with 1 allowed
        // after 13.
        for (int i = 0; i < CopyMeldList.size(); i++) {
            if (UserTiles.size() == 0) {
                break;
            }
            ArrayList<Tile> tempMelds = CopyMeldList.get(i).getTiles();
            int type = CopyMeldList.get(i).getType();
            for (int j = UserTiles.size() - 1; j >= 0; j--) {
                if (UserTiles.size() == 0) {
                    break;
                }

                else if (type == 1) {
                    if (tempMelds.size() != 0 && j < UserTiles.size() && isValidSet(tempMelds, UserTiles.get(j))) {
                        tempMelds.add(UserTiles.get(j));
                        UserTiles.remove(UserTiles.get(j));
                    }
                }

                else if (type == 2) {
                    if (tempMelds.size() != 0 && j < UserTiles.size()
                            && tempMelds.get(0).getSuit().equals(UserTiles.get(j).getSuit())
                            && tempMelds.get(0).getRank() - 1 == UserTiles.get(j).getRank()) {
                        tempMelds.add(0, UserTiles.get(j));
                        UserTiles.remove(UserTiles.get(j));
                    }

                    if (tempMelds.size() >= 2 && j < UserTiles.size()
                            && tempMelds.get(tempMelds.size() - 1).getSuit().equals(UserTiles.get(j).getSuit())
                            && ((tempMelds.get(tempMelds.size() - 1).getRank() + 1 == UserTiles.get(j).getRank() && tempMelds.get(tempMelds.size() - 2).getRank() != 13)
                            || (tempMelds.get(tempMelds.size() - 1).getRank() == 13 && UserTiles.get(j).getRank() == 1))
                    ) {
                        tempMelds.add(UserTiles.get(j));
                        UserTiles.remove(UserTiles.get(j));
                    }
                }
            }
        }

        if (jokerList.size() > 0) {
            if (CopyTwoMeldList.size() != 0) {
                JokerJoinTwoTilesSeq(CopyTwoMeldList, jokerList);
            } else {
                for (int i = 0; i < CopyMeldList.size(); i++) {
                    // The jokerList tile is tried on each meld of at most two tiles and kept only
                    // when isValidPair or isValidSeQuence accepts the result; otherwise it is
                    // taken off again and offered to the next meld.
                    if (jokerList.size() != 0 && CopyMeldList.get(i).getTiles().size() <= 2) {
                        CopyMeldList.get(i).getTiles().add(jokerList.get(0));

                        boolean valid1 = isValidPair(CopyMeldList.get(i).getTiles());
                        if (valid1) {
                            jokerList.remove(0);
                        } else if (isValidSeQuence(CopyMeldList.get(i).getTiles())) {
                            jokerList.remove(0);
                        } else {
                            CopyMeldList.get(i).getTiles().remove(jokerList.get(0));
                        }
                    }
                }
            }
        }


        if (jokerList.size() > 0) {
            ItemMeld item = JokerJoinTwoUnUsedTiles(UserTiles, jokerList, CopyTwoMeldList);
            while (item != null) {
                UserTiles.removeAll(item.getTiles());
                CopyMeldList.add(item);
                item = JokerJoinTwoUnUsedTiles(UserTiles, jokerList, CopyTwoMeldList);
            }
        }

        // With at most one loose tile left, jokerList tiles complete two-tile partials before
        // extending melds; with more loose tiles, extending melds with those tiles comes first.
        if (UserTiles.size() <= 1) {
            for (int i = 0; i < CopyTwoMeldList.size(); i++) {
                ArrayList<Tile> tempArray = CopyTwoMeldList.get(i).getTiles();
                if (jokerList.size() > 0 && tempArray.size() == 2) {
                    tempArray.add(jokerList.get(0));
                    jokerList.remove(0);
                }
            }

            if (jokerList.size() > 0) {
                // The combined list holds the same ItemMeld objects, so extensions made through it
                // show up in both source lists.
                ArrayList<ItemMeld> temp = new ArrayList<>(CopyTwoMeldList);
                temp.addAll(CopyMeldList);
                JokerJoinUnUsedTilesExistingMeld(temp, jokerList, UserTiles);
            }
        } else {

            if (jokerList.size() > 0) {
                ArrayList<ItemMeld> temp = new ArrayList<>(CopyTwoMeldList);
                temp.addAll(CopyMeldList);
                JokerJoinUnUsedTilesExistingMeld(temp, jokerList, UserTiles);
            }

            for (int i = 0; i < CopyTwoMeldList.size(); i++) {
                ArrayList<Tile> tempArray = CopyTwoMeldList.get(i).getTiles();
                if (jokerList.size() > 0 && tempArray.size() == 2) {
                    tempArray.add(jokerList.get(0));
                    jokerList.remove(0);
                }
            }
        }

        if (jokerList.size() > 0) {
            JokerAndUnUsedTilesExistingMeldSeq(CopyMeldList, UserTiles, jokerList);
        }

        if (jokerList.size() > 0) {
            JokerAndUnUsedTilesExistingMeldSet(CopyMeldList, UserTiles, jokerList);
        }

        if (jokerList.size() > 0) {
            JokerBreak7Seq(CopyMeldList, UserTiles, jokerList);
        }

        // With two or more jokerList tiles and a loose tile, the first loose tile and two
        // jokerList tiles become a type-2 meld; jokerList is then cleared, so the last step below
        // has nothing left to place.
        if (jokerList.size() >= 2 && UserTiles.size() > 0) {
            ItemMeld item = new ItemMeld();
            item.AddTiles(UserTiles.get(0), jokerList.get(0), jokerList.get(1));
            UserTiles.remove(0);
            item.setType(2);
            CopyMeldList.add(item);
            jokerList.clear();
        }

        // Any remaining jokerList tiles are appended one per meld, skipping runs whose last tile
        // is rank 1 and groups that already have four tiles.
        if (jokerList.size() > 0) {

            for (int i = 0; i < CopyMeldList.size(); i++) {
                ItemMeld CurrentItem = CopyMeldList.get(i);
                ArrayList<Tile> tempMelds = CurrentItem.getTiles();

                if (jokerList.size() > 0
                        && !(CurrentItem.getType() == 2 && tempMelds.get(tempMelds.size() - 1).getRank() == 1)
                        && !(CurrentItem.getType() == 1 && tempMelds.size() == 4) ) {

                    tempMelds.add(jokerList.get(0));
                    jokerList.remove(0);
                }
            }
        }
    }

    /**
     * Returns the first two neighbours with the same suit and rank, or null; only neighbours are
     * compared, so identical tiles must sit together, as COLOR_SORT arranges. prevVal only records
     * that a pair was found.
     */
    ArrayList<Tile> getPairTiles(ArrayList<Tile> array) {

        int prevVal = -1;
        ArrayList<Tile> returnList = new ArrayList<>(3);
        for (int i = 0; i < array.size() - 1; i++) {
            String suit1 = array.get(i).getSuit();
            String suit2 = array.get(i + 1).getSuit();
            if (suit1.equals(suit2) && array.get(i).getRank() == array.get(i + 1).getRank()) {
                prevVal = i;
                returnList.add(array.get(i));
                returnList.add(array.get(i + 1));
                break;
            }
        }
        if (prevVal != -1) {
            return returnList;
        }
        return null;
    }

    /**
     * Returns the first two neighbours of one suit whose ranks are consecutive, or 13 followed by
     * 1, or null; needs COLOR_SORT order.
     */
    ArrayList<Tile> getTwoTilesSequence(ArrayList<Tile> array) {

        ArrayList<Tile> returnList = new ArrayList<>();
        for (int i = 0; i < array.size() - 1; i++) {

            String suit1 = array.get(i).getSuit();
            String suit2 = array.get(i + 1).getSuit();
            if (suit1.equals(suit2) && ((array.get(i).getRank() + 1 == array.get(i + 1).getRank()) || (array.get(i).getRank() == 13 && array.get(i + 1).getRank() == 1))) {
                returnList.add(array.get(i));
                returnList.add(array.get(i + 1));
                return returnList;
            }
        }
        return null;
    }

    /**
     * Returns the first two neighbours of one rank and different suits, or null; needs rank order
     * so equal ranks sit together.
     */
    ArrayList<Tile> getTwoTilesSet(ArrayList<Tile> array) {

        int prevVal = -1;
        ArrayList<Tile> returnList = new ArrayList<>(3);
        for (int i = 0; i < array.size() - 1; i++) {
            String suit1 = array.get(i).getSuit();
            String suit2 = array.get(i + 1).getSuit();
            if (!suit1.equals(suit2) && array.get(i).getRank() == array.get(i + 1).getRank()) {
                prevVal = i;
                returnList.add(array.get(i));
                returnList.add(array.get(i + 1));
                break;
            }
        }
        if (prevVal != -1) {
            return returnList;
        }
        return null;
    }

    /**
     * Looks only at the first and last tile: true when either has rank 20, or when both share suit
     * and rank.
     */
    boolean isValidPair(ArrayList<Tile> array) {
        boolean validChk = false;
        Tile minCard = array.get(0);
        Tile maxCard = array.get(array.size() - 1);

        if (minCard.getRank() == 20 || maxCard.getRank() == 20) {
            return true;

        }

        if (minCard.getSuit().equals(maxCard.getSuit()) && minCard.getRank() == maxCard.getRank()) {
            validChk = true;
        }

        return validChk;
    }

    /**
     * Checks a copy in COLOR_SORT order. Rank-20 tiles are looked for only at indexes 0 and 1,
     * then removed and counted. Each remaining neighbour pair must share a suit and have
     * consecutive ranks, though a gap of one or two ranks is allowed while the count lasts.
     * Example: A4, A6 and one rank-20 tile sorting to the front pass, the gap at 5 using the
     * count. Any failed pair returns false; otherwise true.
     */
    boolean isValidSeQuence(ArrayList<Tile> array) {

        ArrayList<Tile> list_sorted = new ArrayList<>(array);
        COLOR_SORT(list_sorted);
        ArrayList<Integer> replacedTiles = null;
        ArrayList<Tile> jokerList = null;

        int jokerCount = 0;
        Tile minCard = list_sorted.get(0);
        if (minCard.getRank() == 20) {
            jokerList = new ArrayList<>(2);
            replacedTiles = new ArrayList<>(2);
            jokerList.add(minCard);
            if (list_sorted.get(1).getRank() == 20) {
                jokerList.add(list_sorted.get(1));
            }
            list_sorted.removeAll(jokerList);
            jokerCount = jokerList.size();
        }

        for (int i = 0; i < list_sorted.size() - 1; i++) {
            String usercardSuit = list_sorted.get(i).getSuit();
            String usercardNextSuit = list_sorted.get(i + 1).getSuit();

            if (usercardSuit.equals(usercardNextSuit)) {
                int usercard = list_sorted.get(i).getRank();
                int usercardNext = list_sorted.get(i + 1).getRank();

                // A pair starting at rank 1 also passes when the list's last tile is 13.
                if (usercard + 1 == usercardNext || (usercard == 1 && list_sorted.get(list_sorted.size() - 1).getRank() == 13)) {
                    continue;
                } else if (jokerCount > 0 && usercard + 2 == usercardNext) {
                    jokerCount--;
                    replacedTiles.add(i + 1);
                } else if (jokerCount > 0 && usercard + 3 == usercardNext) {
                    jokerCount -= 2;
                    replacedTiles.add(i + 1);
                    replacedTiles.add(i + 1);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        // Puts the held tiles back at the recorded gap positions, then places any left over at the
        // front, or at the back when the run starts at rank 1; the returned result does not depend
        // on this.
        if (replacedTiles != null) {
            for (int i = 0; i < replacedTiles.size(); i++) {
                list_sorted.add(replacedTiles.get(i), jokerList.get(0));
                jokerList.remove(0);
            }
        }

        if (jokerList != null && jokerList.size() > 0) {
            if (list_sorted.get(0).getRank() != 1) {
                list_sorted.addAll(0, jokerList);
            } else {
                list_sorted.addAll(jokerList);
            }
        }

        return true;
    }

    /**
     * Works only on lists of one or two tiles. A rank-20 newTile returns true without being added.
     * A same-suit tile one rank below the first is inserted at the front, or one above the last is
     * appended, and true is returned. Longer lists, null or empty input give false. Apart from the
     * rank-20 case, a true result means the tile is already in the list, which callers rely on.
     */
    boolean isValidSeq(ArrayList<Tile> minMaxCheckList, Tile newTile) {
        if (minMaxCheckList == null || minMaxCheckList.size() == 0 || newTile == null) {
            return false;
        } else if (minMaxCheckList.size() < 3) {
            if (newTile.getRank() == 20) {
                return true;
            }

            int minRank = minMaxCheckList.get(0).getRank();
            int maxRank = minMaxCheckList.get(minMaxCheckList.size() - 1).getRank();
            if (minMaxCheckList.get(0).getSuit().equals(newTile.getSuit()) && minRank - 1 == newTile.getRank()) {
                minMaxCheckList.add(0, newTile);
                return true;
            } else if (minMaxCheckList.get(minMaxCheckList.size() - 1).getSuit().equals(newTile.getSuit())
                    && maxRank + 1 == newTile.getRank()) {
                minMaxCheckList.add(newTile);
                return true;
            }
        }
        return false;
    }

    /**
     * c1 and c2 sit checkIndex places in from each end of the run twoList. If any tile of tList
     * shares a suit with c1 or c2, the result is -1. Otherwise it is the index of c1 or c2 for the
     * first tList tile matching either rank, else -1.
     */
    int isValidSeqBreak(int checkIndex, ArrayList<Tile> tList, ArrayList<Tile> twoList) {
        int len = twoList.size();

        Tile c1 = twoList.get(checkIndex);
        Tile c2 = twoList.get(len - 1 - checkIndex);

        for (int i = 0; i < tList.size(); i++) {
            if (tList.get(i).getSuit().equals(c1.getSuit()) || tList.get(i).getSuit().equals(c2.getSuit())) {
                return -1;
            }
        }

        for (int i = 0; i < tList.size(); i++) {
            Tile temp = tList.get(i);
            if (temp.getRank() == c1.getRank()) {
                return checkIndex;
            } else if (temp.getRank() == c2.getRank()) {
                return len - 1 - checkIndex;
            }
        }
        return -1;
    }

    /**
     * Compares donor run newArray1 with partial run newArray2, checking suit on first tiles only.
     * Returns 0 when the donor's first tile is one above either end of the partial. Returns the
     * donor's last index when its last tile is one below the partial's first or one above its
     * last, and -1 otherwise.
     */
    int isValidSeqTwoSeq(ArrayList<Tile> newArray1, ArrayList<Tile> newArray2) {
        Tile c1 = newArray2.get(0);
        Tile c2 = newArray2.get(newArray2.size() - 1);

        if (!c1.getSuit().equals(newArray1.get(0).getSuit())) {
            return -1;
        } else if (newArray1.get(0).getRank() == c1.getRank() + 1 || newArray1.get(0).getRank() == c2.getRank() + 1) {
            return 0;

        } else if (newArray1.get(newArray1.size() - 1).getRank() == c1.getRank() - 1 || newArray1.get(newArray1.size() - 1).getRank() == c2.getRank() + 1) {
            return newArray1.size() - 1;

        } else {
            return -1;
        }
    }

    /**
     * Returns the index of the first tile in newArray1 with the suit of the partial's first tile
     * whose rank is one below that first tile, one above the last, or 1 after a last tile of 13;
     * else -1.
     */
    int isValidSeqTwoSet(ArrayList<Tile> newArray1, ArrayList<Tile> newArray2) {
        Tile c1 = newArray2.get(0);
        Tile c2 = newArray2.get(newArray2.size() - 1);

        for (int i = 0; i < newArray1.size(); i++) {
            Tile temp1 = newArray1.get(i);
            if (!temp1.getSuit().equals(c1.getSuit())) {
                continue;
            } else {
                if (temp1.getRank() == c1.getRank() - 1) {
                    return i;
                } else if (temp1.getRank() == c2.getRank() + 1) {
                    return i;
                } else if (c2.getRank() == 13 && temp1.getRank() == 1) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * True only when newTile has the rank of every tile in tempList and a suit none of them has;
     * false for null or empty input.
     */
    boolean isValidSet(ArrayList<Tile> tempList, Tile newTile) {
        if (tempList == null || tempList.size() == 0 || newTile == null) {
            return false;
        }

        for (int i = 0; i < tempList.size(); i++) {
            if (newTile.getRank() != tempList.get(i).getRank()) {
                return false;
            }
            if (newTile.getSuit().equals(tempList.get(i).getSuit())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first tile in tList with the rank of the partial set but a different suit from
     * both its tiles; otherwise -1.
     */
    int isValidSetTwoSet(int checkIndex, ArrayList<Tile> tList, ArrayList<Tile> twoList) {
        int len = twoList.size();

        Tile c1 = twoList.get(0);
        Tile c2 = twoList.get(len - 1);


        for (int i = 0; i < tList.size(); i++) {
            Tile temp = tList.get(i);
            if (temp.getSuit().equals(c1.getSuit()) || temp.getSuit().equals(c2.getSuit())) {
                continue;
            } else if (temp.getRank() == c1.getRank()) {

                return i;
            }
        }
        return -1;
    }

    /**
     * newTile is the run being extended and tList the candidate group. Scanning tList from its
     * end, the first tile of the run's first suit is inserted at the front if it is one rank below
     * the run's first tile, or appended if it is one above the last. Its index in tList is
     * returned, or -1 when none fits.
     */
    int isValideSetToSeq(ArrayList<Tile> newTile, ArrayList<Tile> tList) {

        if (newTile == null || newTile.size() == 0 || tList == null || tList.size() == 0) {
            return -1;
        }

        Tile c1 = newTile.get(0);
        Tile c2 = newTile.get(newTile.size() - 1);

        for (int i = tList.size() - 1; i >= 0; i--) {
            Tile temp = tList.get(i);
            if (temp.getSuit().equals(c1.getSuit())) {
                if (c1.getRank() == temp.getRank() + 1) {
                    newTile.add(0, temp);
                    return i;
                } else if (c2.getRank() == temp.getRank() - 1) {
                    newTile.add(temp);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Removes the tile at breakIndex from the run at newList[index] and reports whether the caller
     * should drop that run. True means too little remained and the other tiles have gone to
     * userList; false means the run stays, trimmed or split. Runs of three or fewer, and inner
     * breaks of a four-tile run, dissolve. End tiles are simply removed. Breaks near an end of a
     * longer run cut off that short end, returning its other tiles to userList. A break deep
     * inside a run of seven or more splits it in two.
     */
    boolean isValidSeq(ArrayList<ItemMeld> newList, int index, ArrayList<Tile> userList, int breakIndex) {
        ArrayList<Tile> tempList = newList.get(index).getTiles();

        if (tempList.size() <= 3) {
            tempList.remove(breakIndex); // remove element from seq
            userList.addAll(tempList);
            return true;
        } else if (breakIndex == 0 || breakIndex == tempList.size() - 1) {
            // Taking an end tile from a run of four or more leaves at least three.
            tempList.remove(breakIndex);
            return false;
        } else {
            if (tempList.size() == 4) {
                tempList.remove(breakIndex);
                userList.addAll(tempList);
                return true;
            } else if (tempList.size() == 5) {
                // In a five-tile run a middle break leaves two and two, so the run dissolves.
                if (breakIndex == 2) {
                    tempList.remove(breakIndex);
                    userList.addAll(tempList);
                    return true;
                } else if (breakIndex == 1) {

                    // Removes index 0 breakIndex+1 times; each removed tile except the one at
                    // breakIndex goes to userList. Example: A1..A5 with breakIndex 1 sends A1 to
                    // userList and leaves A3,A4,A5.
                    for (int i = 0; i <= breakIndex; i++) {
                        if (i != breakIndex) {
                            userList.add(tempList.get(0));
                        }
                        tempList.remove(0);
                    }
                    return false;
                } else if (breakIndex == tempList.size() - 2) {

                    // Mirror of the front cut: removes from the back down to breakIndex, returning
                    // the others to userList. Example: A1..A5 with breakIndex 3 sends A5 back and
                    // leaves A1,A2,A3.
                    for (int i = tempList.size() - 1; i >= breakIndex; i--) {

                        if (i != breakIndex) {
                            userList.add(tempList.get(i));
                        }
                        tempList.remove(i);
                    }
                    return false;
                }

            } else if (tempList.size() == 6) {

                // For six tiles, a break at index 2 or below cuts the front and one at index 3 or
                // above cuts the back, leaving three. Example: A1..A6 with breakIndex 2 returns
                // A1,A2 and leaves A4,A5,A6.
                if (breakIndex <= 2) {

                    for (int i = 0; i <= breakIndex; i++) {
                        if (i != breakIndex) {
                            userList.add(tempList.get(0));
                        }
                        tempList.remove(0);
                    }
                    return false;
                } else if (breakIndex >= tempList.size() - 3) {

                    for (int i = tempList.size() - 1; i >= breakIndex; i--) {
                        if (i != breakIndex) {
                            userList.add(tempList.get(i));
                        }
                        tempList.remove(i);
                    }
                    return false;
                }

            } else if (tempList.size() >= 7) {

                if (breakIndex <= 2) {
                    for (int i = 0; i <= breakIndex; i++) {
                        if (i != breakIndex) {
                            userList.add(tempList.get(0));
                        }
                        tempList.remove(0);
                    }
                    return false;
                } else if (breakIndex >= tempList.size() - 3) {

                    for (int i = tempList.size() - 1; i >= breakIndex; i--) {
                        if (i != breakIndex) {
                            userList.add(tempList.get(i));
                        }
                        tempList.remove(i);
                    }
                    return false;
                } else {
                    // With seven or more tiles and the break at least three from each end, the
                    // tiles after the break become a new type-2 meld appended to newList. Example:
                    // A1..A7 with breakIndex 3 leaves A1,A2,A3 here and adds run A5,A6,A7.
                    tempList.remove(breakIndex); // remove element from seq

                    ArrayList<Tile> extraList = new ArrayList<>();
                    for (int i = breakIndex; i < tempList.size(); i++) {
                        extraList.add(tempList.get(i));
                    }

                    if (extraList.size() < 2 || (tempList.size() - extraList.size()) < 3) {
                        userList.add(tempList.get(breakIndex));
                    } else {
                        // extraList holds the same tiles copied from the run, so removeAll leaves
                        // the run with only the tiles before the break.
                        tempList.removeAll(extraList);
                        ItemMeld item = new ItemMeld();
                        item.setTiles(extraList);
                        item.setType(2);
                        newList.add(item);
                    }
                    return false;
                }
            }
        }
        return false;

    }
}
