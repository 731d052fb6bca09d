package com.calnolor.framework.core.view;

// Completion action that does nothing.
final class EmptyAction implements io.reactivex.d.a_2 {
   public static final EmptyAction INSTANCE = new EmptyAction();

   @Override
   public final void a() {
   }
}
