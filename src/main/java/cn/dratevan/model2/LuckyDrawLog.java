package cn.dratevan.model2;

/**
 * 抽奖记录
 */
public final class LuckyDrawLog {
}
