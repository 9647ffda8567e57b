package utility;

/**
 * Rewarded-video placement names. Each is passed to the ad networks when a video is shown and
 * picks the reward when it ends (see Google_RewardVideo and pojo.MyIronSonic).
 */
public class AdsPlacement {
    public static final String DEFAULT_VIDEO = "DefaultRewardedVideo";
    public static final String DEFAULT_VIDEODim = "DefaultRewardedVideoDiamond";
    public static final String STOCK_COMPLETE = "StockComplete";
    public static final String SPINNER_VIDEO = "SpinnerVideo";
    public static final String DAILYBONUS_VIDEO = "DailyBonusVideo";
    public static final String UNLOCK_ACHIEVEMENT = "UnlockAchievement";
}
