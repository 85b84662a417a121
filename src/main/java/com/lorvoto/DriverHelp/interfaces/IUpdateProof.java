/*
 * Callback receiving a boxed Boolean result, which may therefore be null.
 */
package com.lorvoto.DriverHelp.interfaces;

public interface IUpdateProof {

    void onProofUpdated(Boolean proofData);
}
