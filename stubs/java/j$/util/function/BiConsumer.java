package j$.util.function;

/**
 * Stand-in for D8's desugared-library copy of java.util.function.BiConsumer (the desugar
 * runtime is not served).
 */
public interface BiConsumer<T, U> {
    void accept(T t, U u);
}
