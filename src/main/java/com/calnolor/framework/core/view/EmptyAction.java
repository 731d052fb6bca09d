package com.calnolor.framework.core.view;

// Completion action that does nothing.
final class EmptyAction implements io.reactivex.functions.Action {
   public static final EmptyAction INSTANCE = new EmptyAction();

   @Override
   public final void run() {
   }
}
