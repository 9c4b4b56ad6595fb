/*
 * Declares OperationService as an empty interface with no members to implement.
 */
package com.brinovik.core.processor;

public interface OperationService
{
}
