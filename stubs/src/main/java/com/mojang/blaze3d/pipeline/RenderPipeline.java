// Stand-in for Minecraft's RenderPipeline: written from this project's calls, not the real class.
package com.mojang.blaze3d.pipeline;

/** A named draw setup; the stand-in only carries the name. */
public class RenderPipeline {
    private final String name;

    public RenderPipeline(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
