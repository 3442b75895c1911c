/*
 * Keeps a history of integer screen ids on a java.util.Stack. pop and popUntil catch
 * EmptyStackException and log it, while peek lets it propagate to the caller.
 */
package app.navigation;

import java.util.EmptyStackException;
import java.util.Stack;

import app.logging.LogUtil;

public class ScreenHistoryStackImpl implements ScreenStack<Integer> {

    public static final String TAG = "ScreenHistoryStack";

    public Stack<Integer> stack = new Stack<>();

    @Override
    public Integer peek() throws EmptyStackException {
        return stack.peek();
    }

    @Override
    public Integer pop() throws EmptyStackException {
        try {
            return stack.pop();
        } catch (EmptyStackException e) {
            LogUtil.logError(TAG, "pop: ", e);
            // On an empty stack the caller gets -1 instead of an exception, so -1 means "no
            // previous screen".
            return -1;
        }
    }

    @Override
    public void clear() {
        stack.clear();
    }

    @Override
    public void popUntil(Integer element) throws EmptyStackException {
        // A null target is ignored and the stack is left unchanged.
        if (element == null) {
            return;
        }
        try {
            // Pops until the target is on top and keeps the target itself; for example, pushing 1,
            // 2, 3 and then calling popUntil(2) leaves 1, 2. If the target is absent, the stack
            // empties, peek throws, and the catch leaves the stack empty.
            while (!element.equals(stack.peek())) {
                stack.pop();
            }
        } catch (EmptyStackException e) {
            LogUtil.logError(TAG, "popAllBeforeElement: ", e);
        }
    }

    @Override
    public void push(Integer element) {
        stack.push(element);
    }

    @Override
    public int size() {
        return stack.size();
    }
}
