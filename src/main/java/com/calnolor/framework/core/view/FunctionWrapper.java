package com.calnolor.framework.core.view;

final class FunctionWrapper<I, O> implements android.arch.core.c.a_2<I, O> {
   private final a.e.a.b_2 function;

   FunctionWrapper(a.e.a.b_2 fn) {
      this.function = fn;
   }

   @Override
   public final O a(I input) {
      return (O)this.function.a(input);
   }
}
