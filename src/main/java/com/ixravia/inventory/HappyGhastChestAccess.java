/*
 * Declares one accessor returning an object's HappyGhastChestContainer.
 */
package com.ixravia.inventory;

public interface HappyGhastChestAccess {
    HappyGhastChestContainer happy_ghast$getChestInventory();
}
