package cn.dratevan.main;

final class ErrorIgnoringConsumer<T> implements io.reactivex.d.e<Throwable> {
    @Override
    public final void a(Throwable error) {
        this.accept(error);
    }
    
    public final void accept(Throwable it) {
    }
    
    public static final ErrorIgnoringConsumer INSTANCE;
    
    static {
        ErrorIgnoringConsumer instance = new ErrorIgnoringConsumer();
        INSTANCE = instance;
    }
}
