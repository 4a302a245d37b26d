package jp.co.rakuten.reward.rewardsdk.api.status;

/**
 * Stand-in for the reward service's button colours (not rebuilt).
 */
public enum RewardButtonColorType {
    DARK
}
