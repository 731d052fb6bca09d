/*
 * Adapts a one-argument function to the android.arch Function interface by forwarding apply to
 * invoke and casting the result to O without a check.
 */
package com.calnolor.framework.core.view;

final class FunctionWrapper<I, O> implements android.arch.core.util.Function<I, O> {
   private final kotlin.jvm.functions.Function1 function;

   FunctionWrapper(kotlin.jvm.functions.Function1 fn) {
      this.function = fn;
   }

   @Override
   public final O apply(I input) {
      return (O)this.function.invoke(input);
   }
}
