/*
 * Empty marker interface with no methods; implementing it adds no behavior.
 */
package com.ixdavo.message;

public interface MessageMarker {
}
