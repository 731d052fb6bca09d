/*
 * Turns a flat list of account details into a sectioned list: details are grouped by the string
 * DateFormats.formatDate gives for their time, and each group is written out as one header entry
 * followed by its details in input order.
 */
package cn.dratevan.module.personal.vmodel;

import kotlin.collections.CollectionsKt;

import cn.dratevan.common.DateFormats;
import cn.dratevan.entity.SimpleSection;
import cn.dratevan.model2.AccountDetail;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MoneyDetailGroupByDay<T, R> implements Function<List<AccountDetail>, List<SimpleSection>> {
    public static final MoneyDetailGroupByDay INSTANCE = new MoneyDetailGroupByDay<>();

    @Override
    public final List<SimpleSection> apply(List<AccountDetail> it) {

        // 按日期分组，保持原有顺序
        Map<String, List<AccountDetail>> map = new LinkedHashMap<>();
        // Grouping is by key, not adjacency: for details 1, 2, 3 on days A, B, A the output is
        // header A, 1, 3, header B, 2, because LinkedHashMap keeps each key at its first
        // appearance; an empty input yields an empty list.
        for (AccountDetail detail : it) {
            String dateKey = DateFormats.formatDate(detail.getTime());
            List<AccountDetail> group = map.get(dateKey);
            if (group == null) {
                group = new ArrayList<>();
                map.put(dateKey, group);
            }
            group.add(detail);
        }
        // 每组先放一个标题项，再放该组的明细
        List<SimpleSection> data = new ArrayList<>();
        for (Map.Entry<String, List<AccountDetail>> entry : map.entrySet()) {
            List<SimpleSection> itemList = new ArrayList<>();
            // The two-argument form with true carries the date key for a group, while the
            // single-argument form below wraps each detail.
            itemList.add(new SimpleSection(true, entry.getKey()));
            for (AccountDetail detail : entry.getValue())
                itemList.add(new SimpleSection(detail));
            CollectionsKt.addAll(data, itemList);
        }
        return data;

    }
}
