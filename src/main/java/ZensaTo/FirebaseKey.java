package ZensaTo;

/**
 * Constants here name the events recorded in the crash log; pass name() as the key part of addLog.
 */
public enum FirebaseKey {
    startPlaying,
    InitTile,
    DeckTile,
    DeckTileNew,
    UserTile,
    TrumpTile,
    FourRect,
    StartNewGame,
    StartNewGame1,
    ResumeDataDeckTile,
    ResumeDataUserTile,
    ResumeDataRectTile,
    Details,
    SortTile,
    FourDeckCombine,
    FourDeckCombine1,
    LuckTile,
    OkeyTileChange,
    UserTurnChange,
    DistributeTiles

}
