/*
 * One lucky-draw record: the prize name and the creation time as a String, read through getters.
 */
package cn.dratevan.model2;

/**
 * 抽奖记录
 */
public final class LuckyDrawLog {
    private String prize_name;
    private String create_time;

    public final String getPrizeName() {
        return prize_name;
    }

    public final String getCreateTime() {
        return create_time;
    }
}
