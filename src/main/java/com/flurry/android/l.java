package com.flurry.android;

/**
 * Runnable wrapper that hands the two fields of a stored b_2 to FlurryAgent when run.
 */
final class l implements Runnable {
    
    private b_2 a;

    l(b_2 request) {
        this.a = request;
    }

    @Override
    public final void run() {
        FlurryAgent.access$1800(this.a.b, this.a.a);
    }
    
}
