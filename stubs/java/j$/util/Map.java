package j$.util;

import j$.util.function.BiConsumer;
import j$.util.function.BiFunction;
import j$.util.function.Function;

/**
 * Stand-in for D8's desugared-library interface j$.util.Map (the desugar runtime is not served):
 * the Java 8 java.util.Map methods that take j$ functional types. Their bodies are in Map$_CC.
 */
public interface Map<K, V> {
    V compute(K key, BiFunction<? super K, ? super V, ? extends V> remappingFunction);

    V computeIfAbsent(K key, Function<? super K, ? extends V> mappingFunction);

    V computeIfPresent(K key, BiFunction<? super K, ? super V, ? extends V> remappingFunction);

    void forEach(BiConsumer<? super K, ? super V> action);

    V merge(K key, V value, BiFunction<? super V, ? super V, ? extends V> remappingFunction);

    void replaceAll(BiFunction<? super K, ? super V, ? extends V> function);
}
