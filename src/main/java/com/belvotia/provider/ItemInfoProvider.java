/*
 * Contract with two no-argument methods, each returning a String, for implementers to supply.
 */
package com.belvotia.provider;

public interface ItemInfoProvider {
    String getDisplayInfo();

    String getItemForIndex();
}
