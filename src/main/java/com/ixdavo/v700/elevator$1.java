/*
 * Declares an empty class with no members.
 */
package com.ixdavo.v700;

class elevator$1 {}
