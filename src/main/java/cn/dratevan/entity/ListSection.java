/*
 * Adapts point records to a sectioned list. One constructor makes an item row holding a record,
 * the other makes a header row from a flag and title, and both reject null arguments.
 */
package cn.dratevan.entity;

import cn.dratevan.model2.PointDetail;

import com.chad.library.adapter.base.entity.SectionEntity;

import kotlin.jvm.internal.Intrinsics;

public final class ListSection extends SectionEntity<PointDetail.PointRecord> {
    public ListSection(PointDetail.PointRecord item) {
        super(item);
        Intrinsics.checkParameterIsNotNull(item, "item");
    }

    public ListSection(boolean isHeader, String header) {
        super(isHeader, header);
        Intrinsics.checkParameterIsNotNull(header, "header");
    }
}
