package com.teldetro.gamesdk.utils.http;

/**
 * A request's callback: onStart on the calling thread, then onSuccess or onFailure on the main
 * thread. Each is empty by default.
 */
public class NofHttpCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T result) {
    }

    /**
     * @param e carries the server's message when it refused the request
     */
    public void onFailure(Exception e) {
    }
}
