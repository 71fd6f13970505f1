/*
 * Runs a queued event by passing the request's b and a fields, in that order, to FlurryAgent.
 */
package com.flurry.android;

final class QueuedEventTask implements Runnable {
    
    private b_2 request;

    QueuedEventTask(b_2 request) {
        this.request = request;
    }

    @Override
    public final void run() {
        FlurryAgent.access$1800(this.request.b, this.request.a);
    }
    
}
