package j$.util.function;

/**
 * Stand-in for D8's desugared-library copy of java.util.function.BiFunction (the desugar
 * runtime is not served).
 */
public interface BiFunction<T, U, R> {
    R apply(T t, U u);
}
