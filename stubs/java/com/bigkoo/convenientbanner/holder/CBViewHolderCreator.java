package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner 2.0.x's CBViewHolderCreator (not served by any registry):
 * gives the banner a new Holder for each page it shows.
 */
public interface CBViewHolderCreator<H> {

    H createHolder();
}
