/*
 * Callback the list adapter invokes with the adapter position of a clicked server row.
 */
package com.evnevio.proxy;

public interface ServerClickListener {
    void onItemClick(int position);
}
