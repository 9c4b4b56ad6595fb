/*
 * Declares Null as an empty interface with no members to implement.
 */
package com.brinovik.core.query;

public interface Null
{
}
