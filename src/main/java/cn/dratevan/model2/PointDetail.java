/*
 * Holds a count and a list of point records, where each PointRecord carries points, a type
 * description and type, a source, a time and a remark. The two-argument constructor rejects a null
 * list, and the masked path fills in zero and an empty list, so result is never null after any
 * constructor here. equals, hashCode and toString work on both fields, and PointRecord does the
 * same over its six.
 */
package cn.dratevan.model2;

import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PointDetail {
    private final int total_count;
    private final List<PointRecord> result;

    /**
     * Mask 3 sets bits 1 and 2, so total_count becomes 0 and result becomes
     * CollectionsKt.emptyList(), which is read-only.
     */
    public PointDetail() {
        this(0, null, 3, null);
    }

    public PointDetail( int total_count,  List<PointRecord> result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        this.total_count = total_count;
        this.result = result;
    }

    /**
     * Bit 1 replaces total_count with 0 and bit 2 replaces result with an empty list. Without bit
     * 2, a null result still fails the check in the delegated constructor.
     */
    public PointDetail(int total_count, List result, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? 0 : total_count, (mask & 2) != 0 ? CollectionsKt.emptyList() : result);
    }

    public final List<PointRecord> getResult() {
        return this.result;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PointDetail) {
                PointDetail other = (PointDetail)o;
                if (this.total_count == other.total_count && Intrinsics.areEqual(this.result, other.result)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public String toString() {
        return "PointDetail(total_count=" + this.total_count + ", result=" + this.result + ")";
    }

    /**
     * With total_count 2 and a null list the hash is 2 * 31 + 0 = 62. A non-null list adds its
     * element-wise hash, built from each PointRecord.hashCode.
     */
    public int hashCode() {
        int hash = this.total_count * 31;
        List<PointRecord> list = this.result;
        return hash + (list != null ? list.hashCode() : 0);
    }


    /**
     * The private fields have no setters, and nothing here assigns them. Only points, type_desc
     * and create_time have getters, while points_type, source_id and remark are read only by
     * toString, equals and hashCode.
     */
    public static final class PointRecord {
        private int points;
        private String type_desc;
        private String points_type;
        private String source_id;
        private Date create_time;
        private  String remark;

        public final int getPoints() {
            return this.points;
        }

        public final String getTypeDesc() {
            return this.type_desc;
        }

        public final Date getCreateTime() {
            return this.create_time;
        }


        public String toString() {
            return "Point(points=" + this.points + ", type_desc=" + this.type_desc + ", points_type=" + this.points_type + ", source_id=" + this.source_id + ", create_time=" + this.create_time + ", remark=" + this.remark + ")";
        }

        public boolean equals( Object o) {
            if (this != o) {
                if (o instanceof PointRecord) {
                    PointRecord other = (PointRecord)o;
                    if (this.points == other.points && Intrinsics.areEqual(this.type_desc, other.type_desc) && Intrinsics.areEqual(this.points_type, other.points_type) && Intrinsics.areEqual(this.source_id, other.source_id) && Intrinsics.areEqual(this.create_time, other.create_time) && Intrinsics.areEqual(this.remark, other.remark)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Starts from points * 31 and folds in the five reference fields in equals order, using 0
         * for each null. With points 5 and every other field null, the result is 5 * 31^5 =
         * 143145755.
         */
        public int hashCode() {
            int hash = this.points * 31;
            String value = this.type_desc;
            hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
            value = this.points_type;
            hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
            value = this.source_id;
            hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
            Date time = this.create_time;
            hash = (hash + (time != null ? time.hashCode() : 0)) * 31;
            value = this.remark;
            return hash + (value != null ? value.hashCode() : 0);
        }
    }
}
