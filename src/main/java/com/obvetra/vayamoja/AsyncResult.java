package com.obvetra.vayamoja;

/**
 * What a background task hands back to the main thread: its result, or the exception that stopped
 * it.
 */
public class AsyncResult<T> {
    private T result;
    private Exception error;

    public AsyncResult(T result) {
        this.result = result;
    }

    public AsyncResult(Exception error) {
        this.error = error;
    }

    public T getResult() {
        return result;
    }

    public Exception getError() {
        return error;
    }
}
