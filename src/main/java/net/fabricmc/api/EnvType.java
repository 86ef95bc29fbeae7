/*
 * Names the sides that Environment can take; CLIENT is the only one.
 */
package net.fabricmc.api;

public enum EnvType {
    CLIENT
}
