package com.welmeza.quotesforlife.utils;

/**
 * Takes the result of a web service call.
 */
public interface Callback {
    void run(Object o);
}
