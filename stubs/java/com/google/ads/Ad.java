/*
 * Stand-in for the legacy AdMob SDK (com.google.ads), which no registry serves and whose ad
 * service is outside: only the members the code calls. Its AdView never gets an ad.
 */
package com.google.ads;

public interface Ad {
}
