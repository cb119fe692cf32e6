package j$.util.function;

/**
 * Stand-in for D8's desugared-library copy of java.util.function.Function (the desugar runtime
 * is not served).
 */
public interface Function<T, R> {
    R apply(T t);
}
