/*
 * Makes section rows over account detail entries. Item rows carry one detail, header rows carry a
 * flag and title, and both constructors reject null.
 */
package cn.dratevan.entity;

import cn.dratevan.model2.AccountDetail;

import com.chad.library.adapter.base.entity.SectionEntity;

import kotlin.jvm.internal.Intrinsics;

public final class SimpleSection extends SectionEntity<AccountDetail> {
    public SimpleSection(AccountDetail item) {
        super(item);
        Intrinsics.checkParameterIsNotNull(item, "item");
    }

    public SimpleSection(boolean isHeader, String header) {
        super(isHeader, header);
        Intrinsics.checkParameterIsNotNull(header, "header");
    }
}
