/*
 * Turns a flat list of point records into a sectioned list: records are grouped by the string
 * DateFormats.formatDate gives for their creation time, and each group becomes one header entry
 * followed by its records in input order.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.collections.CollectionsKt;

import cn.dratevan.common.DateFormats;
import cn.dratevan.entity.ListSection;
import cn.dratevan.model2.PointDetail;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PointDetailGroupByDay<T, R> implements Function<List<PointDetail.PointRecord>, List<ListSection>> {
    public static final PointDetailGroupByDay INSTANCE = new PointDetailGroupByDay<>();

    @Override
    public final List<ListSection> apply(List<PointDetail.PointRecord> it) {

        // 按日期分组，保持原有顺序
        Map<String, List<PointDetail.PointRecord>> map = new LinkedHashMap<>();
        // Grouping is by key, not adjacency: for records 1, 2, 3 created on days A, B, A the
        // output is header A, 1, 3, header B, 2, because LinkedHashMap keeps each key at its first
        // appearance; empty input gives an empty list.
        for (PointDetail.PointRecord record : it) {
            String dateKey = DateFormats.formatDate(record.getCreateTime());
            List<PointDetail.PointRecord> group = map.get(dateKey);
            if (group == null) {
                group = new ArrayList<>();
                map.put(dateKey, group);
            }
            group.add(record);
        }
        // 每组先放一个标题项，再放该组的记录
        List<ListSection> data = new ArrayList<>();
        for (Map.Entry<String, List<PointDetail.PointRecord>> entry : map.entrySet()) {
            List<ListSection> itemList = new ArrayList<>();
            // The two-argument form with true holds the group's date key, while the
            // single-argument form below wraps each record.
            itemList.add(new ListSection(true, entry.getKey()));
            for (PointDetail.PointRecord record : entry.getValue())
                itemList.add(new ListSection(record));
            CollectionsKt.addAll(data, itemList);
        }
        return data;

    }
}
