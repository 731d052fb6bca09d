package cn.dratevan.module.home.order.vmodel;

import cn.dratevan.model2.OrderItem;
import cn.dratevan.common.DateFormats;
import cn.dratevan.entity.MultiSection;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

final class OrdersByMonthFunc<T, R> implements Function {
    public static final OrdersByMonthFunc INSTANCE = new OrdersByMonthFunc<>();

    @Override
    public Object apply(Object o) {
        return groupOrders((List) o);
    }

    /**
     * 根据月份分组
     */
    public final List<MultiSection> groupOrders(List<OrderItem> orderItems) {
        Map<String, List<OrderItem>> userItemListMap = new LinkedHashMap<>();
        for (OrderItem orderItem : orderItems) {
            String month = DateFormats.formatMonth(orderItem.getOrderTime());
            List<OrderItem> group = userItemListMap.get(month);
            if (group == null) {
                group = new ArrayList<>();
                userItemListMap.put(month, group);
            }
            group.add(orderItem);
        }
        List<MultiSection> cart = new ArrayList<>();
        for (Map.Entry<String, List<OrderItem>> entry : userItemListMap.entrySet()) {
            List<MultiSection> section = new ArrayList<>();
            section.add(new MultiSection(true, entry.getKey()));
            for (OrderItem items : entry.getValue()) {
                section.add(new MultiSection(items));
            }
            CollectionsKt.addAll(cart, section);
        }
        return cart;
    }
}
