/*
 * Rx consumer that throws a RuntimeException asking for the permission when it receives false,
 * turning a permission denial into a stream error.
 */
package cn.dratevan.common;

import io.reactivex.functions.Consumer;

final class PermissionAssertion<T> implements Consumer<Boolean> {
  public static final PermissionAssertion INSTANCE = new PermissionAssertion();

  @Override
  public final void accept(Boolean it) {
    if(!it.booleanValue()) {
      throw new RuntimeException("请授予权限");
    }
  }
}
