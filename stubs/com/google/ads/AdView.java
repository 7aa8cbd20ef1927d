package com.google.ads;

/**
 * Stand-in for the old AdMob SDK's banner view, which no registry here serves. MainActivity only
 * declares a field of this type; this class shows nothing and fetches nothing.
 */
public class AdView {
}
