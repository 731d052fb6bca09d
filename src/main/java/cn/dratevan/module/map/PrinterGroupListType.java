package cn.dratevan.module.map;

import cn.dratevan.model.result.PrinterCountResult;

import com.google.gson.reflect.TypeToken;

/**
 * GSON 解析 PrinterCountResult 所用的类型
 */
public final class PrinterGroupListType extends TypeToken<PrinterCountResult> {
}
