/*
 * Orders Files with directories first, since false sorts before true. Two entries of the same kind
 * compare equal, so a stable sort keeps their earlier order.
 */
package cn.dratevan.module.personal.doclib.vmodel;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class DirectoriesFirstComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(!((File)a).isDirectory(), !((File)b).isDirectory());
    }
}
