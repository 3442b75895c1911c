/*
 * Generic contract for a navigation history stack: push, peek, pop, size, clear, and popping back
 * until a given element is on top.
 */
package app.navigation;

import java.util.EmptyStackException;

public interface ScreenStack<T> {


    T peek() throws EmptyStackException;

    T pop() throws EmptyStackException;

    void clear();

    void popUntil(T element) throws EmptyStackException;

    void push(T element);

    int size();
}
