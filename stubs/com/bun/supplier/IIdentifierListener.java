/*
 * Stand-in for the MSA device-id SDK's listener, which no registry serves.
 */
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
