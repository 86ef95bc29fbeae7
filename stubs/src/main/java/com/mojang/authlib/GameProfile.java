// Stand-in for Mojang's GameProfile: written from this project's calls, not the real class.
package com.mojang.authlib;

import java.util.UUID;

/** A player's account id and name. */
public record GameProfile(UUID id, String name) {
}
