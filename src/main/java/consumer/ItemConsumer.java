package consumer;

/**
 * Receives one item picked on a screen.
 */
public interface ItemConsumer<T> {
    void accept(T item);
}
