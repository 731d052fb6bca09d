/*
 * Wraps a district as a row of a sectioned list. The first constructor makes an item row that also
 * keeps its group's header text, and the second makes a header-only row from a flag and header
 * text.
 */
package cn.dratevan.entity;

import cn.dratevan.model2.SpecDetail;

import com.chad.library.adapter.base.entity.SectionEntity;

import kotlin.jvm.internal.Intrinsics;

public final class ItemSection extends SectionEntity<SpecDetail.District> {
    public ItemSection(String header, SpecDetail.District item) {
        super(item);
        Intrinsics.checkParameterIsNotNull(header, "header");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The header is assigned after super(item), so an item row keeps its header text as well
        // as the district.
        this.header = header;
    }

    public ItemSection(boolean isHeader, String header) {
        super(isHeader, header);
        Intrinsics.checkParameterIsNotNull(header, "header");
    }
}
