/*
 * Supplies one shared RxJava error consumer whose empty accept discards any Throwable it receives.
 */
package cn.dratevan.main;

public final class ErrorIgnoringConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {
    // Consumer.accept is the method below
    public final void a(Throwable error) {
        this.accept(error);
    }
    
    public final void accept(Throwable it) {
    }
    
    public static final ErrorIgnoringConsumer INSTANCE;
    
    static {
        // Built once during class initialization, so every caller shares this single stateless
        // instance.
        ErrorIgnoringConsumer instance = new ErrorIgnoringConsumer();
        INSTANCE = instance;
    }
}
