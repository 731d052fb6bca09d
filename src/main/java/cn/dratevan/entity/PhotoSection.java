/*
 * Makes section rows over cities for a grouped list. An item row holds one city, a header row
 * holds a flag and title, and null arguments are rejected.
 */
package cn.dratevan.entity;

import cn.dratevan.model2.City;

import com.chad.library.adapter.base.entity.SectionEntity;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoSection extends SectionEntity<City> {
    public PhotoSection(City item) {
        super(item);
        Intrinsics.checkParameterIsNotNull(item, "item");
    }

    public PhotoSection(boolean isHeader, String header) {
        super(isHeader, header);
        Intrinsics.checkParameterIsNotNull(header, "header");
    }
}
