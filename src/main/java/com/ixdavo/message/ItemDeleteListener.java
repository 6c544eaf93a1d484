/*
 * Callback contract through which a list row reports a delete request by its position.
 */
package com.ixdavo.message;

public interface ItemDeleteListener {
    void onDelete(int position);
}
